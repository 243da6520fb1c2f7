/*
 * Fills a spec-selection panel for one goods item with its name, price, stock, image and a row of
 * tappable spec values per spec group, then turns the confirm buttons into a buy-now handoff or a
 * cart-add request. init() runs first and builds the Alter callback that the rows call when a
 * value is picked. Alter joins the picked values, finds the matching SKU and updates skubean,
 * type, total_price and the amount view, while the amount listener keeps buyCount current. A
 * confirm click goes through forTouch to gotoSureBuy, which fills the shared orderBean for
 * goodsDialogCallBack, or to addToShopcar, which posts to the server and reports to
 * goodsDialogCallBack2.
 */
package com.example.baidahui.bearcat.Widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Info.ChooseInfo;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Info.GoodsDetailsBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.OperationUtil;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.AmountView;
import com.example.baidahui.bearcat.Views.RoundAngleImageView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a panel already present in the activity's layout (R.id.choose_dialog), not a separate
 * window. It fills in name, price, stock and one row of spec values per spec group, and the
 * confirm button's action depends on chooseInfo.getTag().
 */
public class ChooseGoodsDialog {
    private TextView quantity;
    private LinearLayout guige;
    private RoundAngleImageView icon;
    private goodsDialogCallBack callback;
    /**
     * One row per spec group, in display order; Alter reads picks in this order, so a SKU matches
     * only if its normsValues lists values in the same order.
     */
    private List<IRelativeLayout> layouts;
    private IRelativeLayout.GoodsStandardInterface anInterface;
    private View view;
    private TextView tv_name;
    private TextView tv_money;
    private Context context;
    private AmountView addview;
    private ChooseInfo chooseInfo;
    /**
     * Starts at 1 and is replaced by the amount view's listener; gotoSureBuy and addToShopcar only
     * show a toast when it is not above 0.
     */
    private int buyCount = 1;
    /**
     * Joined spec values of the last matched SKU, each followed by a comma, e.g. "Red,XL,".
     */
    private String type;
    private DataBean1 orderBean = new DataBean1();
    /**
     * Set to the matched SKU's unit price by Alter, then to amount × price whenever the amount
     * view changes.
     */
    private double total_price;
    /**
     * The SKU matching the current picks, or null; Alter clears it before each search.
     */
    private GoodsDetailsBean.DataBean.SkuListBean skubean;
    private int skuidfornoe;
    private double store_price;

