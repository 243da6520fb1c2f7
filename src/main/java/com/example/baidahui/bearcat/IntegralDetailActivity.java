/*
 * Lists a user's paged money records in a scrolling list, in one of two modes taken from the
 * "integralint" intent extra: 0 for commission details, and any other value for points details.
 * The mode decides the header balance and total read from UserInfo, the title, the money_type sent
 * to the server (2 or 0), and which remark fills the footer. Records come 20 at a time starting
 * from the page counter index. Each response appends to the shared list, then either advances
 * index or, on the last page, removes the load-more callback, and finally refreshes the adapter.
 * The remark is set from SettingInfo at once. When settings are not yet loaded, a settings request
 * later overwrites it.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.FinancialAffairs;
import com.example.baidahui.bearcat.Info.SettingInfo;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity {
    private TextView balanceText, totalText, remarkText;
    private ScrollListView listView;
    /**
     * Shared by the download callback, which appends to it, and ThisAdapter, which reads it
     * directly. It is created in init before any request is posted.
     */
    List<FinancialAffairs> list;
    private ThisAdapter adapter;
    /**
     * 1-based page number sent with each request. It advances only after a page that is not the
     * last one has been appended.
     */
    private int index = 1;
    /**
     * Read once from the intent in onCreate; the field is shadowed by downloadData's parameter of
     * the same name.
     */
    private int type;//0佣金明细，1积分明细

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        // Mode must be known before init, which chooses the header values by it.
        type = getIntent().getIntExtra("integralint", 0);
        // init runs first because it creates list, listView and remarkText, which the request
        // callbacks and later lines use.
        init();
        if (type == 0) {
            initTitle("佣金明细");
            // Commission mode asks for money_type 2, way 0 and page size 20. Points mode below
            // asks for money_type 0 with the same way and size.
            downloadData(2, 0, 20);
        } else {
            initTitle("积分明细");
            ((TextView) findViewById(R.id.integral_detail_text4)).setText("剩余信用积分");
            downloadData(0, 0, 20);
        }
        adapter = new ThisAdapter();
        listView.setEmptyView(findViewById(R.id.integral_empty));
        listView.setAdapter(adapter);
        findViewById(R.id.integral_detail_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralDetailActivity.this, Withdrawals_Activity.class));
            }
        });
        if (!SettingInfo.loaded) {
            initData();
        }
        if (type == 0) {
            // The cached remark is shown immediately. If initData was started above, its response
            // replaces this text when it arrives.
            remarkText.setText(SettingInfo.IntegralRemark);
        } else {
            remarkText.setText(SettingInfo.XinbiRemark);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the settings remarks from /Setting/GetInfo. A response without success leaves the
     * current text. Otherwise it picks the same field by mode as onCreate does.
     */
    private void initData() {
        XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(this);
        MParams mParams = new MParams();
        String url = HttpAction.url + "/Setting/GetInfo";
        xutilsHttpPost.Post(url, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (!obj.getBoolean("success")) {
                    return;
                }
                JSONObject object = obj.getJSONObject("data");
                String str;
                if (type == 0) str = object.getString("IntegralRemark");
                else str = object.getString("XinbiRemark");
                remarkText.setText(str);
            }
        });
    }


    /**
     * type here is the money_type sent to the server, not the activity's mode field. The page sent
     * is the current index.
     */
    private void downloadData(int type, int way, int size) {
        MParams mParams = new MParams();
        mParams.add("money_type", "" + type);
        mParams.add("way", "" + way);
        mParams.add("index", "" + index);
        mParams.add("size", "" + size);
        XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(this);
        xutilsHttpPost.Post(HttpAction.Action.GetUserList, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (!obj.getBoolean("success")) {
                    return;
                }
                JSONObject object = obj.getJSONObject("data");
                JSONArray array = object.getJSONArray("List");
                // New records are appended after the existing ones, so pages accumulate in request
                // order.
                for (int i = 0; i < array.size(); i++) {
                    FinancialAffairs fin = new FinancialAffairs(array.getJSONObject(i));
                    list.add(fin);
                }
                // With PageTotal 3, the first page moves index to 2 and the second moves it to 3.
                // When page 3 arrives it equals PageTotal, so the load callback is cleared and no
                // further pages are requested.
                if (object.getInteger("PageTotal") == index) {
                    listView.setLoadorrefresh(null);
                } else {
                    index++;
                }
                adapter.notifyDataSetChanged();
                // Called after the adapter is notified, so the list redraws with the new rows
                // before its loading state ends.
                listView.loadComplete(true);
            }
        });
    }

    private void init() {
        listView = (ScrollListView) findViewById(R.id.integral_detail_listview);
        balanceText = (TextView) findViewById(R.id.integral_detail_text0);
        totalText = (TextView) findViewById(R.id.integral_detail_text1);
        list = new ArrayList<>();
        if (type == 0) {
            balanceText.setText("" + UserInfo.Integral);
            totalText.setText("累计 " + UserInfo.IntegralTotal);
        } else {
            balanceText.setText("" + UserInfo.XinBi);
            totalText.setText("累计 " + UserInfo.XinBiTotal);
        }
        remarkText = (TextView) findViewById(R.id.financial_affairs_text3);
        // Load-more repeats the current mode's request for the next page. Refresh is left empty,
        // so a pull to refresh keeps the list as it is.
        listView.setLoadorrefresh(new ScrollListView.actingLoadOrRefresh() {

            @Override
            public void actingLoad() {
                if (type == 0) downloadData(2, 0, 20);
                else downloadData(0, 0, 20);
            }

            @Override
            public void Refresh() {

            }
        });
    }

    private void initTitle(String title) {
        TitleBuilder titleBuilder = new TitleBuilder(IntegralDetailActivity.this);
        titleBuilder.setLeftImageRes(R.mipmap.back_to).setMiddleTitleText(title).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    private class ThisItemView {
        TextView name, cla, integral, position, time;
        ImageView img;
    }

    /**
     * Rows map one to one onto list. The item id is the row position.
     */
    private class ThisAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThisItemView item = null;
            // A newly inflated row stores its looked-up child views in its tag. A recycled row
            // reads them back instead of searching again.
            if (convertView == null) {
                item = new ThisItemView();
                convertView = LayoutInflater.from(IntegralDetailActivity.this).inflate(R.layout.item_integral_detail, null);
                item.name = (TextView) convertView.findViewById(R.id.integral_detail_title_name);
                item.cla = (TextView) convertView.findViewById(R.id.integral_detail_title_class);
                item.integral = (TextView) convertView.findViewById(R.id.integral_detail_title_integral);
                item.position = (TextView) convertView.findViewById(R.id.integral_detail_title_position);
                item.time = (TextView) convertView.findViewById(R.id.integral_detail_title_time);
                item.img = (ImageView) convertView.findViewById(R.id.integral_detail_title_img);
                convertView.setTag(item);
            } else item = (ThisItemView) convertView.getTag();
            FinancialAffairs fin = list.get(position);
            // The name is left blank when it is null or is the literal text "null".
            item.name.setText((fin.getV_RelateUserName() == null || fin.getV_RelateUserName().equals("null")) ? "" : "" + fin.getV_RelateUserName());
            // The relate type name and status are joined with no separator.
            item.cla.setText(fin.getRelateTypeName() + fin.getStatus());
            item.integral.setText("" + ContextUtil.df.format(fin.getMoney()));
            item.position.setText(fin.getV_RelateUserTypeName());
            item.time.setText("时间:" + fin.getCreateTime());
            // A fresh BitmapUtils is configured for every row shown. It shows a loading image
            // first and a fallback icon on failure, and it caches on disk but not in memory.
            BitmapUtils bitmapUtils = new BitmapUtils(IntegralDetailActivity.this);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.integralint_icon);
            bitmapUtils.configDiskCacheEnabled(true);
            bitmapUtils.configMemoryCacheEnabled(false);
            bitmapUtils.display(item.img, fin.getV_RelateUserTypeLogo());
            return convertView;
        }
    }
}
