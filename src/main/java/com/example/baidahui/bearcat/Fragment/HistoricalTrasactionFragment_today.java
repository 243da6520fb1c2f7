/*
 * Shows today's transaction records in a pull-to-refresh list and lets the host switch between six
 * filtered views of the same data. historicalTodayHttppost posts time_type "0" to the
 * TransactionRecords action. On a code-200 reply it builds new lists from collection_list, labels
 * each record and files it by direction and payment channel. notifyfrogment records a filter
 * index, and notifyadapter hands the matching list to MyAdapter, which swaps its list reference
 * and redraws. The filter index outlives each reload, so a fresh reply is shown under the last
 * chosen filter.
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

/**
 * 历史交易fragment ---today;
 * type 0:全部；1：代收；2：代付；3：信汇钱包；4：银行；5：平台（常用）;
 */

public class HistoricalTrasactionFragment_today extends Fragment {
    /**
     * Created once in onCreateView over the initial empty all list. Later lists reach it through
     * its notifyDataSetChanged(List) overload, never by building a new adapter.
     */
    MyAdapter adapter;
    JSONArray data;
    MylistView mylistView;
    /**
     * Starts empty so the adapter has a non-null list before the first reply. Each code-200 reply
     * assigns a new list here, and the adapter keeps the old reference until notifyadapter passes
     * the new one.
     */
    private List<Historical> all=new ArrayList<>();
    /**
     * These five lists stay null until the first code-200 reply creates them.
     */
    private List<Historical> collection;
    private List<Historical> payment;
    private List<Historical> wallet;
    private List<Historical> unionpay;
    private List<Historical> platform;
    /**
     * Filter index following the class comment's table. Values outside 0 to 5 match no case in
     * notifyadapter, so the adapter keeps its current list.
     */
    private int type=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_historical_trasaction_today,null);
        mylistView= (MylistView) view.findViewById(R.id.list_fragment_historical_trasaction_today);
        data=new JSONArray();
        adapter=new MyAdapter<Historical>(getActivity().getApplicationContext(),R.layout.item_historical_transaction,all);
        // The request is sent before the adapter is attached; its reply reaches the list later
        // through the callback.
        historicalTodayHttppost();
        mylistView.setAdapter(adapter);
        mylistView.setonRefreshListener(new MylistView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // doInBackground does nothing, so the task only serves to run onPostExecute.
                new AsyncTask<Void,Void,Void>(){
                    @Override
                    protected Void doInBackground(Void... voids) {

                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // onPostExecute runs on the main thread, so the request, the redraw and
                        // onRefreshComplete clearing the refresh indicator happen there.
                        historicalTodayHttppost();
                        // This redraws whatever list the adapter already holds. The reply to the
                        // request just sent is shown later, when its callback calls notifyadapter.
                        adapter.notifyDataSetChanged();
                        mylistView.onRefreshComplete();
                    }

                }.execute(null,null,null);
            }
        });
        return view;
    }

    /**
     * Fetches today's records and rebuilds every filtered list from them. Any reply whose code is
     * not 200 leaves all lists and the display unchanged.
     */
    private void historicalTodayHttppost() {
        MParams param = new MParams();
        param.add("time_type", "0");
        new XutilsHttpPost().Post(HttpAction.Action.TransactionRecords, param, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                if (obj.getInteger("code") == 200) {
                    data = obj.getJSONArray("collection_list");
                     // Fresh lists rather than cleared ones, so a refresh replaces earlier content
                     // instead of appending duplicates.
                     all=new ArrayList<>();
                     unionpay=new ArrayList<>();
                     collection=new ArrayList<>();
                     payment=new ArrayList<>();
                     wallet=new ArrayList<>();
                     platform=new ArrayList<>();
                    // Each record goes into all and into at most one direction list and one
                    // channel list. For example, a type "1", pay_away "2" record lands in all,
                    // payment and wallet.
                    for (int i = 0; i < data.size(); i++) {
                        Historical historical=new Historical();
                        JSONObject h=data.getJSONObject(i);
                        String money=h.getString("money");
                        String poundage=h.getString("poundage");
                        historical.setOrder_id(h.getString("order_id"));
                        historical.setPoundage(poundage);
                        // Money is parsed as a Double and stored as the Utils.df text, while
                        // poundage stays the raw string. A non-numeric money value makes
                        // Double.valueOf throw NumberFormatException.
                        historical.setMoney(Utils.df.format(Double.valueOf(money)));
                        historical.setTimes(Utils.getStrTime(h.getString("times")));
                        // Codes "0" to "3" become the success, failure, closed and in-progress
                        // labels. Any other code leaves deal_type unset on the record.
                        switch (h.getString("deal_type")){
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
                        // Codes "0" to "3" become four payment-channel labels. An unknown code
                        // leaves pay_away unset, and getView later prints that unset value in
                        // front of the paytype.
                        switch (h.getString("pay_away")){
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
                        // Type 0 is stored with sign + and put in collection; type 1 gets - and goes
                        // to payment. The sign prefixes both amounts shown in getView.
                        switch (h.getString("type")){
                            case "0"://收款
                                historical.setType("+");
                                historical.setPaytype("·收款");
                                collection.add(historical);//收款
                                break;
                            case "1"://付款
                                historical.setType("-");
                                historical.setPaytype("·付款");
                                payment.add(historical);//付款
                                break;
                        }
                        // The same pay_away code picks the channel list. "0" goes to unionpay and
                        // "2" to wallet, while "1" and "3" both go to platform.
                        switch (h.getString("pay_away")){
                            case "0"://银联支付
                                unionpay.add(historical);
                                break;
                            case "1"://支付宝支付
                                platform.add(historical);
                                break;
                            case "2"://平台支付余额
                                wallet.add(historical);
                                break;
                            case "3"://微信支付
                                platform.add(historical);
                                break;
                        }

                        all.add(historical);
                    }
                    // Shows the new data under whichever filter was last chosen.
                    notifyadapter();
                }
            }
        });
    }
    /**
     * Public entry for the host to change the filter. The index is kept, so later replies are
     * shown under it as well.
     */
    public void notifyfrogment(int type){
        this.type=type;
        notifyadapter();
    }
    /**
     * Maps the filter index to a list, in the order of the class comment's type table.
     */
    private void notifyadapter(){
        switch (type){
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
    //adapter
    class MyAdapter<E> extends BaseAdapter{
        private Context context;
        private List<Historical> list;
        private int layoutId;
        private LayoutInflater inflater;

        public MyAdapter(Context context, int layoutId, List<Historical> list) {
            this.context = context;
            this.layoutId = layoutId;
            this.list = list;
            inflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Swaps the list reference first so the redraw that follows counts and binds from the new
         * list.
         */
        public void notifyDataSetChanged(List<Historical> list){
            this.list=list;
            notifyDataSetChanged();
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
            // The row position doubles as the id, so ids are not stable across filter changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated only when no view is recycled. Their TextViews are cached in a
            // ViewHolder stored as the view's tag.
            ViewHolder holder=null;
            if (view==null){
                holder=new ViewHolder();
                view=inflater.inflate(layoutId,null);

                holder.tv_orderNum= (TextView) view.findViewById(R.id.tv_change_orderID_item_historicl);
                holder.tv_dealMoney= (TextView) view.findViewById(R.id.tv_dealMoney_item_historicl);
                holder.tv_changdetil= (TextView) view.findViewById(R.id.tv_changdetil_item_historicl);
                holder.tv_changetime= (TextView) view.findViewById(R.id.tv_changetime_item_historicl);
                holder.tv_pay_way= (TextView) view.findViewById(R.id.tv_pay_way);
                holder.tv_deal_type= (TextView) view.findViewById(R.id.tv_deal_type);
                view.setTag(holder);
            }else{
                holder= (ViewHolder) view.getTag();
            }
            Historical h= list.get(i);
            holder.tv_orderNum.setText(h.getOrder_id());
            // The sign from setType is prefixed to the stored money text, giving "+" for income
            // and "-" for payments.
            holder.tv_dealMoney.setText(h.getType()+h.getMoney());
            // Shows the net amount, then the fee. Money is the text Utils.df already produced, so
            // it is parsed back here. With money "100" and poundage "0.6" this is "+" then
            // df.format(99.4), then "/0.6".
            holder.tv_changdetil.setText(h.getType()+Utils.df.format(Double.valueOf(h.getMoney())-(Double.valueOf(h.getPoundage())))+"/"+h.getPoundage());
            holder.tv_changetime.setText(h.getTimes());
            holder.tv_deal_type.setText(h.getDeal_type());
            // Channel label followed by the direction suffix, such as "·收款".
            holder.tv_pay_way.setText(h.getPay_away()+h.getPaytype());
            return view;
        }
        class ViewHolder{
            TextView tv_orderNum;
            TextView tv_dealMoney;
            TextView tv_pay_way;
            TextView tv_deal_type;
            TextView tv_changdetil;
            TextView tv_changetime;
        }
    }
}
