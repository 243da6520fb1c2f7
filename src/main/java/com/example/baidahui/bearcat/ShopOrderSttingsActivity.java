/*
 * Shows the user's shop orders in four tabs, one per order status (-1, 0, 1, 2), each with its own
 * list, adapter, page counter and list view. onCreate builds the views through init, then asks for
 * page 1 of every status. getData posts the request and appends the returned orders to the
 * matching list. It then either advances that status's page counter or detaches the load-more
 * callback once the last page has arrived. Tab buttons swap the visible layout and record it in
 * id, which the shared load-more callback reads to pick the status to fetch; tapping a row opens
 * that order's details.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.ShopOrderInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.ShopOrderLaout;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderSttingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marker drawn under the selected tab button; init sets its bounds once because
     * setCompoundDrawables draws a drawable only within the bounds its caller has set.
     */
    private Drawable drawable;
    /**
     * Currently selected tab button; onClick compares taps against it, and initBtn moves the
     * highlight off it before replacing it.
     */
    private Button btn;
    private Button btn1;
    /**
     * Layout id of the visible tab, starting at the first layout to match btn1 being the first
     * selected button; the load-more callback switches on it to choose which status to fetch.
     */
    private int id = R.id.order_list_layout1;

    private ScrollListView listView0;
    private ScrollListView listView1;
    private ScrollListView listView2;
    private ScrollListView listView3;

    private ThisAdapter adapter0;
    private ThisAdapter adapter1;
    private ThisAdapter adapter2;
    private ThisAdapter adapter3;

    private AdapterView.OnItemClickListener listener;
    private List<ShopOrderInfo> list0;
    private List<ShopOrderInfo> list1;
    private List<ShopOrderInfo> list2;
    private List<ShopOrderInfo> list3;


    private ScrollListView.actingLoadOrRefresh acting;

    /**
     * Next page to request for statuses -1, 0, 1 and 2 in turn. Each starts at 1 and is bumped
     * after every page that is not the last. With PageTotal 3, index1 goes 1→2→3, and the reply
     * for page 3 leaves it at 3 and stops loading.
     */
    private int index1 = 1;
    private int index2 = 1;
    private int index3 = 1;
    private int index4 = 1;

    public View loadmoreView;
    public int last_index;
    public int total_index;
    public boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sttings);
        initTitle();
        init();
        // The four first-page requests are independent, and their replies may arrive in any order
        // because each reply only touches its own status's list and counter.
        getData(-1, 1);
        getData(0, 1);
        getData(1, 1);
        getData(2, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * status selects the target list, counter and list view in the reply handler; index is the
     * page number sent, with a fixed page size of 20.
     */
    private void getData(final int status, int index) {
        MParams params = new MParams();
        params.add("status", status + "");
        params.add("index", index + "");
        params.add("size", "20");
        // Only the status -1 request passes the activity to XutilsHttpPost; the other three pass
        // null.
        new XutilsHttpPost(status == -1 ? ShopOrderSttingsActivity.this : null).Post(HttpAction.Action.OrderGetListByUser, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Log.i("info", "我是订单信息 " + obj.toString());
                if (obj.getBoolean("success")) {
                    JSONObject object = obj.getJSONObject("data");
                    JSONArray array = object.getJSONArray("List");
                    // Orders are appended and never cleared, so successive pages accumulate in the
                    // same list that the adapter shows.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject info = array.getJSONObject(i);
                        ShopOrderInfo orderInfo = new ShopOrderInfo(info);
                        switch (status) {
                            case -1:
                                list0.add(orderInfo);
                                break;
                            case 0:
                                list1.add(orderInfo);
                                break;
                            case 1:
                                list2.add(orderInfo);
                                break;
                            case 2:
                                list3.add(orderInfo);
                                break;
                        }
                    }
                    // The page just received is compared with the counter for its status. When the
                    // two are equal, this was the last page, so the load-more callback is removed
                    // from that list view. Otherwise the counter moves on to the next page.
                    switch (status) {
                        case -1:
                            if (object.getInteger("PageTotal") == index1) {
                                listView0.setLoadorrefresh(null);
                            } else {
                                index1++;
                            }
                            // Rebinds the adapter to the same list it already holds and redraws
                            // the rows, then tells the list view the load has finished.
                            adapter0.notifyDataSetChanged(list0);
                            listView0.loadComplete(true);
                            break;
                        case 0:
                            if (object.getInteger("PageTotal") == index2) {
                                listView1.setLoadorrefresh(null);
                            } else {
                                index2++;
                            }
                            adapter1.notifyDataSetChanged(list1);
                            listView1.loadComplete(true);
                            break;
                        case 1:
                            if (object.getInteger("PageTotal") == index3) {
                                listView2.setLoadorrefresh(null);
                            } else {
                                index3++;
                            }
                            adapter2.notifyDataSetChanged(list2);
                            listView2.loadComplete(true);
                            break;
                        case 2:
                            if (object.getInteger("PageTotal") == index4) {
                                listView3.setLoadorrefresh(null);
                            } else {
                                index4++;
                            }
                            adapter3.notifyDataSetChanged(list3);
                            listView3.loadComplete(true);
                            break;
                    }
                } else {
                    // On failure the lists and counters stay as they were, so the next load-more
                    // on that tab asks for the same page again.
                    ToastUtil.show(obj.getString("message") + "----");
                }
            }
        });
    }

    /**
     * Wires the tab buttons, the four list views with their empty views, the shared load and click
     * callbacks, and the lists and adapters. It must run before any getData reply arrives, because
     * the reply handler writes into list0..list3 and calls adapter0..adapter3.
     */
    private void init() {
        drawable = getResources().getDrawable(R.mipmap.withdrawals_sttings_boom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loadmoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);

        btn1 = (Button) findViewById(R.id.order_sttings_btn1);
        btn1.setOnClickListener(this);
        findViewById(R.id.order_sttings_btn2).setOnClickListener(this);
        findViewById(R.id.order_sttings_btn3).setOnClickListener(this);
        findViewById(R.id.order_sttings_btn4).setOnClickListener(this);
        // The first button starts as the selected tab, consistent with id's initial layout.
        btn = btn1;

        listView0 = (ScrollListView) findViewById(R.id.order_sttings_listview0);
        listView0.setEmptyView(findViewById(R.id.order_sttings_empty1));
        listView1 = (ScrollListView) findViewById(R.id.order_sttings_listview1);
        listView1.setEmptyView(findViewById(R.id.order_sttings_empty2));
        listView2 = (ScrollListView) findViewById(R.id.order_sttings_listview2);
        listView2.setEmptyView(findViewById(R.id.order_sttings_empty3));
        listView3 = (ScrollListView) findViewById(R.id.order_sttings_listview3);
        listView3.setEmptyView(findViewById(R.id.order_sttings_empty4));

        // One callback instance serves all four list views. Because it reads id rather than which
        // view triggered it, it always loads the next page for the tab that is currently visible.
        acting = new ScrollListView.actingLoadOrRefresh() {
            @Override
            public void actingLoad() {
                switch (id) {
                    case R.id.order_list_layout1:
                        getData(-1, index1);
                        break;
                    case R.id.order_list_layout2:
                        getData(0, index2);
                        break;
                    case R.id.order_list_layout3:
                        getData(1, index3);
                        break;
                    case R.id.order_list_layout4:
                        getData(2, index4);
                        break;
                }
            }

            // Pull-to-refresh does nothing, so existing rows are never reloaded.
            @Override
            public void Refresh() {
            }
        };

        // Reads the order number shown in the clicked row and opens that order's details.
        listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView1 = (TextView) view.findViewById(R.id.shop_order_sttings_item_orderid);
                String orderid = textView1.getText().toString();
                L.d("》", "===" + orderid);
                startActivity(new Intent(ShopOrderSttingsActivity.this, StoreOrderDetailsActivity.class).putExtra("orderid", orderid));
            }
        };
        listView0.setOnItemClickListener(listener);
        listView1.setOnItemClickListener(listener);
        listView2.setOnItemClickListener(listener);
        listView3.setOnItemClickListener(listener);

        listView0.setLoadorrefresh(acting);
        listView1.setLoadorrefresh(acting);
        listView2.setLoadorrefresh(acting);
        listView3.setLoadorrefresh(acting);

        // Each list is handed to its adapter by reference, so the orders that getData adds are
        // what the adapter reads on the next redraw.
        list0 = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        adapter0 = new ThisAdapter(list0);
        adapter1 = new ThisAdapter(list1);
        adapter2 = new ThisAdapter(list2);
        adapter3 = new ThisAdapter(list3);

        listView0.setAdapter(adapter0);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
    }

    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopOrderSttingsActivity.this.finish();
            }
        }).setMiddleTitleText("商城订单管理").build();
    }

    @Override
    public void onClick(View v) {
        // A tap on the already selected tab is ignored.
        if (btn.getId() != v.getId())
            switch (v.getId()) {
                case R.id.order_sttings_btn1:
                    // The old layout is hidden through the current id before id is reassigned;
                    // reversing these steps would hide the new layout instead.
                    findViewById(id).setVisibility(View.GONE);
                    id = R.id.order_list_layout1;
                    findViewById(id).setVisibility(View.VISIBLE);
                    initBtn(v);
                    break;
                case R.id.order_sttings_btn2:
                    findViewById(id).setVisibility(View.GONE);
                    id = R.id.order_list_layout2;
                    findViewById(id).setVisibility(View.VISIBLE);
                    initBtn(v);
                    break;
                case R.id.order_sttings_btn3:
                    findViewById(id).setVisibility(View.GONE);
                    id = R.id.order_list_layout3;
                    findViewById(id).setVisibility(View.VISIBLE);
                    initBtn(v);
                    break;
                case R.id.order_sttings_btn4:
                    findViewById(id).setVisibility(View.GONE);
                    id = R.id.order_list_layout4;
                    findViewById(id).setVisibility(View.VISIBLE);
                    initBtn(v);
                    break;
            }
    }

    /**
     * Strips the marker from the previous button and sets its text to black, then makes v the
     * selected button with the title colour and the bottom marker.
     */
    private void initBtn(View v) {
        btn.setCompoundDrawables(null, null, null, null);
        btn.setTextColor(Color.parseColor("#000000"));
        btn = (Button) v;
        btn.setTextColor(getResources().getColor(R.color.title_color));
        btn.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * Adapter that shows one order per row, with a nested view added for each object in that
     * order.
     */
    private class ThisAdapter extends BaseAdapter {
        List<ShopOrderInfo> list;

        public ThisAdapter(List<ShopOrderInfo> list) {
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

        /**
         * Swaps in the given list and redraws; getData always passes the list this adapter was
         * built with.
         */
        public void notifyDataSetChanged(List<ShopOrderInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            // New rows are inflated once and cache their child views in an ItemView tag, and
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(ShopOrderSttingsActivity.this).inflate(R.layout.item_shop_order_sttings, null);
                itemView = new ItemView(
                        convertView.findViewById(R.id.shop_order_sttings_item_orderid),
                        convertView.findViewById(R.id.shop_order_sttings_item_integral),
                        convertView.findViewById(R.id.shop_order_sttings_item_time),
                        convertView.findViewById(R.id.shop_order_sttings_item_laout)
                );
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            ShopOrderInfo orderInfo = list.get(position);
            // The holder's type field is the view found by shop_order_sttings_item_integral, and
            // it shows the status name.
            itemView.orderid.setText(orderInfo.getV_Sn());
            itemView.time.setText(orderInfo.getV_PayTime());
            itemView.type.setText(orderInfo.getV_StatusName());
            // Recycled rows still hold the previous order's child views, so these are cleared
            // before one ShopOrderLaout is added per object.
            itemView.layout.removeAllViews();
            for (int i = 0; i < orderInfo.getObjects().size(); i++) {
                ShopOrderLaout orderLaout = new ShopOrderLaout(ShopOrderSttingsActivity.this, orderInfo.getObjects().getJSONObject(i));
                orderLaout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemView.layout.addView(orderLaout);
            }
            // Row height grows with the number of objects: 72 for each object plus 60 is passed to
            // ContextUtil.GetdipTopx, so two objects give 204.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ContextUtil.GetdipTopx(orderInfo.getObjects().size() * 72 + 60)));
            return convertView;
        }
    }

    /**
     * View holder for one row, kept as the row's tag.
     */
    private class ItemView {
        TextView orderid, type, time;
        LinearLayout layout;

        public ItemView(View orderid, View type, View time, View layout) {
            this.orderid = (TextView) orderid;
            this.type = (TextView) type;
            this.time = (TextView) time;
            this.layout = (LinearLayout) layout;
        }
    }
}
