/*
 * Shows the goods sub-categories of one store category as a three-column grid, and routes taps to
 * a goods list or a product page. onCreate reads the category name and id from intent extras. The
 * name goes to the title bar, and the id is posted to the storeclassify action. A successful reply
 * is parsed with Gson, and its list fills a GoodsClassifyAdapter. The adapter's two callbacks
 * decide where a tap leads, and the title's cart icon opens the cart only after a login check.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.GoodsClassifyAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.StoreClassityBean;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback2;
import com.google.gson.Gson;

import java.util.List;

public class StoreGoodsClassifyActivity extends BaseActivity {

    private RecyclerView rv;
    private GoodsClassifyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods_classify);
        initTitle(getIntent().getStringExtra("storefragment_classifyname"));
        findView();
        // Runs after findView because the asynchronous reply ends in setinitAdapter, which writes
        // into rv; with a null rv that write would fail.
        initData(getIntent().getStringExtra("storefragment_classifyid"));
    }

    private void findView() {
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    private void initData(String classifyId) {
        MParams mParams=new MParams();
        // The category id travels under the key "type"; a missing extra is added as null.
        mParams.add("type",classifyId);

        XutilsHttpPost http=new XutilsHttpPost();
        http.Post(HttpAction.Action.storeclassify, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Log.i("info", "getjson:55555555" + obj.toString());
                Gson gson = new Gson();
                StoreClassityBean bean = gson.fromJson(obj.toString(), StoreClassityBean.class);
                // A reply whose success flag is false leaves the grid empty and shows nothing to
                // the user.
                if(bean.isSuccess()){
                    setinitAdapter(bean.getData());
                }
            }
        });
    }
    /**
     * Builds the adapter each time a successful reply arrives, and only then attaches the grid
     * layout, so rv has no adapter or layout manager until that point.
     */
    private void setinitAdapter(List<StoreClassityBean.DataBean> dataList){

        //参数1父级ID   参数2子类ID
        adapter = new GoodsClassifyAdapter(StoreGoodsClassifyActivity.this, dataList, new TouchEvenCallback() {
            @Override
            public void ViewTouchCallback(int i,String s) {
            }

            @Override
            public void ViewTouchCallback(int id_parent, int id) {

                Intent intent=new Intent(StoreGoodsClassifyActivity.this,StoreGoodsListActivity.class);
                // Both ids are sent as decimal strings, so parent 3 and child 12 arrive as "3" and
                // "12".
                intent.putExtra("storegoodsclassify_key1",""+id_parent);
                intent.putExtra("storegoodsclassify_key2",""+id);

                startActivity(intent);
            }

        }, new TouchEvenCallback2() {
            @Override
            public void ViewTouchCallback(int i, String selectData) {
                // Only the code 513 opens the product page. With it, selectData is passed through
                // unchanged as the product id; every other code is ignored.
                if (i== 513){
                    Intent intent=new Intent(StoreGoodsClassifyActivity.this,StoreGoodsDetailsActivity.class);
                    intent.putExtra("storegoodsclassify_key3",selectData);
                    startActivity(intent);
                }
            }
        });

         rv.setLayoutManager(new GridLayoutManager(this, 3));

        rv.setAdapter(adapter);
    }

    private void initTitle(String s) {
        new TitleBuilder(this).setMiddleTitleText(s)
                .setRightImageRes(R.mipmap.icon_shopcar)
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cart opens only when intentLogin returns true; otherwise nothing
                        // further happens in this listener.
                        if (ContextUtil.intentLogin(StoreGoodsClassifyActivity.this)) {
                            //跳转购物车界面
                            Intent intent = new Intent(StoreGoodsClassifyActivity.this, ShopCarActivity.class);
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


}
