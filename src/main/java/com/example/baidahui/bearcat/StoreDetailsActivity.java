/*
 * Shows one store: a header with its logo, name and kind label, and a non-scrolling two-column
 * grid of its products. onCreate finds the views and calls initData, which takes the store id from
 * whichever of three intent extras is present, posts it to storedetails, and on a usable response
 * fills the header and productList before setRv and initTitle run. A product tap opens goods
 * details; the other tap, only with a non-empty UserInfo.Token, fetches that product's SKU data
 * and opens ChooseGoodsDialog, whose callbacks lead to order submission or the shopping cart.
 * productList is both what the adapter shows and what setViewShow indexes by position.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.baidahui.bearcat.Adapter.MyStoreDetailsAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.ChooseInfo;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Info.GoodsDetailsBean;
import com.example.baidahui.bearcat.Info.StoreDetailsBean;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.ShopCarDialog;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.ChooseGoodsDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends BaseActivity {
    private MyStoreDetailsAdapter adapter;
    private RecyclerView rv;
    private ImageView iv;
    private String name;
    private TextView tv_name;
    private TextView tv_type;
    /**
     * Starts empty and is replaced by the response list in initData before setRv gives it to the
     * adapter; setViewShow reads it by adapter position.
     */
    private List<StoreDetailsBean.DataBean.ProductListBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_storedetails);
        findView();
        // Exceptions thrown by initData itself are printed and otherwise ignored, leaving the
        // views empty.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRv() {
        adapter = new MyStoreDetailsAdapter(this, productList, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int tag, String name) {
                // Only tag 1 reacts, opening StoreGoodsDetailsActivity with the string as its key;
                // other string tags do nothing.
                if (tag == 1) {
                    Intent intent = new Intent(StoreDetailsActivity.this, StoreGoodsDetailsActivity.class);
                    intent.putExtra("storedetails_key", name);
                    startActivity(intent);
                }
            }

            @Override
            public void ViewTouchCallback(int id, int posiion) {
                if (UserInfo.Token.length() != 0) {
                    setViewShow(id, posiion);
                } else {
                    startActivity(new Intent(StoreDetailsActivity.this, LoginActivity.class));
                }
            }
        });

        rv.setAdapter(adapter);

        // Two columns; vertical scrolling is disabled on the grid itself.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv.setLayoutManager(manager);
    }

    private void initData() throws Exception {
        String id = initDataFromOther();
        MParams params = new MParams();
        params.add("id", id);
        XutilsHttpPost http = new XutilsHttpPost(this);
        http.Post(HttpAction.Action.storedetails, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Gson gson = new Gson();
                StoreDetailsBean bean = gson.fromJson(obj.toString(), StoreDetailsBean.class);

                // Header and productList are filled only when success is true and the product list
                // is non-empty. setRv and initTitle run either way, so a failed or empty response
                // leaves productList as the empty initial list and name null for the title.
                if (bean.isSuccess() == true && bean.getData().getProductList().size() != 0) {
                    StoreDetailsBean.DataBean.BusinessBean businessBean = bean.getData().getBusiness();
                    productList = bean.getData().getProductList();
                    // The logo URL is normalized by DecideHaveURLHead.setUrl, cached on disk with
                    // DiskCacheStrategy.ALL, shows a loading placeholder and then a failure image
                    // on error, and is passed through CircleTransform.
                    Glide.with(StoreDetailsActivity.this)
                            .load(DecideHaveURLHead.setUrl(businessBean.getLogo()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.img_loading)
                            .error(R.mipmap.img_fail_to_load)
                            .bitmapTransform(new CircleTransform(StoreDetailsActivity.this))
                            .into(iv);
                    name = businessBean.getBusinessName();
                    tv_name.setText(name);
                    // getIsIntegrity 0 and 1 each get their own label; any other value, e.g. 2,
                    // falls to the third label.
                    if (businessBean.getIsIntegrity() == 0) {
                        tv_type.setText("普通商家");
                    } else if (businessBean.getIsIntegrity() == 1) {
                        tv_type.setText("诚信商家");
                    } else {
                        tv_type.setText("其他商家");
                    }
                }
                setRv();
                initTitle(name);
            }
        });
    }

    private void findView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        iv = (ImageView) findViewById(R.id.listheadforstore_iv);
        tv_name = (TextView) findViewById(R.id.listheadforstore_tv_name);
        tv_type = (TextView) findViewById(R.id.listheadforstore_tv_type);
    }

    /**
     * Checks extras in fixed order: storefragment_key511 (set by StoreActivity), then
     * store_list_item, then storefragment_banner, and the first non-null one wins. With none
     * present it shows a toast and returns a fixed message text, which initData then sends as the
     * id.
     */
    private String initDataFromOther() {
        //获取上个界面的传值,开始
        String fromfirst = "";
        Intent intent = getIntent();
        String fragmentId = intent.getStringExtra("storefragment_key511");
        String listId = intent.getStringExtra("store_list_item");
        String bannerId = intent.getStringExtra("storefragment_banner");
        if (fragmentId != null){
            fromfirst = fragmentId;
        }else if (listId != null) {
            fromfirst = listId;
        }else if (bannerId != null){
            fromfirst = bannerId;
        }else{
            ToastUtil.show(this, "请求数据失败，请返回");
            fromfirst = "获取上个界面传值失败";
        } //获取上个界面的传值,结束
            return fromfirst;
    }

    private void initTitle(String s) {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder
                .setMiddleTitleText(s)
                .setRightImageRes(R.mipmap.icon_shopcar)
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ContextUtil.intentLogin(StoreDetailsActivity.this)) {
                            Intent intent = new Intent(StoreDetailsActivity.this, ShopCarActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    /**
     * Stock, minimum user price and title are read by position before the request, so postion must
     * be a valid index into productList; the id argument alone selects what storegoodsdetails
     * returns.
     */
    private void setViewShow(int id, int postion) throws JsonIOException {
        productList.get(postion).getId();
        final int stockTotal = productList.get(postion).getStockTotal();
        final double minPrice = productList.get(postion).getUserMinPrice();
        final String title = productList.get(postion).getTitle();

        MParams param = new MParams();
        param.add("id", id + "");
        XutilsHttpPost storegoodsdetailspost = new XutilsHttpPost();
        storegoodsdetailspost.Post(HttpAction.Action.storegoodsdetails,
                param, new XutilsHttpPost.GetJson() {
                    @Override
                    public void getjson(JSONObject obj) {
                        Gson gson = new Gson();
                        GoodsDetailsBean bean = gson.fromJson(obj.toString(), GoodsDetailsBean.class);
                        // Continues only when data is present and has at least one SKU; otherwise
                        // a toast is shown.
                        if (bean.getData() != null && !bean.getData().getSkuList().isEmpty()) {
                            List<GoodsDetailsBean.DataBean.SkuListBean> skuListBeen = bean.getData().getSkuList();
                            List<GoodsDetailsBean.DataBean.NormsListBean> standard_NameList = bean.getData().getNormsList();
                            int skuType = bean.getData().getSkuType();
                            // standardList ends with the norm names first and each norm's item
                            // list after them. Inserting with add(i, second) keeps pushing the
                            // initial empty list first to the end, and add(0, ...) then prepends
                            // the names. With norms A{x,y} and B{z} the result is
                            // [[A,B],[x,y],[z],[]].
                            List<List<String>> standardList = new ArrayList<>();
                            List<String> standard_name = new ArrayList<>();
                            List<String> first = new ArrayList<>();
                            standardList.add(first);
                            for (int i = 0; i < standard_NameList.size(); i++) {
                                GoodsDetailsBean.DataBean.NormsListBean normsListBean = standard_NameList.get(i);
                                List<String> second = normsListBean.getItemList();
                                String name = normsListBean.getName();
                                standard_name.add(name);
                                standardList.add(i, second);

                            }
                            standardList.add(0, standard_name);
                            ChooseInfo chooseInfo = new ChooseInfo();
                            chooseInfo.setName(title);
                            chooseInfo.setMony(minPrice);
                            chooseInfo.setQuantity(stockTotal);
                            chooseInfo.setStandard(standardList);
                            chooseInfo.setId(bean.getData().getId());
                            // The first SKU is the default pick; skuList was checked non-empty above.
                            chooseInfo.setSkuid(bean.getData().getSkuList().get(0).getId());
                            chooseInfo.setSku(skuListBeen);
                             chooseInfo.setIcon(bean.getData().getFace());
                            chooseInfo.setSkuType(skuType);
                            chooseInfo.setTag(3);
                            chooseInfo.setPurchaseORwarehouse(true);

                            // The dialog gets two callbacks: the first opens
                            // StoreSubmitOrderActivity with the chosen DataBean1, the second
                            // passes isCHange to ShopCarDialog, whose DoAnyThing callback opens
                            // the cart.
                            new ChooseGoodsDialog(StoreDetailsActivity.this,
                                    chooseInfo, new ChooseGoodsDialog.goodsDialogCallBack() {
                                @Override
                                public void forIntent(int tag, DataBean1 dataBean1) {
                                    Intent intent = new Intent(StoreDetailsActivity.this, StoreSubmitOrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    // putSerializable requires DataBean1 to be Serializable; the
                                    // bundle itself is nested as an extra under
                                    // storegoodsdetailsactivity_id, with tag extra "1" alongside.
                                    bundle.putSerializable("key", dataBean1);
                                    intent.putExtra("storegoodsdetailsactivity_id", bundle);
                                    intent.putExtra("storegoodsdetailsactivity_tag", "1");
                                    startActivity(intent);

                                }
                            }, new ChooseGoodsDialog.goodsDialogCallBack2() {
                                @Override
                                public void forIntent(int id, Boolean isCHange) {


                                    ShopCarDialog.dialog(isCHange, StoreDetailsActivity.this, new ShopCarDialog.DialogCallBack() {
                                        @Override
                                        public void DoAnyThing(DialogInterface dialog, int which) {
                                            startActivity(new Intent(StoreDetailsActivity.this, ShopCarActivity.class));
                                        }
                                    });
                                }
                            }).build();
                        } else {
                            ToastUtil.show("数据出错,请返回");
                        }
                    }
                });


    }

}
