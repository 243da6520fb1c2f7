/*
 * Shows the user's store shopping cart: it fetches the cart from the server, lets the user select
 * lines, change quantities or delete lines, and passes the selected lines on to the order screen.
 * loadData turns each server entry into a DataBean1, refills mListData and posts a Handler
 * message. The message code decides what UI step follows: first build, end of pull-to-refresh, or
 * reload after returning to the screen. The activity and its inner adapter share mListData, the
 * selection map keyed by sku id and the running totalPrice, and each change to these also rewrites
 * the price and count labels. Quantity changes and deletions alter local state only after the
 * server replies with success true.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Info.ShopCarBean;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.OperationUtil;
import com.example.baidahui.bearcat.Utils.RecycleViewDivider;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the check-all box and the checkout button; both are
 * handled in onClick.
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView rv;
    private Button button;
    private CheckBox mCheckAll;
    private TextView mPriceAll;
    private TextView mSelectNum;
    /**
     * Sum of carNum × price over the selected lines. It is adjusted step by step rather than
     * recomputed, so every path that changes a count, a selection or the list must also correct
     * it. It is reset to 0.00 whenever the selection is cleared.
     */
    private double totalPrice = 0.00;
    /**
     * Cart size recorded just before the reload started from onRestart, compared with the new size
     * once that reply has been applied.
     */
    private int listsize_before;

    /**
     * Message codes for handler. loadData receives one of them and posts the same code back once
     * the reply is in mListData.
     */
    private static final int ISFRIST = 0;
    private static final int ISREFRESH = 1;
    private static final int ISREFRESHMORE = 2;
    private static final int ISREFRESHMOREFNIASH = 3;
    /**
     * Rows the adapter displays; indexes here are the positions the adapter binds. It is refilled
     * in place with clear and addAll rather than reassigned.
     */
    private List<DataBean1> mListData = new ArrayList<DataBean1>();

    private MyShopCarAdapter adapter;
    /**
     * Selected lines keyed by sku id (DataBean1.getId). Only true is ever stored, and deselecting
     * deletes the key, so size() is the number of selected lines and feeds the "已选N件商品" label
     * directly.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
    /**
     * Raw server entries from the last reply, read only inside loadData's callback.
     */
    private List<ShopCarBean.DataBean> data_list = new ArrayList<ShopCarBean.DataBean>();
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so every branch here can touch views; loadData's callback posts here instead of
     * updating the list itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ISFRIST) {
                rvSet();
            } else if (msg.what == ISREFRESH) {
                adapter.notifyDataSetChanged();
                rv.refreshComplete();
            } else if (msg.what == ISREFRESHMOREFNIASH) {
                // A changed item count means earlier selections may no longer match the rows, so
                // selection, count, total and check-all are all reset. With an equal count the
                // selection is kept as is. rvSet builds the list if the first reply is not in yet.
                if (listsize_before != mListData.size()) {
                    mSelectState.clear();
                    totalPrice = 0.00;
                    mSelectNum.setText("已选0件商品");
                    mPriceAll.setText("￥0.0");
                    mCheckAll.setChecked(false);
                    rvSet();
                    rv.refreshComplete();
                } else {
                    rvSet();
                    rv.refreshComplete();
                }

            } else if (msg.what == ISREFRESHMORE) {
                // Reload after returning to this screen; the size is captured before the request
                // so the finish branch can tell whether lines were added or removed meanwhile.
                listsize_before = mListData.size();
                loadData(ISREFRESHMOREFNIASH);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        initTitle();
        findView();
        // First load. The RecyclerView setup and the adapter are created only when this reply
        // arrives (ISFRIST, then rvSet), so adapter stays null until then.
        loadData(ISFRIST);
        viewSetListenner();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity reloads the cart through the ISREFRESHMORE path.
        handler.sendEmptyMessage(ISREFRESHMORE);
    }

    private void viewSetListenner() {
        button.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter, layout manager, refresh listener and divider; later
     * calls only redraw all rows. Many paths call it just to redraw, so the setup must stay inside
     * the null check, or each call would add another divider and listener.
     */
    private void rvSet() {
        if (adapter == null) {
            adapter = new MyShopCarAdapter();
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);

            // The whole cart arrives in one request, so load-more stays off and only
            // pull-to-refresh reloads.
            rv.setLoadingMoreEnabled(false);
            rv.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the full cart. The ISREFRESH branch redraws and ends
                    // the refresh animation but keeps the selection and total as they were.
                    loadData(ISREFRESH);
                }

                @Override
                public void onLoadMore() {
                }
            });

            rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the row at the given index and tells the adapter. The final notifyDataSetChanged
     * rebinds every row, which matters because each row's listeners hold the position they were
     * bound with; without the full rebind, rows after the removed one would act on the wrong
     * index.
     */
    private void DeleteDataForRv(int value) {
        mListData.remove(value);
        adapter.notifyItemRemoved(value);
        adapter.notifyItemRangeChanged(0, mListData.size() - value);
        adapter.notifyDataSetChanged();
    }

    private void findView() {
        rv = (XRecyclerView) findViewById(R.id.shopcar_rv);
        button = (Button) findViewById(R.id.shopcar_btn);
        mPriceAll = (TextView) findViewById(R.id.shop_car_tv_total);
        mSelectNum = (TextView) findViewById(R.id.shopcat_tv_munber);
        mCheckAll = (CheckBox) findViewById(R.id.shopcar_check_box);
    }

    /**
     * Title bar with a back image that finishes the activity and the title "购物车".
     */
    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("购物车").build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcar_check_box:
                if (mCheckAll.isChecked()) {
                    totalPrice = 0.00;
                    if (mListData != null) {
                        mSelectState.clear();
                        if (mListData.size() != 0) {
                            for (int i = 0; i < mListData.size(); i++) {
                                int _id = mListData.get(i).getId();
                                mSelectState.put(_id, true);
                                totalPrice += mListData.get(i).getCarNum() * mListData.get(i).getPrice();
                            }
                            rvSet();
                            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                            mSelectNum.setText("已选" + mSelectState.size() + "件商品");
                        }


                    }

                } else {
                    // Turning check-all off clears every selection and both labels; this is
                    // skipped while the adapter has not been created yet.
                    if (adapter != null) {
                        totalPrice = 0.00;
                        mSelectState.clear();
                        rvSet();
                        mPriceAll.setText("￥0.0");
                        mSelectNum.setText("已选0件商品");
                    }
                }
                break;

            case R.id.shopcar_btn:
                // With check-all on, the whole cart goes to checkout; otherwise only the lines
                // whose sku id is in mSelectState, in list order. An empty cart does nothing,
                // while an empty selection reaches setGoto, which shows a toast.
                if (mCheckAll.isChecked()) {
                    if (mListData.size() != 0) {
                        setGoto(mListData);
                    }

                } else {
                    if (mListData.size() != 0) {
                        List<DataBean1> mListData_checkbox = new ArrayList<DataBean1>();
                        for (int i = 0; i < mListData.size(); i++) {
                            Boolean aBoolean = mSelectState.get(mListData.get(i).getId(), false);
                            if (aBoolean) {
                                DataBean1 bean1 = mListData.get(i);
                                mListData_checkbox.add(bean1);
                            }

                        }
                        setGoto(mListData_checkbox);
                    }

                }
                break;

        }
    }

    /**
     * The list goes into a Bundle as Serializable under "shopcar_key", and the Bundle into the
     * Intent under "shopcar_key1", so the order screen must read both keys. The cast holds because
     * every caller passes an ArrayList.
     */
    private void setGoto(List<DataBean1> listData) {
        if (listData.size() != 0) {
            Intent intent = new Intent(this, StoreSubmitOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shopcar_key", (Serializable) listData);
            intent.putExtra("shopcar_key1", bundle);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "请选择商品");
        }

    }

    /**
     * Every code clears the list first, so a reload, or a first reply that comes in after one,
     * replaces the cart instead of adding to it.
     */
    private void loadData(final int whatyou) {
        MParams mParams = new MParams();
        XutilsHttpPost xutilsHttpPost = new XutilsHttpPost(null);
        xutilsHttpPost.Post(HttpAction.Action.storeshopcar, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Gson gson = new Gson();
                // Gson parses the string form of the fastjson reply into ShopCarBean.
                ShopCarBean bean = gson.fromJson(obj.toString(), ShopCarBean.class);
                data_list = bean.getData();
                List<DataBean1> list_data = new ArrayList<DataBean1>();
                // Each server entry becomes one DataBean1: salesPrice to price, amount to carNum,
                // normsStr to type, title to shopName, skuId to id, productId to parentId. Because
                // the sku id becomes the row id, the selection map and the quantity and delete
                // requests all key on it.
                for (int i = 0; i < data_list.size(); i++) {
                    ShopCarBean.DataBean bean1 = data_list.get(i);
                    DataBean1 bean_data = new DataBean1();

                    double price = bean1.getSalesPrice();
                    bean_data.setPrice(price);
                    int amount = bean1.getAmount();
                    bean_data.setCarNum(amount);
                    String face = bean1.getFace();
                    bean_data.setFace(face);
                    String normsStr = bean1.getNormsStr();
                    bean_data.setType(normsStr);
                    String title = bean1.getTitle();
                    bean_data.setShopName(title);
                    int id = bean1.getSkuId();
                    bean_data.setId(id);
                    bean_data.setParentId(bean1.getProductId());
                    bean_data.setStock(bean1.getStock());
                    list_data.add(bean_data);
                }

                // Both branches act alike: the list is replaced before the message is sent, so the
                // handler always sees the new rows.
                if (whatyou == ISFRIST) {
                    mListData.clear();
                    mListData.addAll(list_data);
                    handler.sendEmptyMessage(whatyou);
                } else {
                    mListData.clear();
                    mListData.addAll(list_data);

                    handler.sendEmptyMessage(whatyou);
                }
            }
        });
    }

    /**
     * Reads and changes the activity's mListData, mSelectState, totalPrice and labels directly; it
     * keeps no row data of its own.
     */
    class MyShopCarAdapter extends RecyclerView.Adapter {
        public TouchEvenCallback callback;

        public MyShopCarAdapter() {
        }

        /**
         * Confirmation before deleting a line: only the confirm button sends the delete request,
         * and cancel just dismisses the dialog.
         */
        private void dialog(final int id, final int position) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ShopCarActivity.this);
            builder.setMessage("确定移除该商品吗");
            builder.setTitle("提示！");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeleteDataForNet(id, position);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ShopCarActivity.this).inflate(R.layout.item_shopcar, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder holder1 = (ViewHolder) holder;
            // The face value goes through DecideHaveURLHead.setUrl before loading; a placeholder
            // shows while loading and an error image on failure.
            Glide.with(ShopCarActivity.this).load(DecideHaveURLHead.setUrl(mListData.get(position).getFace()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                    .error(R.mipmap.img_fail_to_load)
                    .placeholder(R.mipmap.img_loading).into(holder1.iv_goods);
            holder1.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one this row was bound with; it stays current because every
                    // deletion rebinds all rows.
                    dialog(mListData.get(position).getId(), position);

                }
            });
            DataBean1 data = mListData.get(position);
            bindListItem(holder1, data);
            holder1.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The over-stock note is hidden on any quantity click, because every request
                    // below sets a count no higher than the stock.
                    holder1.tv_other.setVisibility(View.INVISIBLE);
                    int i = mListData.get(position).getCarNum() + 1;
                    int skuid = mListData.get(position).getId();
                    // A next count within stock is sent as is (tag 1); otherwise the stock itself
                    // is sent (tag 2). For example, with count 5 and stock 5, 6 is over, so 5 is
                    // sent and the stock toast appears.
                    if (i <= mListData.get(position).getStock()) {
                        addNumber("" + skuid, i, position, 1);
                    } else {
                        addNumber("" + skuid, mListData.get(position).getStock(), position, 2);
                    }

                }
            });
            holder1.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.tv_other.setVisibility(View.INVISIBLE);
                    // A count of 1 is the floor, so reduce does nothing there. If the count is
                    // more than one above stock, the count is clamped straight to the stock (tag
                    // 2); for example, count 8 and stock 5 gives 7 > 5, so 5 is sent.
                    if (mListData.get(position).getCarNum() != 1) {
                        int skuid = mListData.get(position).getId();
                        int i = mListData.get(position).getCarNum() - 1;
                        if (i <= mListData.get(position).getStock()) {
                            reduceNumber("" + skuid, i, position, 1);
                        } else {
                            reduceNumber("" + skuid, mListData.get(position).getStock(), position, 2);
                        }

                    }
                }
            });
            holder1.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTouchForCheckBox(position, holder1);
                }
            });

        }

        /**
         * Sends the new absolute amount for the sku. Only on success does it write that amount
         * into the row and, if the row is selected, adjust totalPrice. Tag 1 is a step of one
         * unit, so one unit price is added; tag 2 is a clamp to stock.
         */
        private void addNumber(String skuid, final int amount, final int position, final int tag) {
            MParams mparams = new MParams();
            mparams.add("sku_id", skuid);
            mparams.add("amount", "" + amount);
            XutilsHttpPost post = new XutilsHttpPost(ShopCarActivity.this);
            post.setOutside(false);
            post.Post(HttpAction.Action.shopcarnumber, mparams, new XutilsHttpPost.GetJson() {

                @Override
                public void getjson(JSONObject obj) {
                    Boolean success = obj.getBoolean("success");
                    if (success == true && tag == 1) {
                        mListData.get(position).setCarNum(amount);
                        notifyDataSetChanged();
                        if (mSelectState.get(mListData.get(position).getId(), false)) {
                            totalPrice = totalPrice + mListData.get(position).getPrice();
                            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                        }

                    } else if (success == true && tag == 2) {
                        // oldNum must be read before setCarNum overwrites it. Example: price 10,
                        // old count 8, stock 5 changes the total by (5 − 8) × 10 = −30.
                        int oldNum = mListData.get(position).getCarNum();
                        mListData.get(position).setCarNum(amount);
                        notifyDataSetChanged();
                        if (mSelectState.get(mListData.get(position).getId(), false)) {
                            double price1 = mListData.get(position).getPrice();
                            // replace only this item's share of the total
                            totalPrice = totalPrice + (mListData.get(position).getStock() - oldNum) * price1;
                            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                        }
                        // The stock toast shows on every successful tag 2 reply, whether or not
                        // the row is selected.
                        ToastUtil.show(ShopCarActivity.this, "亲，超过库存了哟");
                    }

                }
            });

        }


        /**
         * Same as addNumber but for a decrease: tag 1 takes one unit price off a selected
         * line's total.
         */
        private void reduceNumber(String skuid, final int amount, final int position, final int tag) {
            MParams mparams = new MParams();
            mparams.add("sku_id", skuid);
            mparams.add("amount", "" + amount);
            XutilsHttpPost post = new XutilsHttpPost(ShopCarActivity.this);
            post.setOutside(false);
            post.Post(HttpAction.Action.shopcarnumber, mparams, new XutilsHttpPost.GetJson() {

                @Override
                public void getjson(JSONObject obj) {
                    Boolean success = obj.getBoolean("success");
                    if (success == true && tag == 1) {
                        mListData.get(position).setCarNum(amount);
                        notifyDataSetChanged();

                        if (mSelectState.get(mListData.get(position).getId(), false)) {
                            totalPrice = totalPrice - mListData.get(position).getPrice();
                            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                        }

                    } else if (success == true && tag == 2) {
                        // As in addNumber, the old count is read first so the total can be shifted
                        // by (stock − old count) × price.
                        int oldNum = mListData.get(position).getCarNum();
                        mListData.get(position).setCarNum(amount);
                        notifyDataSetChanged();

                        if (mSelectState.get(mListData.get(position).getId(), false)) {
                            double price = mListData.get(position).getPrice();
                            // replace only this item's share of the total
                            totalPrice = totalPrice + (mListData.get(position).getStock() - oldNum) * price;
                            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                        }

                    }

                }
            });

        }

        /**
         * Asks the server to drop the sku. The local row, selection and total change only once the
         * reply's success is true, so a failed request leaves the cart as shown.
         */
        private void DeleteDataForNet(final int id, final int position) {
            MParams mparams = new MParams();
            mparams.add("sku_id", id + "");
            new XutilsHttpPost(ShopCarActivity.this).Post(HttpAction.Action.storedeleteshopcar, mparams, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    JSONObject jsonObject = new JSONObject(obj);
                    Boolean success = jsonObject.getBoolean("success");
                    Log.i("info", "getjso11111111111111111111111111111" + obj.toString() + "我是成功" + success);
                    if (success == true) {
                        Log.i("info", "我是成功");
                        doDelete(id, position);
                    }

                }
            });
        }

        //TODO：重写删除item
        private void doDelete(int id, int position) {
            // Finds the row whose id equals the deleted sku id. If that row was selected, its line
            // total carNum × price is taken off the total before the row is removed at the bound
            // position. Once the list is empty, check-all is unchecked.
            for (int i = 0; i < mListData.size(); i++) {

                long dataId = mListData.get(i).getId();
                if (dataId == id) {
                    if (mSelectState.get(id, false)) {
                        totalPrice = totalPrice - mListData.get(i).getPrice() * mListData.get(i).getCarNum();
                        // The label count is size − 1 because the key is still in the map here; it
                        // is deleted just below.
                        int muber = mSelectState.size() - 1;
                        mSelectNum.setText("已选" + muber + "件商品");
                        mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
                    }
                    mSelectState.delete(id);
                    DeleteDataForRv(position);
                    if (mListData.size() == 0) {
                        mCheckAll.setChecked(false);
                    }


                }


            }


        }

        /**
         * Toggles the row's sku id in the selection and adds or subtracts its line total; for
         * example, 3 × 4.5 moves the total by 13.5. Check-all then mirrors whether every line is
         * selected, being on only when the selection size equals the list size.
         */
        private void onTouchForCheckBox(int position, ViewHolder holder) {
            boolean selected;
            DataBean1 bean = mListData.get(position);
            int _id = bean.getId();
            selected = !mSelectState.get(_id, false);
            if (selected) {
                mSelectState.put(_id, true);
                totalPrice += bean.getCarNum() * bean.getPrice();
            } else {
                mSelectState.delete(_id);
                totalPrice -= bean.getCarNum() * bean.getPrice();
            }
            mSelectNum.setText("已选" + mSelectState.size() + "件商品");
            mPriceAll.setText("￥" + OperationUtil.round(totalPrice, 2));
            if (mSelectState.size() == mListData.size()) {
                mCheckAll.setChecked(true);
            } else {
                mCheckAll.setChecked(false);
            }


        }

        /**
         * Fills the row's name, price and count. A count above stock is shown as is, with the
         * over-stock note made visible. A count or stock of 0 shows "1"; otherwise the count is
         * shown. The checkbox state is read from mSelectState, so recycled rows show their own
         * selection.
         */
        private void bindListItem(ViewHolder holder, DataBean1 data) {

            holder.tv_name.setText(data.getShopName());
            holder.tv_price.setText("￥:" + data.getPrice());

            if (data.getCarNum() > data.getStock()) {
                holder.tv_mun.setText(data.getCarNum() + "");
                holder.tv_other.setVisibility(View.VISIBLE);
            } else {
                if (data.getCarNum() == 0 || data.getStock() == 0) {
                    holder.tv_mun.setText("1");
                } else {
                    holder.tv_mun.setText(data.getCarNum() + "");
                }
            }
            int _id = data.getId();
            boolean selected = mSelectState.get(_id, false);
            holder.checkBox.setChecked(selected);


        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        /**
         * Looks up each row's views from the item_shopcar layout once, when the row is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_goods;
            ImageView iv_delete;
            CheckBox checkBox;
            Button btn_reduce;
            Button btn_add;
            TextView tv_mun;
            TextView tv_other;
            TextView tv_name;
            TextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_goods = (ImageView) itemView.findViewById(R.id.shopcar_goods);
                iv_delete = (ImageView) itemView.findViewById(R.id.shopcar_iv_delete);
                checkBox = (CheckBox) itemView.findViewById(R.id.shopcar_checkbox);
                btn_reduce = (Button) itemView.findViewById(R.id.shopcar_reduce);
                btn_add = (Button) itemView.findViewById(R.id.shopcar_add);
                tv_mun = (TextView) itemView.findViewById(R.id.shopcar_number);
                tv_other = (TextView) itemView.findViewById(R.id.shopcar_tv_other);
                tv_name = (TextView) itemView.findViewById(R.id.shopcar_name);
                tv_price = (TextView) itemView.findViewById(R.id.shopcar_price);

            }
        }
    }
}
