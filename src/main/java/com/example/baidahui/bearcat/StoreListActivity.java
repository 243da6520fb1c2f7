/*
 * Lists stores in a vertical pull-to-refresh list that loads seven per page. Tapping a store opens
 * its details page, and the title bar opens the cart once the user is signed in. initData posts a
 * page index and size, parses the reply with Gson, updates list and sends a code to the handler,
 * which builds the view on the first load or redraws it after a refresh or load-more. index_all
 * holds the page last asked for. noMoreStores stops load-more once an empty page returns, until a
 * successful refresh clears it.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.MyStoreListAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.StoreListBean;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.RecycleViewDivider;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**商家列表*/
public class StoreListActivity extends BaseActivity{
    private XRecyclerView xrv;
    private MyStoreListAdapter adapter;
    private List<StoreListBean.DataBean.ListBean> list = new ArrayList<>();
    private String goods="诚信商家";
    /**
     * While this is true, onLoadMore shows a toast instead of sending a request; only the
     * ISREFRESH message resets it.
     */
    private boolean noMoreStores=false;
    /**
     * Number of the last requested page. Load-more increments it before sending (and takes it back
     * when the reply reports no success) and refresh resets it; after two load-mores it is 3, and a
     * refresh sets it back to 1.
     */
    private int index_all=1;
    private int size=7;

    //是否刷新
    public static final int ISFIRST=0;
    /**
     * These codes are also passed as whichone to initData, where they choose how the reply updates
     * list.
     */
    public static final int ISREFRESH=1;
    public static final int ISLOADMORE=2;
    /**
     * ISFIRST builds the view, ISREFRESH clears the end flag and stops the spinner, and ISLOADMORE
     * redraws and stops the footer.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==ISFIRST){
                //加载数据后RV
                setRv();
            }else if (msg.what==ISREFRESH){
                noMoreStores=false;
                adapter.notifyDataSetChanged();
                xrv.refreshComplete();
            }else if (msg.what==ISLOADMORE){
                adapter.notifyDataSetChanged();
                xrv.loadMoreComplete();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_storelist);
        initTitle(goods);
        findView();
        initData(1,ISFIRST);
    }
    /**
     * Adapter, layout, divider and paging listeners are set up only once, while no adapter exists;
     * a later call only redraws. The adapter receives the list object stored by the first reply,
     * and later replies change that same object.
     */
    private void setRv(){
            if (adapter == null) {
                adapter = new MyStoreListAdapter(this, list, new TouchEvenCallback() {
                            @Override
                            public void ViewTouchCallback(int tag, String id) {
                                // Every tap on this callback opens StoreDetailsActivity with the
                                // store id under store_list_item; the tag is not checked.
                                Intent intent = new Intent(StoreListActivity.this, StoreDetailsActivity.class);
                                //mag为id
                                intent.putExtra("store_list_item", id);
                                startActivity(intent);
                            }

                    @Override
                    public void ViewTouchCallback(int i, int value) {
                    }
                });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        xrv.setLayoutManager(layoutManager);
                        xrv.setAdapter(adapter);
                        xrv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider));
                        xrv.setLoadingMoreEnabled(true);
                        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
                            @Override
                            public void onRefresh() {
                                // A refresh always asks for page 1; index_all is reset only if
                                // that reply succeeds.
                                initData(1,ISREFRESH);
                            }

                            @Override
                            public void onLoadMore() {
                                if (noMoreStores) {
                                    xrv.loadMoreComplete();
                                    Toast.makeText(StoreListActivity.this, "抱歉，没有更多商家了", Toast.LENGTH_SHORT).show();
                                }else {
                                    //主页:=商家列表+index
                                    int i= ++index_all;
                                    // The counter is raised before sending, so the first load-more
                                    // asks for page 2 and the next for page 3.
                                    initData(i,ISLOADMORE);
                                }
                            }
                        });
            }else {
                adapter.notifyDataSetChanged();
            }

    }
    /**
     * Load-more appends the rows, refresh resets index_all and replaces the rows in place, and the
     * first load takes over the returned list object.
     */
    private void initData(final int index,final int whichone) {
        MParams mParams=new MParams();
        mParams.add("index",index+"");
        mParams.add("size",size+"");
        new XutilsHttpPost(null).Post(HttpAction.Action.storelist, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Gson gson=new Gson();
                StoreListBean bean = gson.fromJson(obj.toString(),StoreListBean.class);
                if (bean.isSuccess()){
                    //判断是否是刷新
                    if (whichone==ISLOADMORE){
                        List<StoreListBean.DataBean.ListBean> list = bean.getData().getList();
                        // An empty page ends paging: the flag is set and the footer is stopped
                        // directly here, without a handler message, so the adapter is not redrawn.
                        if (list.size()==0){
                            //用来做标志位
                            noMoreStores=true;
                            xrv.loadMoreComplete();
                            return;
                        }
                        // The rows are appended to the activity's list, which the adapter holds,
                        // not to the local list that shadows it.
                        StoreListActivity.this.list.addAll(list);
                        handler.sendEmptyMessage(whichone);
                    }
                    else if (whichone==ISREFRESH){
                        index_all=1;
                        StoreListActivity.this.list.clear();
                        StoreListActivity.this.list.addAll(bean.getData().getList());
                        handler.sendEmptyMessage(whichone);
                    }
                    else {
                        //初始完数据后马上put数据到handler然后走setRv();
                        StoreListActivity.this.list = bean.getData().getList();
                        handler.sendEmptyMessage(whichone);
                    }
                } else if (whichone==ISLOADMORE){
                    // The page that failed is asked for again by the next load-more.
                    index_all--;
                    xrv.loadMoreComplete();
                } else if (whichone==ISREFRESH){
                    // A failed refresh only stops the spinner and keeps the old rows and page
                    // counter. A failed first load sends nothing, so no adapter is built.
                    xrv.refreshComplete();
                }

            }
        }) ;
    }
    private void findView() {
         xrv = (XRecyclerView) findViewById(R.id.rv);
    }
    /**
     * The cart icon opens the cart only when ContextUtil.intentLogin returns true, and the back
     * icon closes the activity.
     */
    private void initTitle(String s){
        new TitleBuilder(this).setMiddleTitleText(s).
                setRightImageRes(R.mipmap.icon_shopcar).
                setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextUtil.intentLogin(StoreListActivity.this)) {
                    Intent intent = new Intent(StoreListActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                }
            }
        }).setLeftImageRes(R.mipmap.back_to).
                setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
