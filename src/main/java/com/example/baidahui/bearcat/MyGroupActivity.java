/*
 * Shows a paged list of member rows under two filters: three top buttons pick a level (TopId 0 to
 * 2) and eight bottom buttons pick a type (BoomId 0 to 7). Each filter change resets pageIndex to
 * 1 and calls downloadData without loadMore, which replaces the list. Scrolling to the end of the
 * ScrollListView calls actingLoad, which appends the next page of 20. downloadBoomData fetches the
 * eight bottom texts for a level, and boomSetText shows them and caches them per level so that a
 * revisited level reuses them. BoomId, TopId and pageIndex are shared state that every request and
 * reply reads.
 */
package com.example.baidahui.bearcat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

public class MyGroupActivity extends BaseActivity implements View.OnClickListener {
    private Button btn, btn1, boomBtn;//当前选中父级布局按钮，1级按钮
    private View.OnClickListener listener;//点击事件
    private int id = R.id.group_list_layout1;//当前布局的layout
    private Drawable drawable;//icon
    private int boomBtnId = R.id.grup_boom_btn0;//当前选中的按钮
    private ThisAdapter adapter;
    private ScrollListView listView;
    private HorizontalScrollView scrollView;
    /**
     * array backs the list. boomArray0 to boomArray2 cache the bottom texts for levels 0 to 2 and
     * stay null until that level is first fetched.
     */
    private JSONArray array, boomArray0, boomArray1, boomArray2;
    /**
     * Next page to request. It starts at 1 and only grows after a reply whose PageTotal is still
     * larger than it.
     */
    private int pageIndex = 1;
    private ScrollListView.actingLoadOrRefresh acting;//加载更多
    public int total_index;
    public int last_index;
    public boolean isLoading = false;//是否正在加载数据
    public View loadmoreView;
    /**
     * Level filter, sent as "level". The top buttons set it to 0, 1 or 2, and it is also the key
     * for the cached bottom texts.
     */
    private int TopId = 0;
    /**
     * Type filter, sent as "type". The bottom buttons set it to 0 to 7, and it is reset to 0
     * whenever the level changes.
     */
    private int BoomId = 0;
    private TextView boomText0, boomText1, boomText2, boomText3, boomText4, boomText5, boomText6, boomText7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initTitle();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        //  初始化scroll
        drawable = getResources().getDrawable(R.mipmap.withdrawals_sttings_boom);
        // setCompoundDrawables needs a drawable whose bounds are already set, so bounds are set
        // once here to its minimum size before it is reused as the selection mark on both button
        // rows.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        scrollView = (HorizontalScrollView) findViewById(R.id.group_scroll);
        //  初始化父级导航栏
        btn1 = (Button) findViewById(R.id.my_group_btn1);
        btn1.setOnClickListener(this);
        boomBtn = (Button) findViewById(R.id.grup_boom_btn0);
        //加载更多底部布局
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadmoreView.setVisibility(View.GONE);
        findViewById(R.id.my_group_btn2).setOnClickListener(this);
        findViewById(R.id.my_group_btn3).setOnClickListener(this);
        //  初始化listview
        listView = (ScrollListView) findViewById(R.id.my_group_listview0);
        //  滑动到底部下载数据
        acting = new ScrollListView.actingLoadOrRefresh() {
            @Override
            public void actingLoad() {
                // Requests the page held in pageIndex and appends it; the previous reply has
                // already advanced pageIndex to the next page.
                downloadData(BoomId, TopId, pageIndex, true);
            }

            @Override
            public void Refresh() {

            }
        };
        listView.setLoadorrefresh(acting);
        listView.setEmptyView(findViewById(R.id.my_group_empty0));
        array = new JSONArray();
        // The adapter starts on an empty array so the list can be bound before any reply. Replies
        // hand it the new array through notifyDataSetChanged(JSONArray).
        adapter = new ThisAdapter(array);
        // Initial load is level 0, type 0, page 1, replacing the list; the bottom texts for level
        // 0 are requested right after.
        downloadData(BoomId, TopId, pageIndex, false);
        downloadBoomData(TopId);
        listView.setAdapter(adapter);
        //  初始化children父按钮
        btn = btn1;
        //  初始化boom点击按钮
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the already-selected bottom button is ignored. Otherwise the mark
                // moves from the old button to the new one, BoomId is set from the clicked id, and
                // page 1 of that type is fetched.
                if (v.getId() != boomBtnId) {
                    boomBtn.setCompoundDrawables(null, null, null, null);
                    boomBtn = (Button) v;
                    boomBtnId = v.getId();
                    boomBtn.setCompoundDrawables(null, drawable, null, null);
                    switch (v.getId()) {
                        case R.id.grup_boom_btn0:
                            BoomId = 0;
                            break;
                        case R.id.grup_boom_btn1:
                            BoomId = 1;
                            break;
                        case R.id.grup_boom_btn2:
                            BoomId = 2;
                            break;
                        case R.id.grup_boom_btn3:
                            BoomId = 3;
                            break;
                        case R.id.grup_boom_btn4:
                            BoomId = 4;
                            break;
                        case R.id.grup_boom_btn5:
                            BoomId = 5;
                            break;
                        case R.id.grup_boom_btn6:
                            BoomId = 6;
                            break;
                        case R.id.grup_boom_btn7:
                            BoomId = 7;
                            break;
                    }
                    // Must be reset before the fetch because the reply compares PageTotal with
                    // pageIndex; with PageTotal 1 and pageIndex 1, load-more is switched off.
                    pageIndex = 1;
                    downloadData(BoomId, TopId, pageIndex, false);
                }
            }
        };
        findViewById(R.id.grup_boom_btn0).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn1).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn2).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn3).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn4).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn5).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn6).setOnClickListener(listener);
        findViewById(R.id.grup_boom_btn7).setOnClickListener(listener);
        //  初始化boom按钮text
        boomText0 = (TextView) findViewById(R.id.grup_boom_text0);
        boomText1 = (TextView) findViewById(R.id.grup_boom_text1);
        boomText2 = (TextView) findViewById(R.id.grup_boom_text2);
        boomText3 = (TextView) findViewById(R.id.grup_boom_text3);
        boomText4 = (TextView) findViewById(R.id.grup_boom_text4);
        boomText5 = (TextView) findViewById(R.id.grup_boom_text5);
        boomText6 = (TextView) findViewById(R.id.grup_boom_text6);
        boomText7 = (TextView) findViewById(R.id.grup_boom_text7);
    }

    private void initTitle() {
        TitleBuilder builder = new TitleBuilder(this);
        builder.setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("我的合作伙伴").build();
    }

    private void downloadBoomData(final int topid) {
        MParams params = new MParams();
        params.add("level", "" + topid);
        new XutilsHttpPost(this).Post(HttpAction.Action.getteamcount, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // Only a successful reply updates the texts and fills the cache. topid is
                // captured, so the array is cached under the level it was requested for.
                if (obj.getBoolean("success")) {
                    JSONArray data = obj.getJSONArray("data");
                    boomSetText(data, topid, false);
                }
            }
        });
    }

    /**
     * Expects data to hold at least eight entries, one per bottom text, in order. boom is false
     * for fresh network data, which is then cached under topid (only levels 0 to 2 are cached). It
     * is true when data already came from the cache, so it is not stored again.
     */
    private void boomSetText(JSONArray data, int topid, boolean boom) {
        boomText0.setText(data.getString(0));
        boomText1.setText(data.getString(1));
        boomText2.setText(data.getString(2));
        boomText3.setText(data.getString(3));
        boomText4.setText(data.getString(4));
        boomText5.setText(data.getString(5));
        boomText6.setText(data.getString(6));
        boomText7.setText(data.getString(7));
        if (!boom) {
            switch (topid) {
                case 0:
                    boomArray0 = data;
                    break;
                case 1:
                    boomArray1 = data;
                    break;
                case 2:
                    boomArray2 = data;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * type and level are captured so the reply can be matched against the current BoomId and
     * TopId. With loadMore the page's List is appended to array; otherwise it replaces array and
     * the list jumps to the top. If PageTotal equals pageIndex the load-more callback is removed;
     * otherwise pageIndex advances. A replacing load also reattaches acting, because an earlier
     * filter may have removed it. Example: with PageTotal 3, pages 1, 2 and 3 are loaded, then
     * pageIndex stays 3 and scrolling loads nothing more.
     */
    private void downloadData(final int type, final int level, int index, final boolean loadMore) {
        MParams params = new MParams();
        params.add("type", "" + type);
        params.add("level", "" + level);
        params.add("index", "" + index);
        params.add("size", "20");
        new XutilsHttpPost(this).Post(HttpAction.Action.GetChild, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // a reply for a tab or filter the user has since left is dropped
                if (obj.getBoolean("success") && type == BoomId && level == TopId) {
                    JSONObject data = obj.getJSONObject("data");
                    if (loadMore) {
                        JSONArray jsonArray = data.getJSONArray("List");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            array.add(jsonArray.getJSONObject(i));
                        }
                        if (data.getInteger("PageTotal") == pageIndex) {
                            listView.setLoadorrefresh(null);
                        } else {
                            pageIndex++;
                        }
                    } else {
                        array = data.getJSONArray("List");
                        listView.setSelection(0);
                        if (data.getInteger("PageTotal") == pageIndex) {
                            listView.setLoadorrefresh(null);
                        } else {
                            listView.setLoadorrefresh(acting);
                            pageIndex++;
                        }
                    }
                    // array is passed in because a replacing load assigns a new array object,
                    // which the adapter would not see otherwise.
                    adapter.notifyDataSetChanged(array);
                    listView.loadComplete(true);
                }
            }
        });
    }

    /**
     * 两级按钮
     **/
    @Override
    public void onClick(View v) {
        // A click on the current top button does nothing. Each case sets TopId before initBtn,
        // because initBtn issues the list request using TopId. The bottom texts then come from
        // that level's cache, or from the server if it is still null.
        if (btn.getId() == v.getId()) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_group_btn1:
                TopId = 0;
                initBtn(v);
                if (boomArray0 == null) {
                    downloadBoomData(TopId);
                } else {
                    boomSetText(boomArray0, TopId, true);
                }
                break;
            case R.id.my_group_btn2:
                TopId = 1;
                initBtn(v);
                if (boomArray1 == null) {
                    downloadBoomData(TopId);
                } else {
                    boomSetText(boomArray1, TopId, true);
                }
                break;
            case R.id.my_group_btn3:
                TopId = 2;
                initBtn(v);
                if (boomArray2 == null) {
                    downloadBoomData(TopId);
                } else {
                    boomSetText(boomArray2, TopId, true);
                }
                break;
        }
    }

    /**
     * Resets the type to 0 and the page to 1, and moves the bottom mark back to button 0 if
     * another button held it. It calls fullScroll on the horizontal view and requests the first
     * page for the new level. It then moves the top selection: the old button loses its mark and
     * turns dark gray, and the new one gets title_color text and the shared drawable below it.
     */
    private void initBtn(View view) {
        pageIndex = 1;
        BoomId = 0;
        if (boomBtnId != R.id.grup_boom_btn0) {
            boomBtn.setCompoundDrawables(null, null, null, null);
            boomBtn = (Button) findViewById(R.id.grup_boom_btn0);
            boomBtnId = R.id.grup_boom_btn0;
            boomBtn.setCompoundDrawables(null, drawable, null, null);
        }
        scrollView.fullScroll(HorizontalScrollView.FOCUS_UP);
        downloadData(BoomId, TopId, pageIndex, false);
        btn.setCompoundDrawables(null, null, null, null);
        btn.setTextColor(getResources().getColor(R.color.dark_gray));
        btn = (Button) view;
        btn.setTextColor(getResources().getColor(R.color.title_color));
        btn.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * listview adapter
     **/
    private class ThisAdapter extends BaseAdapter {
        JSONArray list;

        public ThisAdapter(JSONArray list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged(JSONArray array) {
            list = array;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Itemview itemview;
            // Each row is inflated once and its views are held in an Itemview tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                itemview = new Itemview();
                convertView = LayoutInflater.from(MyGroupActivity.this).inflate(R.layout.item_my_group, null);
                itemview.imageView = (ImageView) convertView.findViewById(R.id.my_group_item_img);
                itemview.name = (TextView) convertView.findViewById(R.id.my_group_item_name);
                itemview.position = (TextView) convertView.findViewById(R.id.my_group_item_position);
                itemview.time = (TextView) convertView.findViewById(R.id.my_group_item_time);
                convertView.setTag(itemview);
            } else {
                itemview = (Itemview) convertView.getTag();
            }
            JSONObject object = list.getJSONObject(position);
            // An empty or missing Name leaves only the id in brackets; for example, Name null and
            // id 42 shows "(42)". An empty or missing UserTypeName shows the default 普通会员 label.
            itemview.name.setText((object.getString("Name") == null || object.getString("Name").length() == 0 ? "" : object.getString("Name")) + "(" + object.getString("id") + ")");
            itemview.position.setText(object.getString("UserTypeName") == null || object.getString("UserTypeName").length() == 0 ? "普通会员" : object.getString("UserTypeName"));
            itemview.time.setText("时间" + object.getString("CreateTime"));
            // A new BitmapUtils is built for every row shown. It caches on disk with the memory
            // cache off and shows placeholder images while loading and on failure, then loads Face
            // into the row's image.
            BitmapUtils bitmapUtils = new BitmapUtils(MyGroupActivity.this);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);
            bitmapUtils.configDiskCacheEnabled(true);
            bitmapUtils.configMemoryCacheEnabled(false);
            bitmapUtils.display(itemview.imageView, object.getString("Face"));
            return convertView;
        }
    }

    /**
     * View holder for one row's avatar, name, type and time.
     */
    private class Itemview {
        ImageView imageView;
        TextView name;
        TextView position;
        TextView time;
    }

}
