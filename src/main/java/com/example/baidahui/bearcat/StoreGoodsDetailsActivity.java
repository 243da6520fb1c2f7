/*
 * Shows one store product and lets the user add it to the cart or buy it. onCreate binds views and
 * listeners, then posts the product id to the storegoodsdetails action. The reply is kept in the
 * bean field and fills the title, banner, stock and price text and the HTML description. When a
 * login token is present, a second request fills the cart badge. The buy and add-to-cart buttons
 * later read the same bean in addData, which builds a ChooseInfo and opens ChooseGoodsDialog. That
 * dialog's callbacks either open order submission or show the cart result and refresh the badge.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.ChooseInfo;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Info.GlideImageLoader;
import com.example.baidahui.bearcat.Info.GoodsDetailsBean;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.ShopCarDialog;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.ChooseGoodsDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoreGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_stock, tv_introduce, tv_vipprice, tv_dot;
    private Banner banner;
    private WebView webView;
    private RelativeLayout layout_store, layout_car;
    private Button btn_addshopcar, btn_buy;

    /**
     * The stock, title and member price are copied from the reply by setMassage and handed to the
     * dialog by addData; before a reply they are 0, null and 0.0.
     */
    private int total;
    /**
     * Starts as an empty placeholder, so a button tap before the reply still passes an object to
     * addData, whose data check then decides.
     */
    private GoodsDetailsBean bean = new GoodsDetailsBean();
    /**
     * Holds the banner URLs after DecideHaveURLHead.setUrl has processed them; setBannerForList
     * appends to it.
     */
    private List<String> list_imgurl = new ArrayList<>();
    private String name;
    private double price_vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storegoods_details);

        // findView must come first: the listeners attach to the views it finds, and the network
        // callback writes into them.
        findView();
        setListenner();
        initData();
    }

    private void setListenner() {
        layout_car.setOnClickListener(this);
        layout_store.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_addshopcar.setOnClickListener(this);
    }

    private void initData() {
        MParams mParams = new MParams();
        // The id comes from whichever intent extra is present; if none is, an empty string is
        // sent.
        mParams.add("id", getGoodsDetailsMassage());

        XutilsHttpPost http = new XutilsHttpPost();
        http.Post(HttpAction.Action.storegoodsdetails, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Log.i("info", "getjson: 我是具体商品的javabean" + obj.toString());
                Gson gson = new Gson();
                bean = gson.fromJson(obj.toString(), GoodsDetailsBean.class);
                // A reply without data (no such product) fills nothing; the buttons then show the
                // same toast.
                if (bean.getData() == null) {
                    ToastUtil.show("数据出错,请返回");
                    return;
                }
                // The reply is applied in order: title, banner, text fields, then the description.
                // Each step reads bean.getData(), which the check above guarantees is not null.
                String title = bean.getData().getTitle();
                initTitle(title);
                setBannerForList(bean);
                setMassage(bean);
                setIntroduce(bean);
                // The cart count is fetched only when a token exists, since the count belongs to a
                // logged-in user.
                if(UserInfo.Token.length()!=0){
                    showDotnumber();}
            }
        });


    }

    //获取购物车数量
    private void showDotnumber() {
        MParams mParams = new MParams();
        XutilsHttpPost http = new XutilsHttpPost(this);
        http.Post(HttpAction.Action.storegetcarnumber, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Boolean success = obj.getBoolean("success");
                // On a failed reply the badge keeps its previous text. On success the integer is
                // shown as text, for example 4 becomes "4".
                if(success){
                    Integer data = obj.getInteger("data");
                    tv_dot.setText(data+"");
                }
                Log.i("info", "getjson: "+success+"1111111"+obj.toString());
            }
        });
    }

    /**
     * Checks the four extras in a fixed precedence: details, list, classify, then shopping cart.
     * For example, if both the list and the classify keys are set, the list value wins.
     */
    private String getGoodsDetailsMassage() {
        String s = "";
        String detailsKey = getIntent().getStringExtra("storedetails_key");
        String listKey = getIntent().getStringExtra("storegoodslist_key");
        String classifyKey = getIntent().getStringExtra("storegoodsclassify_key3");
        String shopCarKey = getIntent().getStringExtra("shopcar_key");

        if (detailsKey != null) {
            s = detailsKey;
        } else if (listKey != null) {
            s = listKey;
        } else if (classifyKey != null) {
            s = classifyKey;
        } else if (shopCarKey != null) {
            s = shopCarKey;
        }
        return s;
    }

    private void setMassage(GoodsDetailsBean bean) {
        // These values are kept in fields as well as shown, because addData copies them into the
        // dialog later.
        total = bean.getData().getStockTotal();
        name = bean.getData().getTitle();
        price_vip = bean.getData().getUserMinPrice();
        tv_stock.setText("库存:" + total);
        tv_introduce.setText(name);
        tv_vipprice.setText("售价：￥" + price_vip);

    }

    /**
     * tag goes to the dialog. onClick passes 1 for add-to-cart and 0 for buy-now.
     */
    private void addData(int tag, GoodsDetailsBean bean) {

        // Without data or with an empty SKU list, the dialog cannot pick a default SKU, so only
        // the error toast appears.
        if (bean.getData() != null && !bean.getData().getSkuList().isEmpty()) {
            List<GoodsDetailsBean.DataBean.SkuListBean> skulist = bean.getData().getSkuList();
            List<GoodsDetailsBean.DataBean.NormsListBean> list = bean.getData().getNormsList();
            int type = bean.getData().getSkuType();

            // Traces to the names of all the norms first, then each norm's item list in order,
            // then the initial empty list last. For example, norms A and B give [names, itemsA,
            // itemsB, empty].
            List<List<String>> mList_ALL = new ArrayList<>();
            List<String> emptyList = new ArrayList<>();
            mList_ALL.add(emptyList);

            List<String> nameList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GoodsDetailsBean.DataBean.NormsListBean mBean = list.get(i);
                List<String> itemList = mBean.getItemList();
                String normName = mBean.getName();
                nameList.add(normName);

                mList_ALL.add(i, itemList);
            }
            // 规格名称集合放在最前面
            mList_ALL.add(0, nameList);

            ChooseInfo info = new ChooseInfo();
            if (name != null) {
                info.setName("" + name);
            }
            info.setMony(price_vip);
            info.setTag(tag);
            info.setQuantity(total);
            info.setStandard(mList_ALL);
            // The first SKU's id is passed as the dialog's starting SKU.
            int skuid = bean.getData().getSkuList().get(0).getId();
            info.setId(bean.getData().getId());
            info.setSkuid(skuid);
            info.setSku(skulist);
            info.setIcon(bean.getData().getFace());
            info.setSkuType(type);
            //实例化，并调用build()方法
            new ChooseGoodsDialog(this, info, new ChooseGoodsDialog.goodsDialogCallBack() {
                @Override
                public void forIntent(int id, DataBean1 d) {
                    //参数1：上下文   参数2：要跳转的Activity
                    Intent intent = new Intent(StoreGoodsDetailsActivity.this, StoreSubmitOrderActivity.class);
                    Bundle b = new Bundle();
                    // The chosen order data is wrapped in a Bundle under "key". That Bundle is
                    // sent as the extra named "storegoodsdetailsactivity_id", along with a tag
                    // string of "1".
                    b.putSerializable("key", d);
                    intent.putExtra("storegoodsdetailsactivity_id", b);
                    intent.putExtra("storegoodsdetailsactivity_tag", "1");
                    startActivity(intent);
                }
            }, new ChooseGoodsDialog.goodsDialogCallBack2() {
                @Override
                public void forIntent(int id, Boolean success) {
                    // The count is refreshed only when adding succeeded. The result dialog is
                    // shown either way, with success passed through.
                    if(success){showDotnumber();}
                    ShopCarDialog.dialog(success, StoreGoodsDetailsActivity.this, new ShopCarDialog.DialogCallBack() {
                        @Override
                        public void DoAnyThing(DialogInterface dialog, int which) {
                            //跳转到购物车所在页面
                            startActivity(new Intent(StoreGoodsDetailsActivity.this, ShopCarActivity.class));
                        }
                    });
                }
            }).build();
        } else {
            ToastUtil.show("数据出错,请返回");
        }
    }

    private void setBannerForList(GoodsDetailsBean bean) {
        // Each image path passes through DecideHaveURLHead.setUrl before it is shown.
        List<String> l = bean.getData().getBannerImgList();
        for (int i = 0; i < l.size(); i++) {
            String s = l.get(i);
            list_imgurl.add(DecideHaveURLHead.setUrl(s));
        }
        setBanner(list_imgurl);
    }

    private void setBanner(List<String> list_imgurl) {
        //设置banner样式
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list_imgurl);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.RotateDown);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }

    private void findView() {
        banner = (Banner) findViewById(R.id.storedetail_banner);//banner
        webView = (WebView) findViewById(R.id.webview);//图文详情

        WebSettings settings = webView.getSettings();//是WebView的设置
        // The initial scale is derived so that a 760-pixel-wide page fills the screen width. For
        // example, 1520 px gives 1520/760 = 2.00, so 200 percent.
        webView.getSettings().setLoadWithOverviewMode(true);

        //下面的作用是让html界面自适应屏幕，让其全屏适配
        // 为了能使HTML能适应安卓设备，这里需要做个动态修改
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Locale.US forces a dot as the decimal separator. In a locale that uses a comma,
        // Float.valueOf could not parse the text and would throw.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String scale = df.format(dm.widthPixels / 760.0f);//保留2位小数
        int start = (int) (Float.valueOf(scale) * 100);
        webView.setInitialScale(start);

        // JavaScript is enabled for the description HTML. The cache mode prefers cached copies and
        // falls back to the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        layout_store = (RelativeLayout) findViewById(R.id.layout_store);
        layout_car = (RelativeLayout) findViewById(R.id.layout_car);
        tv_stock = (TextView) findViewById(R.id.storegoods_tv_stocktotal);
        tv_introduce = (TextView) findViewById(R.id.storedetails_tv_name);
        tv_vipprice = (TextView) findViewById(R.id.storedetails_tv_price);
        btn_addshopcar = (Button) findViewById(R.id.store_btn_addshopcar);
        btn_buy = (Button) findViewById(R.id.store_btn_buynow);
        tv_dot=(TextView)findViewById(R.id.storegoods_details_tv_number);
    }

    private void initTitle(String title) {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(title).build();
    }

    //开启轮播
    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows visibility: it starts here and stops in onStop, so the banner does not
        // rotate while the screen is hidden.
        banner.startAutoPlay();
    }

    //停止轮播
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_store:
                Intent intent1 = new Intent(StoreGoodsDetailsActivity.this, StoreActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_car:
                // A logged-out user who taps the cart, add or buy is sent to LoginActivity
                // instead.
                if (IsUer()) {
                    startActivity(new Intent(StoreGoodsDetailsActivity.this, ShopCarActivity.class));
                } else {
                    startActivity(new Intent(StoreGoodsDetailsActivity.this, LoginActivity.class));
                }

                break;
            case R.id.store_btn_addshopcar:
                //是否登录
                if (IsUer()) {
                    // The first argument is the tag for the dialog: 1 for add-to-cart and 0 for
                    // buy-now.
                    addData(1, bean);
                } else {
                    startActivity(new Intent(StoreGoodsDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.store_btn_buynow:
                if (IsUer()) {
                    addData(0, bean);
                } else {
                    startActivity(new Intent(StoreGoodsDetailsActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    //webview图文详情
    public void setIntroduce(GoodsDetailsBean bean) {
        //获取详情的内容
        String data = bean.getData().getContent();
        //html文本直接传到界面上展示
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // An about:blank base URL means the HTML has no site origin, so any relative links in it
        // will not resolve.
        webView.loadDataWithBaseURL("about:blank", data, mimeType, encoding, null);
    }

    public boolean IsUer() {
        //判断是否登录，根据token.length()
        return UserInfo.Token.length() != 0;//true代表登录
    }


}
