/*
 * Shows a two-tab list of money records with the user's total and withdrawable balances above it,
 * plus a button that opens Withdrawals_Activity. Both tabs use money_type 2. The first tab
 * requests way 1 and the second requests way -1, 20 rows a page. onCreate fetches page one of both
 * tabs. Each response appends to that tab's own list and refreshes the single adapter only if that
 * tab is showing. Switching tabs repoints the adapter at the other list. Scrolling to load more
 * fetches the next page of whichever tab the id field names.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.FinancialAffairs;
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

public class WithdrawalsSttingsActivity extends BaseActivity implements View.OnClickListener{
    private Button tabButton1, tabButton2,withdrawButton;
    private Drawable drawable;
    /**
     * Button id of the tab now shown. Load-more uses it to pick which tab to fetch, and
     * downloadData's callback uses it to decide whether new rows need a refresh.
     */
    private int id = R.id.withdrawals_sttings_btn1;
    public int last_index, total_index;
    public boolean isLoading = false;
    private TextView integralTotalText,integralText;
    /**
     * Set together with id on each tab switch; getView reads it to choose which record fields go
     * into each row.
     */
    private boolean isFirstTab=true;
    private ScrollListView listView;
    private ThisAdapter adapter;
    /**
     * Next page to request for each tab; both are 1-based, and 0 once the tab's last page has come.
     */
    private int index1 = 1, index2 = 1;
    public View loadmoreView;
    List<FinancialAffairs> list;
    List<FinancialAffairs> list2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_sttings);
        initTitle();
        init();
        downloadData(2,1,index1);
        downloadData(2,-1,index2);
        // The adapter holds the list object itself, not a copy, so rows downloadData appends to
        // list later show after a notifyDataSetChanged call; the first tab is the one shown at
        // start.
        adapter=new ThisAdapter(list);
        listView.setEmptyView(findViewById(R.id.withdrawals_sttings_empty));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        listView = (ScrollListView) findViewById(R.id.withdrawals_sttings_listview);
        integralTotalText = (TextView) findViewById(R.id.withdrawals_sttings_text0);
        integralText = (TextView) findViewById(R.id.withdrawals_sttings_text1);
        tabButton1 = (Button) findViewById(R.id.withdrawals_sttings_btn1);
        tabButton2 = (Button) findViewById(R.id.withdrawals_sttings_btn2);
        withdrawButton= (Button) findViewById(R.id.withdrawals_sttings_btn3);
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        tabButton1.setOnClickListener(this);
        tabButton2.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);//提现

        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
        // here to the image's own size before the tabs use it as their underline.
        drawable = getResources().getDrawable(R.mipmap.withdrawals_sttings_boom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        integralTotalText.setText(""+UserInfo.IntegralTotal);
        integralText.setText("可提现佣金 "+UserInfo.Integral+"点");
        // Load-more for the shown tab: a positive index fetches that page; an index of 0 means the
        // last page has already come, so the loading state is simply ended.
        listView.setLoadorrefresh(new ScrollListView.actingLoadOrRefresh() {
            @Override
            public void actingLoad() {
                switch (id){
                    case R.id.withdrawals_sttings_btn1:
                        if (index1 > 0) downloadData(2,1,index1);
                        else listView.loadComplete(true);
                        break;
                    case R.id.withdrawals_sttings_btn2:
                        if (index2 > 0) downloadData(2,-1,index2);
                        else listView.loadComplete(true);
                        break;
                }
            }

            @Override
            public void Refresh() {

            }
        });
    }
    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setMiddleTitleText("提现管理")
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WithdrawalsSttingsActivity.this.finish();
                    }
                }).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.withdrawals_sttings_btn1:
                id= R.id.withdrawals_sttings_btn1;
                tabButton2.setCompoundDrawables(null, null, null, null);
                tabButton2.setTextColor(getResources().getColor(R.color.dark_gray));
                tabButton1.setCompoundDrawables(null, null, null, drawable);
                tabButton1.setTextColor(getResources().getColor(R.color.title_color));
                isFirstTab = true;
                // Passing the tab's own list both swaps the adapter's data and refreshes it.
                adapter.notifyDataSetChanged(list);
                break;
            case R.id.withdrawals_sttings_btn2:
                id= R.id.withdrawals_sttings_btn2;
                tabButton1.setCompoundDrawables(null, null, null, null);
                tabButton2.setCompoundDrawables(null, null, null, drawable);
                tabButton1.setTextColor(getResources().getColor(R.color.dark_gray));
                tabButton2.setTextColor(getResources().getColor(R.color.title_color));
                isFirstTab = false;
                adapter.notifyDataSetChanged(list2);
                break;
            case R.id.withdrawals_sttings_btn3://提现
                startActivity(new Intent(this,Withdrawals_Activity.class));
                break;
        }
    }
    /**
     * way selects the tab (1 for the first, anything else for the second) and index is the 1-based
     * page. Requests for the first tab hand this activity to XutilsHttpPost, while the second
     * tab's requests hand it null.
     */
    private void downloadData(int type,final int way, final int index) {
        MParams params = new MParams();
        params.add("money_type",""+type);
        params.add("way",""+way);
        params.add("index",""+index);
        params.add("size","20");
        new XutilsHttpPost(way==1?this:null).Post(HttpAction.Action.GetUserList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // A response without success true changes nothing, so the page index does not
                // advance and loadComplete is not called.
                if(obj.getBoolean("success")) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray arry = data.getJSONArray("List");
                    for (int i = 0; i < arry.size(); i++) {
                        FinancialAffairs fin = new FinancialAffairs(arry.getJSONObject(i));
                        if (way==1)
                            list.add(fin);
                        else list2.add(fin);
                    }
                    // Rows are appended to the tab's list, then the adapter is pointed at that
                    // same list so the new rows show, if that tab is the one shown.
                    if(way==1) {
                        // For example, with PageTotal 3 the first tab's index goes 1, 2, 3 and
                        // then 0, after which load-more stops requesting.
                        if (id == R.id.withdrawals_sttings_btn1)
                            adapter.notifyDataSetChanged(list);
                        // On the last page (PageTotal equal to the requested index) load-more is
                        // switched off for this tab; otherwise the index moves on to the next page.
                        if (data.getInteger("PageTotal") == index1)
                            index1 = 0;
                        else index1++;
                    }else {
                        // Any id other than the first tab's button means the second tab is
                        // showing.
                        if (id != R.id.withdrawals_sttings_btn1)
                            adapter.notifyDataSetChanged(list2);
                        if (data.getInteger("PageTotal") == index2)
                            index2 = 0;
                        else index2++;
                    }
                    // Called after every successful response, whichever tab it was for, ending the
                    // list's loading state.
                    listView.loadComplete(true);
                }
            }
        });
    }
    /**
     * Adapter over whichever tab list was last given to it; it never copies the list, so it always
     * shows that list's current contents.
     */
    private class ThisAdapter extends BaseAdapter{
        List<FinancialAffairs> items;
        public ThisAdapter(List<FinancialAffairs> items){
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position doubles as the id.
            return position;
        }
        public void notifyDataSetChanged(List<FinancialAffairs> items){
            this.items =items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThisItemView view;
            // A recycled row keeps its ThisItemView in its tag, which saves repeating the
            // findViewById lookups.
            if (convertView==null){
                view = new ThisItemView();
                convertView = LayoutInflater.from(WithdrawalsSttingsActivity.this).inflate(R.layout.item_withdrawals_sttings, null);
                view.name = (TextView) convertView.findViewById(R.id.withdrawals_sttings_item_name);
                view.Content = (TextView) convertView.findViewById(R.id.withdrawals_sttings_item_Content);
                view.integral = (TextView) convertView.findViewById(R.id.withdrawals_sttings_item_integral);
                view.position = (TextView) convertView.findViewById(R.id.withdrawals_sttings_item_position);
                view.time = (TextView) convertView.findViewById(R.id.withdrawals_sttings_item_time);
                view.item_img=(ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(view);
            }else{
                view = (ThisItemView)convertView.getTag();
            }
            FinancialAffairs fin = items.get(position);
            // The first tab shows the related user's name, the record type, the amount and the
            // user's type. The second tab shows the record type, the apply status and the type
            // again in the position slot. Both tabs format the amount with ContextUtil.df.
            if(isFirstTab){
                view.name.setText(fin.getV_RelateUserName());
                view.Content.setText(fin.getRelateTypeName());
                view.integral.setText("" + ContextUtil.df.format(fin.getMoney()));
                view.position.setText(fin.getV_RelateUserTypeName());
            }else{
                view.name.setText(fin.getRelateTypeName());
                view.Content.setText(fin.getApplyStatus());
                view.position.setText(fin.getRelateTypeName());
                view.integral.setText("" + ContextUtil.df.format(fin.getMoney()));
            }
            view.time.setText("时间:" + fin.getCreateTime());


            // A new BitmapUtils is made for each row bound, with disk caching on and memory
            // caching off, and it loads the row's type logo into item_img.
            BitmapUtils bitmapUtils=new BitmapUtils(WithdrawalsSttingsActivity.this);
            bitmapUtils.configDiskCacheEnabled(true);
            bitmapUtils.configMemoryCacheEnabled(false);
            bitmapUtils.display(view.item_img,fin.getV_RelateUserTypeLogo());
            return convertView;
        }
    }
    /**
     * Holds one row's views so getView can refill a recycled row without looking them up again.
     */
    private class ThisItemView{
        public TextView name, Content, integral, position, time;
        public ImageView item_img;
    }
}
