/*
 * Lists transaction records fetched from the server and lets the host filter them by category.
 * httppost posts time_type 1 to TransactionRecords and, on code 200, rebuilds six lists from
 * collection_list: all records, lists split by type and lists split by pay_away. It then points
 * the adapter at the list matching the current type. notifyfrogment sets that type (0 all, 1
 * collection, 2 payment, 3 wallet, 4 unionpay, 5 platform), and pull-to-refresh on the MylistView
 * runs the request again.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.Historical;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.Utils;
import com.example.baidahui.bearcat.Widget.MylistView;

import java.util.ArrayList;
import java.util.List;

public class HistoricalTrasactionFragment_record extends Fragment {
    JSONArray data;
    /**
     * The five filter lists stay null until the first successful response, and each response
     * replaces them with new lists.
     */
    private List<Historical> collection;
    private List<Historical> payment;
    private List<Historical> wallet;
    private List<Historical> unionpay;
    private List<Historical> platform;
    /**
     * Starts as an empty list so the adapter has something to show before any response arrives.
     */
    private List<Historical> all = new ArrayList<>();
    /**
     * Index of the active filter, kept so that each new response is shown under the filter already
     * chosen.
     */
    private int type = 0;
    MyAdapter adapter;
    MylistView mylistView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historical_trasaction_record, null);
        mylistView = (MylistView) view.findViewById(R.id.list_fragment_historical_trasaction_record);
        data = new JSONArray();
        // The adapter keeps a reference to this initial empty list; because httppost assigns new
        // lists, the display changes only when notifyadapter re-points the adapter.
        adapter = new MyAdapter(getActivity().getApplicationContext(), R.layout.item_historical_transaction, all);
        mylistView.setAdapter(adapter);
        httppost();
        mylistView.setonRefreshListener(new MylistView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The task does no background work; onPostExecute runs on the main thread, starts
                // a new request and ends the refresh indicator right away, without waiting for the
                // response.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        httppost();
                        mylistView.onRefreshComplete();
                    }

                }.execute(null, null, null);
            }
        });

        return view;
    }

    /**
     * Can be called before onCreateView: the type is stored, the null check skips the refresh, and
     * httppost applies the type once data arrives.
     */
    public void notifyfrogment(int position) {
        type = position;
        if (adapter != null) notifyadapter();

    }

    /**
     * A type outside 0 to 5 leaves the adapter on the list it already shows.
     */
    private void notifyadapter() {
        switch (type) {
            case 0:
                adapter.notifyDataSetChanged(all);
                break;
            case 1:
                adapter.notifyDataSetChanged(collection);
                break;
            case 2:
                adapter.notifyDataSetChanged(payment);
                break;
            case 3:
                adapter.notifyDataSetChanged(wallet);
                break;
            case 4:
                adapter.notifyDataSetChanged(unionpay);
                break;
            case 5:
                adapter.notifyDataSetChanged(platform);
                break;
        }
    }

    /**
     * Row adapter over Historical records; the overloaded notifyDataSetChanged(List) swaps its
     * list reference instead of editing the list.
     */
    class MyAdapter<E> extends BaseAdapter {
        private int layoutId;
        private List<Historical> list;
        private Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context, int layoutId, List<Historical> list) {
            this.context = context;
            this.layoutId = layoutId;
            this.list = list;
           inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replacing the reference and then calling the base notifyDataSetChanged makes the
         * ListView read getCount and getView from the new list.
         */
        public void notifyDataSetChanged(List<Historical> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Shared across getView calls and reassigned at the start of each one, so it is valid only
         * within a single call.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A new row inflates the layout and stores its six TextViews in a ViewHolder tag; a
            // recycled row reads them back, so findViewById runs once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(layoutId, null);
                viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_change_orderID_item_historicl);
                viewHolder.tv_dealMoney = (TextView) convertView.findViewById(R.id.tv_dealMoney_item_historicl);
                viewHolder.tv_changdetil = (TextView) convertView.findViewById(R.id.tv_changdetil_item_historicl);
                viewHolder.tv_changetime = (TextView) convertView.findViewById(R.id.tv_changetime_item_historicl);
                viewHolder.tv_pay_way = (TextView) convertView.findViewById(R.id.tv_pay_way);
                viewHolder.tv_deal_type = (TextView) convertView.findViewById(R.id.tv_deal_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Historical historical = list.get(i);
            viewHolder.tv_orderNum.setText(historical.getOrder_id());
            viewHolder.tv_dealMoney.setText(historical.getType() + historical.getMoney());
            // amount after fee, followed by the fee
            viewHolder.tv_changdetil.setText(historical.getType() + Utils.df.format(Double.valueOf(historical.getMoney()) - Double.valueOf(historical.getPoundage())) + "/" + historical.getPoundage());
            viewHolder.tv_changetime.setText(historical.getTimes());
            viewHolder.tv_deal_type.setText(historical.getDeal_type());
            // The channel label followed by the direction label, for example 支付宝·收款.
            viewHolder.tv_pay_way.setText(historical.getPay_away() + historical.getPaytype());
            return convertView;
        }


        class ViewHolder {
            TextView tv_orderNum, tv_dealMoney, tv_changdetil, tv_changetime, tv_pay_way, tv_deal_type;
        }
    }

    private void httppost() {
        MParams params = new MParams();
        // time_type is fixed to 1 on every request.
        params.add("time_type", "1");
        new XutilsHttpPost().Post(HttpAction.Action.TransactionRecords, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject jsonobj) {
                // A response other than 200 leaves the previous lists and the display unchanged.
                if (jsonobj.getInteger("code") == 200) {
                    data = jsonobj.getJSONArray("collection_list");
                    // New lists are created on each response, so a refresh replaces earlier
                    // records instead of adding to them.
                    all = new ArrayList<>();
                    unionpay = new ArrayList<>();
                    collection = new ArrayList<>();
                    payment = new ArrayList<>();
                    wallet = new ArrayList<>();
                    platform = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        Historical historical = new Historical();
                        JSONObject jobj = data.getJSONObject(i);
                        String str = jobj.getString("money");
                        // money is parsed and reformatted with Utils.df, while poundage is stored
                        // exactly as received.
                        String money = Utils.df.format(Double.valueOf(str));
                        String poundage = jobj.getString("poundage");
                        historical.setOrder_id(jobj.getString("order_id"));
                        historical.setPoundage(poundage);
                        historical.setMoney(money);
                        historical.setTimes(Utils.getStrTime(jobj.getString("times")));
                        // A deal_type code outside 0 to 3 leaves that label unset on the record;
                        // the pay_away switch below works the same way.
                        switch (jobj.getString("deal_type")) {
                            case "0":
                                historical.setDeal_type("成功");
                                break;
                            case "1":
                                historical.setDeal_type("失败");
                                break;
                            case "2":
                                historical.setDeal_type("关闭");
                                break;
                            case "3":
                                historical.setDeal_type("进行中");
                                break;
                        }
                        switch (jobj.getString("pay_away")) {
                            case "0":
                                historical.setPay_away("银联");
                                break;
                            case "1":
                                historical.setPay_away("支付宝");
                                break;
                            case "2":
                                historical.setPay_away("钱包");
                                break;
                            case "3":
                                historical.setPay_away("微信");
                                break;
                        }
                        // type 0 gets the + sign and the ·收款 label and goes into payment; type 1
                        // gets − and ·付款 and goes into collection; any other type joins neither
                        // list.
                        switch (jobj.getString("type")) {
                            case "0":
                                historical.setType("+");
                                historical.setPaytype("·收款");
                                payment.add(historical);
                                break;
                            case "1":
                                historical.setType("-");
                                historical.setPaytype("·付款");
                                collection.add(historical);
                                break;
                        }
                        // A second pass over pay_away files the record by channel: 0 into
                        // unionpay, 2 into wallet, and both 1 and 3 into platform.
                        switch (jobj.getString("pay_away")) {
                            case "0":
                                unionpay.add(historical);
                                break;
                            case "1":
                                platform.add(historical);
                                break;
                            case "2":
                                wallet.add(historical);
                                break;
                            case "3":
                                platform.add(historical);
                                break;
                        }
                        // Every record goes into all, whatever its codes.
                        all.add(historical);
                    }
                    // Applies the stored type so the new data appears under the filter that is
                    // currently chosen.
                    notifyadapter();
                }
            }
        });

    }
}