    public ChooseGoodsDialog(final Activity context, ChooseInfo chooseInfo, final goodsDialogCallBack callback, final goodsDialogCallBack2 callBack2) {
        this.context = context;

        this.callback = callback;
        // The panel must already be in the activity's layout; every other view is looked up under
        // it.
        view = context.findViewById(R.id.choose_dialog);
        this.chooseInfo = chooseInfo;

        // Must come before the row loop: it creates anInterface, which each row receives, and the
        // layouts list the loop appends to.
        init(context);


        // Tapping the backdrop outside the content hides the panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the content area clickable, so taps inside it are not passed on
        // to the backdrop and don't close the panel.
        view.findViewById(R.id.choose_laout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guige = (LinearLayout) view.findViewById(R.id.choose_laout_guige);
        // The panel view is reused, so rows from an earlier dialog are cleared first.
        guige.removeAllViews();
        // getStandard() holds group titles in list 0 and group i's values in list i+1; with titles
        // ["Color","Size"], lists 1 and 2 hold the colors and sizes.
        for (int i = 0; i < chooseInfo.getStandard().get(0).size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(chooseInfo.getStandard().get(0).get(i));
            guige.addView(textView);
            IRelativeLayout layout = new IRelativeLayout(context, anInterface);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            params.rightMargin = 8;
            params.topMargin = 8;
            params.bottomMargin = 8;
            for (int j = 0; j < chooseInfo.getStandard().get(i + 1).size(); j++) {
                TextView textView0 = new TextView(context);
                textView0.setText(chooseInfo.getStandard().get(i + 1).get(j));
                textView0.setPadding(ContextUtil.GetdipTopx(8), 5, ContextUtil.GetdipTopx(8), 5);
                // The tag carries the value text that Alter joins into the spec string.
                textView0.setTag(chooseInfo.getStandard().get(i + 1).get(j));
                layout.addView(textView0, params);
            }
            layouts.add(layout);
            guige.addView(layout);
        }

        Button button = (Button) view.findViewById(R.id.choose_btn_true);
        // Tags 2 and 3 keep the button's label and color from the layout.
        switch (chooseInfo.getTag()) {
            case 0:
                button.setText("立即购买");
                button.setBackgroundResource(R.color.view_color_btn2);
                break;
            case 1:
                button.setText("加入购物车");
                button.setBackgroundResource(R.color.view_color_btn1);
                break;
            case 2:

                break;
            case 3:

                break;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skubean is set only while Alter() has matched a full spec combination; without
                // one a multi-spec item only shows a hint. Sku types other than 0 and 1 do nothing.
                if (chooseInfo.getSkuType() == 1 && skubean == null) {
                    ToastUtil.show(context, "请选择规格");
                } else if (chooseInfo.getSkuType() == 1) {
                    int id = skubean.getId();
                    forTouch(context, callback, callBack2, id);
                    Log.i("info", "onClick:我是多规格商品的id ：" + id);


                } else if (chooseInfo.getSkuType() == 0) {
                    forTouch(context, callback, callBack2, chooseInfo.getSkuid());//单规格商品传递商品的skuid
                    Log.i("info", "onClick:我是单一规格商品的id :" + chooseInfo.getId() + "这是skuid:" + chooseInfo.getSkuid());

                }

            }
        });
        // In this mode a second button is shown that adds to the cart whatever the tag.
        if (chooseInfo.isPurchaseORwarehouse()) {
            button.setBackgroundResource(R.color.view_color_btn2);
            Button button1 = (Button) view.findViewById(R.id.choose_btn_pay);
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在弹窗中直接加入购物车
                    if (chooseInfo.getSkuType() == 1 && skubean == null) {
                        ToastUtil.show(context, "请选择规格");
                    } else if (chooseInfo.getSkuType() == 1) {
                        addToShopcar(context, callBack2, skubean.getId());
                    } else if (chooseInfo.getSkuType() == 0) {
                        addToShopcar(context, callBack2, chooseInfo.getSkuid());

                    }

                }
            });
        }

    }

    /**
     * id is the SKU id picked by the click handler; tag 3 ignores it and passes the matched SKU id
     * or the goods id instead, and tag 2 does nothing.
     */
    private void forTouch(Activity context, goodsDialogCallBack callback, goodsDialogCallBack2 callBack2, int id) {
        Log.i("info", "forTouch: 我是id:" + id + "我是tag" + chooseInfo.getTag());
        switch (chooseInfo.getTag())//根据tag决定点击按钮后执行的动作
        {
            case 0://立即购买
                gotoSureBuy(callback, id);//这里传递的是skuid
                break;
            case 1://加入购物车
                addToShopcar(context, callBack2, id);

                break;
            case 2:

                break;
            case 3:

                if (chooseInfo.getSkuType() == 1) {
                    gotoSureBuy(callback, skubean.getId());
                } else if (chooseInfo.getSkuType() == 0) {
                    gotoSureBuy(callback, chooseInfo.getId());

                }
                break;
        }
    }

    /**
     * orderBean is one shared instance. Each call overwrites only the fields it sets, so the
     * single-spec path leaves type as it was.
     */
    private void gotoSureBuy(goodsDialogCallBack callback, int id) {
        if (buyCount > 0 && chooseInfo.getQuantity() != 0)//数量或库存为0时只提示
        {
            // Single-spec price is unit × count, e.g. 12.5 × 3 = 37.5, and the skuid comes from
            // the first SKU entry.
            if (chooseInfo.getSkuType() == 0) //单规格商品
            {
                orderBean.setId(id);
                orderBean.setCarNum(buyCount);
                orderBean.setFace(chooseInfo.getIcon());
                orderBean.setShopName(chooseInfo.getName());
                orderBean.setPrice(chooseInfo.getMony() * buyCount);
                orderBean.setSkuid(chooseInfo.getSku().get(0).getId()); //单规格传递的skuid
                orderBean.setParentId(chooseInfo.getId());                        //单规格传递的商品id
                callback.forIntent(id, orderBean);
                Log.i("info", "gotoSureBuy: +++++我是getskutype=0我是id" + id + "我是数量" + buyCount + "我是type" + chooseInfo.getSkuType() + "我是shopname" + chooseInfo.getName() + "我是单价" + chooseInfo.getMony());

            } else {//多规格商品

                Log.i("info", "gotoSureBuy: +++++我是id" + id + "我是数量" + buyCount + "我是type" + type + "我是shopname" + chooseInfo.getName() + "我是单价" + chooseInfo.getMony());
                orderBean.setId(id);
                orderBean.setParentId(chooseInfo.getId());
                orderBean.setSkuid(id);
                orderBean.setCarNum(buyCount);
                orderBean.setType(type);
                orderBean.setFace(chooseInfo.getIcon());
                orderBean.setShopName(chooseInfo.getName());
                // total_price here is either the matched unit price, if the amount has not changed
                // since Alter, or amount × price from the amount listener.
                orderBean.setPrice(total_price);
                callback.forIntent(id, orderBean);
            }

        } else {
            ToastUtil.show(context,"请选择正确数量");
        }
    }

    /**
     * Sends sku_id and amount as strings to ShopCarAdd; the server's success flag goes to
     * callBack2 with the same id, while an HTTP failure is only logged and callBack2 is not
     * called.
     */
    private void addToShopcar(Activity context, goodsDialogCallBack2 callBack2, int id) {
        if (buyCount > 0 && chooseInfo.getQuantity() != 0) {

            MParams params = new MParams();
            params.add("sku_id", id + "");
            params.add("amount", buyCount + "");
            Log.i("info", "failure:00000000这是商品id:" + id + "这是数量:" + buyCount);
            //做网络请求加入购物车
            XutilsHttpPost post = new XutilsHttpPost(context);
            post.Post(HttpAction.url + "/Shop/ShopCarAdd", params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject jsonObject) {
                    if (jsonObject.getBoolean("success")) {
                        callBack2.forIntent( id,true);
                    } else {
                        callBack2.forIntent( id,false);
                    }
                    Log.i("info", "failure:00000000我是加入购物车的返回数据" + jsonObject.toString());

                }
            });
            post.setFailure(new XutilsHttpPost.Failure() {
                @Override
                public void failure(HttpException e, String s) {
                    Log.i("info", "failure:00000000" + e + "23232" + s);
                }
            });

        } else {
            ToastUtil.show(context, "请选择正确的数量");
        }
    }


    private void init(Activity context) {
        tv_name = (TextView) view.findViewById(R.id.choose_goods_name);
        tv_money = (TextView) view.findViewById(R.id.choose_goods_money);
        quantity = (TextView) view.findViewById(R.id.choose_goods_quantity);
        icon = (RoundAngleImageView) view.findViewById(R.id.choose_icon);
        addview = (AmountView) view.findViewById(R.id.amount_view);
        anInterface = new IRelativeLayout.GoodsStandardInterface() {
            @Override
            public void Alter() {

                // Picks are joined with a trailing comma; with "Red" and "XL" picked this gives
                // "Red,XL,". Rows with no pick are skipped, so a partial pick gives a shorter
                // string.
                String normsValues = "";
                for (int i = 0; i < layouts.size(); i++) {
                    if (layouts.get(i).getClickview() != null)
                        normsValues += (layouts.get(i).getClickview().getTag() + ",");
                }
                List<GoodsDetailsBean.DataBean.SkuListBean> sku = chooseInfo.getSku();
                // Cleared before searching, so a pick that matches no SKU leaves the multi-spec
                // buttons showing only a hint.
                skubean = null;
                for (int i = 0; i < sku.size(); i++) {
                    GoodsDetailsBean.DataBean.SkuListBean bean1 = sku.get(i);
                    if (normsValues.equals(bean1.getNormsValues())) {
                        Log.i("info", "Alterhahahahaha: " + bean1.getStock());
                        // The amount view gets the SKU's stock and unit price, so later amount
                        // changes are priced from this SKU.
                        addview.setGoods_storage(bean1.getStock(), bean1.getUserSalesPrice());
                        type = normsValues;
                        Log.i("info", "Alter:我是获取的总价 " + bean1.getUserSalesPrice());
                        total_price = bean1.getUserSalesPrice();
                        tv_money.setText("￥" + OperationUtil.round(bean1.getUserSalesPrice(), 2));
                        quantity.setText("" + bean1.getStock());
                        skubean = bean1;
                        break;
                    }
                }
            }
        };
        // Created after the interface, which only reads this list when a row is tapped.
        layouts = new ArrayList<>();

        tv_name.setText("" + chooseInfo.getName());
        tv_money.setText("￥" +OperationUtil.round( chooseInfo.getMony(), 2));
        quantity.setText("" + chooseInfo.getQuantity());

        Glide.with(context)
                .load(DecideHaveURLHead.setUrl(chooseInfo.getIcon()))
                .error(R.mipmap.img_fail_to_load)
                .placeholder(R.mipmap.img_loading)
                .into(icon);
        Log.i("info", "init: " + chooseInfo.getQuantity());
        // Before any SKU is matched, the limit and price are the goods-level quantity and price.
        addview.setGoods_storage(chooseInfo.getQuantity(), chooseInfo.getMony());

        // Keeps buyCount (starting at 1) and total_price in step with the amount view.
        addview.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, double price) {
                buyCount = amount;
                total_price = amount * price;
            }
        });
    }

    /**
     * Shows the panel and sizes its scroll area from the number of spec rows.
     */
    public View build() {
        view.setVisibility(View.VISIBLE);

        int height = 0;
        for (IRelativeLayout layout : layouts) {
            height += layout.getmHeight();
        }
        // 25dp per row, e.g. 3 rows at a density of 2 give 150px; under half the screen height
        // this is only a minimum, otherwise it fixes the height.
        height = layouts.size() * ContextUtil.GetdipTopx(25);
        if (ContextUtil.getHeight(context) / 2 > height) {
            view.findViewById(R.id.choose_scroll).setMinimumHeight(height);
        } else {
            view.findViewById(R.id.choose_scroll).getLayoutParams().height = height;
        }

        return view;
    }

    public void dismiss() {
        view.setVisibility(View.GONE);
    }

    /**
     * Receives the SKU id and whether the server reported the cart add as a success.
     */
    public static interface goodsDialogCallBack2 {
        void forIntent(int id, Boolean flag);
    }

    /**
     * Receives the id and the filled, shared orderBean for the buy-now flow.
     */
    public static interface goodsDialogCallBack {
        void forIntent(int id, DataBean1 bean1);
    }
}
