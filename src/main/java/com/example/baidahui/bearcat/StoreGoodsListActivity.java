/*
 * Shows one category's products in a two-column pull-to-refresh grid, and lets a signed-in user
 * pick a spec and then buy or add to the cart from that grid. initData takes the category ids from
 * the launching intent and keeps them in parent_id and goods_id. loadData posts them as type and
 * type2, parses the reply with Gson and passes the result to the handler, which builds the adapter
 * on the first load and only redraws it on a refresh. The adapter's position callback fetches the
 * product's details and opens ChooseGoodsDialog, whose callbacks lead to the order or cart
 * screens.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.MyStoreListGoodsAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.ChooseInfo;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.Info.GoodsDetailsBean;
import com.example.baidahui.bearcat.Info.StoreGoodsListBean;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.ShopCarDialog;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.ChooseGoodsDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsListActivity extends BaseActivity {
    private XRecyclerView rv;
    private String goods="商品列表";
    private MyStoreListGoodsAdapter adapter;
    /**
     * Page number and page size are sent with every request; nothing here changes them and
     * load-more is turned off, so every load, refresh included, asks for page 1 with 10 items.
     */
    private int index=1;
    private int size=10;
    /**
     * The first reply replaces this reference with the parsed list before the adapter is built
     * from it; refreshes then clear and refill that same object, which is why the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    private List<StoreGoodsListBean.DataBean.ListBean>list=new ArrayList<>();
    //需要加载的值
    private String parent_id;
    /**
     * goods_id and parent_id hold the ids initData chose, so onRefresh can repeat the same query.
     */
    private String goods_id;

    /**
     * These codes are used as handler message codes and as the whichone argument of loadData:
     * ISFIRST builds the adapter, ISREFRESH redraws the existing one and ends the refresh spinner.
     */
    public static final int ISFIRST=0;
    public static final int ISREFRESH=1;
    /**
     * Network callbacks post here instead of touching views, so building and notifying the adapter
     * run on the thread this handler was created on, along with the activity.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==ISFIRST){
                setWhichAdapter(list);
            }else if (msg.what==ISREFRESH){
                // The adapter already exists here, because the refresh listener is only attached
                // in setWhichAdapter, after the first page is built.
                adapter.notifyDataSetChanged();
                rv.refreshComplete();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_goodslist);

        initTitle(goods);
        findView();
        // The title and rv must exist before initData, because the first reply ends in
        // setWhichAdapter, which uses rv.
        initData();
    }
    /**
     * The adapter gets two callbacks: one with a tag and a product id string for opening the
     * details page, and one with a product id and a row position for the spec dialog.
     */
    private void setWhichAdapter(final List<StoreGoodsListBean.DataBean.ListBean> list){
        adapter = new MyStoreListGoodsAdapter(this, list, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int tag, String id) {
                // Only tag 1 opens StoreGoodsDetailsActivity, passing the id under
                // storegoodslist_key; any other tag is ignored.
                if (1==tag){
                    Intent intent=new Intent(StoreGoodsListActivity.this,StoreGoodsDetailsActivity.class);
                    intent.putExtra("storegoodslist_key",id);
                    startActivity(intent);
                }
            }

            @Override
            public void ViewTouchCallback(int id, int posiion) {
                // A non-empty token counts as signed in; otherwise the login screen opens instead
                // of the spec dialog.
                if (UserInfo.Token.length()!=0){
                    setViewShow(id,posiion);
                }else {
                    startActivity(new Intent(StoreGoodsListActivity.this,LoginActivity.class));
                }
            }

        });
        rv.setLayoutManager(new GridLayoutManager(this,2));
        rv.setAdapter(adapter);
        // With paging off, only onRefresh below does any work.
        rv.setLoadingMoreEnabled(false);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(parent_id,goods_id,ISREFRESH);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
    /**
     * The classify extras are used when storegoodsclassify_key1 is present; otherwise the fragment
     * extras are used when storefragment_key511 is present. Note that the first route is tested by
     * its parent id and the second by its child id. If neither extra is set, no request is sent
     * and the grid stays empty.
     */
    private void initData() {
        String classifyParentId = getIntent().getStringExtra("storegoodsclassify_key1");
        String classifyId=getIntent().getStringExtra("storegoodsclassify_key2");
        String fragmentParentId=getIntent().getStringExtra("storefragment_key510");
        String fragmentId=getIntent().getStringExtra("storefragment_key511");
        //DATA1
        if (classifyParentId!=null){
            parent_id=classifyParentId;
            goods_id=classifyId;
            loadData(classifyParentId,classifyId,ISFIRST);
        }
        //DATA2
        else if (fragmentId!=null){
            parent_id=fragmentParentId;
            goods_id=fragmentId;
            loadData(fragmentParentId,fragmentId,ISFIRST);
        }
    }

    /**
     * whichone is passed through to the handler, so the reply either builds the adapter or
     * refreshes it; a reply whose success flag is false sends no message.
     */
    private void loadData(final String id_parent, final String id, final int whichone) {
            MParams mParams=new MParams();
            mParams.add("type",id_parent);
            mParams.add("type2",id);
            mParams.add("index",index+"");
            mParams.add("size",size+"");
            new XutilsHttpPost().Post(HttpAction.Action.storegoodslist, mParams, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    Gson gson=new Gson();
                    Log.i("info", "getjson:这个是商城列表的数据 "+obj);
                    StoreGoodsListBean bean = gson.fromJson(obj.toString(),StoreGoodsListBean.class);
                    if (bean.isSuccess()){
                        if (whichone==ISFIRST){
                            //初始完数据后马上put数据到handler然后走setWhichAdapter();
                            list=bean.getData().getList();
                            handler.sendEmptyMessage(whichone);
                        }
                        if (whichone==ISREFRESH) {
                            // The list is cleared and refilled rather than reassigned, so the
                            // object the adapter holds is the one that changes.
                            list.clear();
                            list.addAll(bean.getData().getList());
                            handler.sendEmptyMessage(whichone);
                        }
                    }
                }
            });

    }
    private void findView() {
        rv= (XRecyclerView) findViewById(R.id.rv);
    }

    private void initTitle(String s){
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightImageRes(R.mipmap.icon_shopcar).setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextUtil.intentLogin(StoreGoodsListActivity.this)) {
                    Intent intent = new Intent(StoreGoodsListActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                }
            }
        }).setMiddleTitleText(s).build();
    }
    /**
     * posiion must be a valid index into list. Stock and lowest price come from that list row,
     * while title, specs, SKUs, id and image come from the ProductGetInfo request for id.
     */
    private void setViewShow(int id, final int posiion) {
        int id1 = list.get(posiion).getId();
        Log.i("info", "getjson: "+id1+"判断左右两边是不是相等"+id);
        final int stockTotal = list.get(posiion).getStockTotal();
        final double minPrice = list.get(posiion).getUserMinPrice();
        MParams mParams = new MParams();
        mParams.add("id",id+"");
        new XutilsHttpPost().Post(HttpAction.url + "/Shop/ProductGetInfo", mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Gson gson=new Gson();
                GoodsDetailsBean bean = gson.fromJson(obj.toString(),GoodsDetailsBean.class);
                if (bean.getData()!=null && !bean.getData().getSkuList().isEmpty()){
                    List<GoodsDetailsBean.DataBean.SkuListBean> skuList=bean.getData().getSkuList();
                    final List<GoodsDetailsBean.DataBean.NormsListBean> normsList=bean.getData().getNormsList();
                    int type=bean.getData().getSkuType();
                    // Builds the standard table with the names first, then each spec's item list,
                    // and the empty list last. The table starts as [empty], each lists.add(j,
                    // items) inserts before that empty entry, and add(0, names) goes in front.
                    // With two specs named colour and size the result is [[colour, size],
                    // colourItems, sizeItems, []].
                    List<List<String>>lists = new ArrayList<>();
                    List<String >emptyList = new ArrayList<>();
                    lists.add(emptyList);
                    List<String>nameList=new ArrayList<>();
                    for (int j = 0 ; j < normsList.size() ;j++){
                        GoodsDetailsBean.DataBean.NormsListBean bean1 = normsList.get(j);
                        List<String> itemList = bean1.getItemList();
                        String name = bean1.getName();
                        nameList.add(name);
                        lists.add(j,itemList);
                    }
                    lists.add(0,nameList);
                    ChooseInfo info = new ChooseInfo();
                    info.setName(bean.getData().getTitle());
                    info.setMony(minPrice);
                    info.setQuantity(stockTotal);
                    info.setStandard(lists);
                    // The first SKU is the default selection; a response without SKUs gets the
                    // error toast below.
                    info.setSkuid(bean.getData().getSkuList().get(0).getId());          //默认sku的id
                    info.setSku(skuList);
                    info.setId(bean.getData().getId());
                    info.setIcon(bean.getData().getFace());
                    info.setSkuType(type);
                    info.setTag(3);
                    info.setPurchaseORwarehouse(true);
                    // The first callback opens order submission, with the chosen DataBean1 in a
                    // Bundle under key and the tag extra set to the string 1. The second shows
                    // ShopCarDialog with the changed flag, and that dialog's action opens the
                    // cart.
                    new ChooseGoodsDialog(StoreGoodsListActivity.this,info,new ChooseGoodsDialog.goodsDialogCallBack(){
                        @Override
                        public void forIntent(int id,DataBean1 bean) {
                            Intent intent = new Intent(StoreGoodsListActivity.this, StoreSubmitOrderActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("key", bean);
                            intent.putExtra("storegoodsdetailsactivity_id", bundle);
                            intent.putExtra("storegoodsdetailsactivity_tag", "1");
                            startActivity(intent);
                        }
                    },new ChooseGoodsDialog.goodsDialogCallBack2(){
                        @Override
                        public void forIntent(int id, Boolean ischanged) {
                            ShopCarDialog.dialog(ischanged, StoreGoodsListActivity.this, new ShopCarDialog.DialogCallBack() {
                                @Override
                                public void DoAnyThing(DialogInterface dialog, int which) {
                                    startActivity(new Intent(StoreGoodsListActivity.this,ShopCarActivity.class));
                                }
                            });
                        }
                    }).build();
                }else {
                    ToastUtil.show("数据出错,请返回");
                }
            }
        });
    }


}
