/*
 * Shows a user's orders in four tabbed lists, one each for the statuses -1, 0, 1 and 2, and loads
 * them one page at a time from the GetListByUser action. onCreate builds the views and adapters,
 * then sends one first-page request per status. Each reply appends its orders to that status's
 * list. It then either moves that status's page counter on or, on the last page, detaches the
 * load-more listener, and refreshes the adapter. The field id records which tab layout is visible,
 * and the single shared load listener reads it to pick the status and page to request next.
 */
package com.example.baidahui.bearcat;

import android.graphics.Color;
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
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.OrderInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class OrderSttingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One list per status, in the order -1, 0, 1, 2; each is the same object its adapter wraps,
     * and replies only ever append to it.
     */
    private List<OrderInfo> list0, list1, list2, list3;

    /**
     * btn is the currently highlighted tab button; it starts as btn1, matching the initial value
     * of id.
     */
    private Button btn, btn1;
    /**
     * Underline image drawn beneath the selected tab button; its bounds are set once in init.
     */
    private Drawable drawable;
    private ScrollListView listView0, listView1, listView2, listView3;
    /**
     * Resource id of the visible tab layout; onClick uses it to hide the old layout, and
     * actingLoad uses it to choose which status to load.
     */
    private int id = R.id.order_list_layout1;
    /**
     * Next page to request for each status, starting at 1. After a successful reply that is not
     * the last page, the counter goes up by one. For example, with PageTotal 3 the counter runs 1,
     * 2, 3, then stays at 3 when the listener is removed.
     */
    private int index1 = 1, index2 = 1, index3 = 1, index4 = 1;
    private ThisAdapter adapter0, adapter1, adapter2, adapter3;

    public int total_index;
    public boolean isLoading = false;
    public int last_index;
    public View loadmoreView;

    /**
     * A single listener is shared by all four list views, so it must work out the active list from
     * id rather than from the view that called it.
     */
    private ScrollListView.actingLoadOrRefresh acting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sttings);

        // init must run before the requests, because the reply callbacks write into the lists and
        // adapters that init creates.
        initTitle();
        init();
        getData(-1, 1);
        getData(0, 1);
        getData(1, 1);
        getData(2, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // Loads one page of orders for the given status (-1, 0, 1, 2) into the matching list
    private void getData(final int status, int index) {
        // Sends the status, the page number and a fixed page size of 20, all as strings.
        MParams params = new MParams();
        params.add("status", "" + status);
        params.add("index", "" + index);
        params.add("size", 20 + "");
        // Only the status -1 request is given the activity; the other three pass null.
        XutilsHttpPost post = new XutilsHttpPost(status == -1 ? this : null);
        post.Post(HttpAction.Action.GetListByUser, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // On failure the server message is shown in a toast, and the list and page counter
                // are left unchanged.
                if (obj.getBoolean("success")) {

                    // The orders are read from data.List; each element becomes an OrderInfo and
                    // goes into the list chosen by the captured status.
                    JSONObject object = obj.getJSONObject("data");
                    JSONArray array = object.getJSONArray("List");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject info = array.getJSONObject(i);
                        OrderInfo orderInfo = new OrderInfo(info);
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
                            default:
                                break;
                        }
                    }
                    // PageTotal is compared with the stored counter rather than the index
                    // argument; the two agree because every load call passes the current counter.
                    switch (status) {
                        case -1:
                            // Reaching the last page removes the load listener, so this list view
                            // stops asking for more; otherwise the counter moves to the next page.
                            if (object.getInteger("PageTotal") == index1) {
                                listView0.setLoadorrefresh(null);
                            } else {
                                index1++;
                            }
                            // The adapter is given the same list and redrawn, then
                            // loadComplete(true) ends the list view's loading state so another
                            // load can start.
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
                        default:
                            break;
                    }

                } else {
                    ToastUtil.show(obj.getString("message") + "----");
                }
            }
        });

    }

    private void init() {
        drawable = getResources().getDrawable(R.mipmap.withdrawals_sttings_boom);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set once here
        // to the image's natural size before any tab uses it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        loadmoreView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        btn1 = (Button) findViewById(R.id.order_sttings_btn1);
        btn1.setOnClickListener(this);
        findViewById(R.id.order_sttings_btn2).setOnClickListener(this);
        findViewById(R.id.order_sttings_btn3).setOnClickListener(this);
        findViewById(R.id.order_sttings_btn4).setOnClickListener(this);

        // The first tab starts out selected without its underline being applied here.
        btn = btn1;

        listView0 = (ScrollListView) findViewById(R.id.order_sttings_listview0);

        // Each list view shows its own empty view while its adapter holds no items, as it does
        // until the first reply arrives.
        listView0.setEmptyView(findViewById(R.id.order_sttings_empty1));
        listView1 = (ScrollListView) findViewById(R.id.order_sttings_listview1);
        listView1.setEmptyView(findViewById(R.id.order_sttings_empty2));

        listView2 = (ScrollListView) findViewById(R.id.order_sttings_listview2);
        listView2.setEmptyView(findViewById(R.id.order_sttings_empty3));
        listView3 = (ScrollListView) findViewById(R.id.order_sttings_listview3);
        listView3.setEmptyView(findViewById(R.id.order_sttings_empty4));

        // actingLoad maps the visible layout id to a status and that status's page counter. For
        // example, when layout2 is visible it calls getData(0, index2).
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
                    default:
                        break;
                }
            }

            @Override
            public void Refresh() {

            }
        };

        listView0.setLoadorrefresh(acting);
        listView1.setLoadorrefresh(acting);
        listView2.setLoadorrefresh(acting);
        listView3.setLoadorrefresh(acting);
        // The adapters wrap these exact list objects, so orders appended in getData appear once
        // notifyDataSetChanged is called.
        list0 = new ArrayList<OrderInfo>();
        list1 = new ArrayList<OrderInfo>();
        list2 = new ArrayList<OrderInfo>();
        list3 = new ArrayList<OrderInfo>();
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
        // The left image in the title bar closes the activity.
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("订单管理").build();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing.
        if (btn.getId() == v.getId()) return;
        switch (v.getId()) {
            case R.id.order_sttings_btn1:
                // The old layout is hidden using the old id before id is reassigned; doing it the
                // other way round would hide the new layout and leave the old one showing.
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
            default:
                break;
        }
    }

    /**
     * Clears the underline and black text from the previously selected button, then gives the
     * newly tapped button the title colour and the underline.
     */
    private void initBtn(View view) {
        btn.setCompoundDrawables(null, null, null, null);
        btn.setTextColor(Color.parseColor("#000000"));
        btn = (Button) view;
        btn.setTextColor(getResources().getColor(R.color.title_color));
        btn.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * Caches the seven child views of a row so recycled rows skip findViewById; the constructor
     * casts each one to its widget type.
     */
    private class ItemView {
        ImageView imageView;
        TextView orderid;
        TextView type;
        TextView money;
        TextView integral;
        TextView name;
        TextView time;

        public ItemView(View imageView, View orderid, View type, View money, View integral, View name, View time) {
            this.imageView = (ImageView) imageView;
            this.orderid = (TextView) orderid;
            this.type = (TextView) type;
            this.money = (TextView) money;
            this.integral = (TextView) integral;
            this.name = (TextView) name;
            this.time = (TextView) time;
        }
    }

    /**
     * Adapter over one status's order list; its list reference can be swapped through
     * notifyDataSetChanged(List).
     */
    private class ThisAdapter extends BaseAdapter {

        List<OrderInfo> list;

        public ThisAdapter(List<OrderInfo> list) {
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
            // The row position serves as the item id.
            return position;
        }

        /**
         * Replaces the list reference and redraws; getData always passes the list the adapter
         * already holds.
         */
        public void notifyDataSetChanged(List<OrderInfo> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            // A new row is inflated and tagged with its holder only when no recycled view is
            // offered; recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderSttingsActivity.this).inflate(R.layout.item_order_sttings, null);
                itemView = new ItemView(
                        convertView.findViewById(R.id.order_sttings_item_img),
                        convertView.findViewById(R.id.order_sttings_item_orderid),
                        convertView.findViewById(R.id.order_sttings_item_type),
                        convertView.findViewById(R.id.order_sttings_item_monye),
                        convertView.findViewById(R.id.order_sttings_item_integral),
                        convertView.findViewById(R.id.order_sttings_item_name),
                        convertView.findViewById(R.id.order_sttings_item_time));
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            OrderInfo orderInfo = list.get(position);
            itemView.orderid.setText(orderInfo.getV_Sn());
            itemView.name.setText(orderInfo.getV_UserTypeName());
            // The price label is a literal prefix followed by the order's money value.
            itemView.money.setText("单价：￥" + orderInfo.getMoney());
            itemView.time.setText(orderInfo.getV_PayTime());

            // The order's status code sets both the payment label and the shipping label: 0 is
            // unpaid and unshipped, 1 is paid and unshipped, and 2 and 3 are both paid and
            // shipped. Any other code sets neither label.
            switch (orderInfo.getV_Status()) {
                case 0:
                    itemView.integral.setText("未付款");
                    itemView.type.setText("未发货");
                    break;
                case 1:
                    itemView.integral.setText("已付款");
                    itemView.type.setText("未发货");
                    break;
                case 2:
                    itemView.integral.setText("已付款");
                    itemView.type.setText("已发货");
                    break;
                case 3:
                    itemView.integral.setText("已付款");
                    itemView.type.setText("已发货");
                    break;
                default:
                    break;
            }

            // The logo path goes through DecideHaveURLHead.setUrl before Glide loads it, showing a
            // placeholder while loading and a fallback image if the load fails.
            Glide.with(OrderSttingsActivity.this)
                    .load(DecideHaveURLHead.setUrl(orderInfo.getV_UserTypeLogo()))
                    .placeholder(R.mipmap.img_loading)
                    .error(R.mipmap.img_fail_to_load)
                    .into(itemView.imageView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }

}
