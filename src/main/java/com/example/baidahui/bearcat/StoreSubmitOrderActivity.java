/*
 * Builds and submits a shop order from one of two sources: a single product bought directly, or a
 * list of items from the shopping cart. onCreate reads the launch intent in getResult, which fills
 * either bean or list_data and returns an item count. initView uses that count to draw one
 * OrderItemLaout row per item, show the total and fill the order fields. Tapping the address view
 * opens an area picker that stores province, city and district. Tapping submit runs requestData,
 * which checks the form and then posts to the cart or product endpoint through putDataToNet; a
 * successful response opens PaymentActivity.
 */
package com.example.baidahui.bearcat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.OperationUtil;
import com.example.baidahui.bearcat.Utils.PhoneFormatCheckUtils;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Views.SelectAddressDialog;
import com.example.baidahui.bearcat.Widget.OrderItemLaout;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.SelectAddressInterface;

import java.util.List;

/**
 * Handles clicks for the address view and the submit button itself; both listeners are attached
 * only when there is at least one item to order.
 */
public class StoreSubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The product for a direct purchase; set only when the intent tag is "1", otherwise it stays
     * null.
     */
    private DataBean1 bean;
    private EditText name, tell, srcim, et_buyermessage;
    private TextView src, tv_money;
    private SelectAddressDialog dialog;
    /**
     * province, city and district are written only by the area dialog callback; oneid, onecount
     * and productId are filled only on the direct-purchase path, as strings ready for the request.
     */
    private String province, city, district, oneid, onecount, productId;
    private int type;
    private LinearLayout list;
    /**
     * Starts empty and gains one "id," entry per cart item; requestData treats a non-empty value
     * as the sign of a cart order, so the direct-purchase path must leave it empty.
     */
    private String skuIds = "";
    /**
     * Cart items passed in the "shopcar_key1" bundle; null unless the activity was opened from the
     * cart.
     */
    private List<DataBean1> list_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_submit_order);
        initTitle();
        // getResult must run before initView, because it fills bean or list_data, which initView
        // reads.
        int result = getResult();//得到下单的结果
        initView(result);
    }

    //得到下单的结果，如果不是直接下单，那么就是购物车类型的下单
    private int getResult() {
        String tag = getIntent().getStringExtra("storegoodsdetailsactivity_tag");
        Bundle bundle = getIntent().getBundleExtra("shopcar_key1");

        // 0 means there is nothing to order, 1 means a direct purchase (or a cart with one item),
        // and any other value is the number of cart items.
        int result = 0;
        // The tag wins over the cart bundle: if both extras are present, only the direct product
        // is used.
        if (tag != null && tag.equals("1")) {
            //如果是1，意味着是直接下单的
            Bundle bundle1 = getIntent().getBundleExtra("storegoodsdetailsactivity_id");
            // Assumes the "storegoodsdetailsactivity_id" bundle is present whenever the tag is
            // "1"; a missing bundle throws here.
            bean = (DataBean1) bundle1.getSerializable("key");
            result = 1;
        } else {
            if (bundle != null) {
                //说明是在购物车里面提交订单
                list_data = (List<DataBean1>) bundle.getSerializable("shopcar_key");
                // A cart bundle with an empty list gives 0, so it is handled the same way as
                // having no data at all.
                result = list_data.size();
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the form views every time, but builds the order rows and wires the click listeners
     * only when result is non-zero.
     */
    private void initView(int result) {
        name = (EditText) findViewById(R.id.store_submit_order_name);
        tell = (EditText) findViewById(R.id.store_submit_order_tell);
        srcim = (EditText) findViewById(R.id.store_submit_order_srcim);
        et_buyermessage = (EditText) findViewById(R.id.submit_order_message);
        src = (TextView) findViewById(R.id.store_submit_order_src);
        tv_money = (TextView) findViewById(R.id.submit_order_tvtotalprice);

        //两者都不是时不能下单
        if (result != 0) {

            //说明两者有一个，后面的逻辑
            list = (LinearLayout) findViewById(R.id.order_item_list);
            // The bean check tells the two sources apart when result is 1: a one-item cart leaves
            // bean null and falls through to the cart branch.
            if (result == 1 && bean != null) {
                //如果是直接下单
                DataBean1 item = new DataBean1();
                item.setShopName("商品名:" + bean.getShopName());//设置名字
                item.setType(bean.getType());//设置颜色大小等
                item.setCarNum(bean.getCarNum());//购买数量
                // The direct product carries the total price for its quantity, so the row shows
                // the unit price: a price of 90.0 with carNum 3 shows 30.0.
                item.setPrice(bean.getPrice() / bean.getCarNum());//设置价格
                item.setFace(bean.getFace());//设置图片
                OrderItemLaout orderItemLaout = new OrderItemLaout(this, item);
                this.list.addView(orderItemLaout);
                //单个产品下的数量
                onecount = "" + bean.getCarNum();
                productId = "" + bean.getParentId();
                oneid = "" + bean.getSkuid();
                //设置总金额
                tv_money.setText("￥" + OperationUtil.round(bean.getPrice(), 2));
            } else {
                // list_data is non-null here, because a non-zero result on this path came from the
                // cart bundle.
                if (list_data.size() != 0) {
                    //如果是购物车类型的下单
                    double totalprice = 0;
                    // result equals list_data.size(), so the loop visits every cart item exactly
                    // once.
                    for (int i = 0; i < result; i++) {
                        DataBean1 item = new DataBean1();
                        DataBean1 bean1 = list_data.get(i);
                        Log.i("info", "initView:2222222 " + bean1.getShopName());
                        item.setShopName(bean1.getShopName());//设置名字
                        item.setType(bean1.getType());//设置颜色大小等
                        item.setCarNum(bean1.getCarNum());//购买数量
                        //总金额=当前产品的总金额
                        totalprice += bean1.getPrice() * bean1.getCarNum();
                        item.setPrice(bean1.getPrice());//设置价格
                        item.setFace(bean1.getFace());//设置图片
                        // Each item adds its id and a trailing comma, so ids 12 and 15 give skuIds
                        // "12,15,".
                        String skuID = "" + bean1.getId() + ",";
                        if (!skuID.isEmpty()) {
                            skuIds += skuID;
                        }
                        OrderItemLaout orderItemLaout = new OrderItemLaout(this, item);
                        this.list.addView(orderItemLaout);
                    }
                    //设置总金额
                    tv_money.setText("￥" + OperationUtil.round(totalprice, 2));
                }
            }
            // Read from the intent with a default of 0; no other method shown here reads it.
            type = getIntent().getIntExtra("submitorder", 0);
            // The listeners are set only here, so when result is 0 the address view and the submit
            // button do nothing.
            src.setOnClickListener(this);
            findViewById(R.id.store_submit_order_btn).setOnClickListener(this);
        }

    }

    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText("订单提交").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The address view hides the keyboard and opens the area picker; the submit button starts
        // validation and the request.
        switch (v.getId()) {
            case R.id.store_submit_order_src:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(StoreSubmitOrderActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                // The dialog is created on the first tap and reused, so later taps reopen the same
                // picker with the same callback.
                if (dialog == null)
                    dialog = new SelectAddressDialog(this, new SelectAddressInterface() {
                        @Override
                        public void setAreaString(String provinceString, String cityString, String districtString) {
                            province = provinceString;
                            city = cityString;
                            district = districtString;
                            // The combined text is what requestData checks to decide whether an
                            // area was chosen; the three parts are kept separately for the
                            // request.
                            src.setText(provinceString + cityString + districtString);
                        }
                    }, 3, null);
                dialog.showDialog();
                break;
            case R.id.store_submit_order_btn:
                requestData();
                break;
        }
    }

    //请求数据
    private void requestData() {
        // Checks the fields in screen order and stops at the first problem: name, phone (which
        // must be present and pass the phone-format check), area, then detailed address. The buyer
        // message is optional.
        String namestr = name.getText().toString();
        if (namestr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            name.requestFocus();
            return;
        }
        String tellstr = tell.getText().toString();
        if (tellstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            tell.requestFocus();
            return;
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(tellstr)) {
            //手机号是否正确
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        // The area view only gets text from the dialog callback, so a non-empty value here means
        // province, city and district have been set.
        String srcstr = src.getText().toString();
        if (srcstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            src.requestFocus();
            return;
        }
        String srcimstr = srcim.getText().toString();
        if (srcimstr.isEmpty()) {
            ToastUtil.show("请完整输入信息");
            srcim.requestFocus();
            return;
        }
        // Recipient and address fields are the same for both order types; the fields added after
        // this depend on the source.
        MParams params = new MParams();
        params.add("Name", namestr);//收件人名字
        params.add("Tel", tellstr);//收件人电话
        params.add("ProvinceName", province);
        params.add("CityName", city);
        params.add("AreaName", district);
        params.add("Address", srcimstr);//详细地址
        params.add("Remark", et_buyermessage.getText().toString());//买家留言
        // The cart path sends the comma-joined SKU ids; the direct path sends one SKU id, the
        // product id and the quantity, each to its own endpoint.
        if (!skuIds.isEmpty()) {//如果skuIds不为空，那么说明是购物车提交的
            Log.i("info", "requestData:getjson:我是购物车订单提交  " + skuIds);
            params.add("SkuIds", skuIds);//产品的skuid，多个的话用英文逗号隔开
            putDataToNet(params, HttpAction.Action.storesubmitbycar);
            Log.i("info", "getjson:我是购物车订单提交 " + params.toString());
        } else {//否则的话，就是直接从商品购买下单的订单
            params.add("SkuId", oneid);//产品的skuid
            params.add("ProductId", productId);//产品的id
            params.add("Amount", onecount);//购买数量
            putDataToNet(params, HttpAction.Action.storesubmitbyproduct);
            Log.i("info", "getjson:我是购物车订单提交 :我是从单个商品直接提交的数据");
            Log.i("info", "getjson:我是购物车订单提交 " + params.toString());
        }
    }

    //将数据提交网络
    private void putDataToNet(MParams params, String action) {
        // Posts the parameters to the given action and handles the JSON reply in the callback.
        XutilsHttpPost httpPost = new XutilsHttpPost(this);
        //通过下单的结果来返回不同的网络请求url
        httpPost.Post(action, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject info) {
                Log.i("info", "getjson:我是购物车订单提交 " + info.toString());
                // Unboxing assumes the reply always contains "success"; a missing key would throw
                // here.
                Boolean isSuccess = info.getBoolean("success");
                if (isSuccess) {
                    // On success the "message" field holds the order serial, passed to
                    // PaymentActivity as "Sn".
                    String sn = info.getString("message");
                    //startActivity
                    Intent intent = new Intent(StoreSubmitOrderActivity.this, PaymentActivity.class);
                    intent.putExtra("Sn", sn);
                    // Store orders always use the user type -5, which tells them apart from the
                    // user-type orders sent by SubmitOrderActivity.
                    intent.putExtra("UserType", -5);
                    startActivity(intent);
                } else if (isSuccess == true && !info.getString("message").equals("3")) {
                    ToastUtil.show(StoreSubmitOrderActivity.this, info.getString("message"));
                } else {
                    ToastUtil.show(StoreSubmitOrderActivity.this, info.getString("message"));
                }
            }
        });
    }


    /**
     * Maps a province name to the string-array resource of the same name; unknown names return an
     * empty array rather than null.
     */
    public String[] addshi(String name) {
        String[] list;
        if (name.equals("北京")) {
            list = getResources().getStringArray(R.array.北京);
        } else if (name.equals("天津")) {
            list = getResources().getStringArray(R.array.天津);
        } else if (name.equals("河北")) {
            list = getResources().getStringArray(R.array.河北);
        } else if (name.equals("山西")) {
            list = getResources().getStringArray(R.array.山西);
        } else if (name.equals("内蒙古")) {
            list = getResources().getStringArray(R.array.内蒙古);
        } else if (name.equals("辽宁")) {
            list = getResources().getStringArray(R.array.辽宁);
        } else if (name.equals("吉林")) {
            list = getResources().getStringArray(R.array.吉林);
        } else if (name.equals("黑龙江")) {
            list = getResources().getStringArray(R.array.黑龙江);
        } else if (name.equals("上海")) {
            list = getResources().getStringArray(R.array.上海);
        } else if (name.equals("江苏")) {
            list = getResources().getStringArray(R.array.江苏);
        } else if (name.equals("浙江")) {
            list = getResources().getStringArray(R.array.浙江);
        } else if (name.equals("安徽")) {
            list = getResources().getStringArray(R.array.安徽);
        } else if (name.equals("福建")) {
            list = getResources().getStringArray(R.array.福建);
        } else if (name.equals("江西")) {
            list = getResources().getStringArray(R.array.江西);
        } else if (name.equals("山东")) {
            list = getResources().getStringArray(R.array.山东);
        } else if (name.equals("河南")) {
            list = getResources().getStringArray(R.array.河南);
        } else if (name.equals("湖北")) {
            list = getResources().getStringArray(R.array.湖北);
        } else if (name.equals("湖南")) {
            list = getResources().getStringArray(R.array.湖南);
        } else if (name.equals("广东")) {
            list = getResources().getStringArray(R.array.广东);
        } else if (name.equals("广西")) {
            list = getResources().getStringArray(R.array.广西);
        } else if (name.equals("海南")) {
            list = getResources().getStringArray(R.array.海南);
        } else if (name.equals("重庆")) {
            list = getResources().getStringArray(R.array.重庆);
        } else if (name.equals("四川")) {
            list = getResources().getStringArray(R.array.四川);
        } else if (name.equals("贵州")) {
            list = getResources().getStringArray(R.array.贵州);
        } else if (name.equals("云南")) {
            list = getResources().getStringArray(R.array.云南);
        } else if (name.equals("西藏")) {
            list = getResources().getStringArray(R.array.西藏);
        } else if (name.equals("陕西")) {
            list = getResources().getStringArray(R.array.陕西);
        } else if (name.equals("甘肃")) {
            list = getResources().getStringArray(R.array.甘肃);
        } else if (name.equals("青海")) {
            list = getResources().getStringArray(R.array.青海);
        } else if (name.equals("宁夏")) {
            list = getResources().getStringArray(R.array.宁夏);
        } else if (name.equals("新疆")) {
            list = getResources().getStringArray(R.array.新疆);
        } else if (name.equals("台湾")) {
            list = getResources().getStringArray(R.array.台湾);
        } else if (name.equals("香港")) {
            list = getResources().getStringArray(R.array.香港);
        } else if (name.equals("澳门")) {
            list = getResources().getStringArray(R.array.澳门);
        } else {
            // An unknown or misspelled name ends up here, so callers get a zero-length array.
            list = new String[]{};
        }
        return list;
    }
}
