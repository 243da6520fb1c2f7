/*
 * Shows one store order and lets the user confirm receipt of its goods. onCreate reads the orderid
 * extra and posts it to the storeorderdetails action, whose response is only logged, while a
 * failure callback logs the error. sureGetGoods, a click handler taking a View, asks for
 * confirmation and only on 确认 posts the same id to storeordersuregetgoods, toasting according to
 * its success flag. buyMore, returnGoods and deleteOrder have empty bodies.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.exception.HttpException;

public class StoreOrderDetailsActivity extends BaseActivity {
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_details);
        initTitle();
        // The order id is kept in a field because postSureGetGoods posts it again later, after the
        // user confirms receipt.
        id=getIntent().getStringExtra("orderid");
        initData(id);
    }

    private void initData(String orderid) {
        MParams mparams=new MParams();
        mparams.add("id",orderid);
        XutilsHttpPost post=new XutilsHttpPost(this);
        post.Post(HttpAction.Action.storeorderdetails, mparams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                Log.i("info", "getjson: 我是订单详情的数据"+obj);
            }
        });
        // Failures are only logged, so the screen shows nothing when the detail request fails.
        post.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                L.e(error+"////"+msg);
            }
        });
    }

    private void initTitle() {
        // The left control finishes this activity.
        new TitleBuilder(this)
                .setMiddleTitleText("订单详情")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreOrderDetailsActivity.this.finish();
                    }
                })
        ;
    }

    public void sureGetGoods(View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("您确认已经收到商品了吗？");
        builder.setTitle("提示！");
        // Only the positive button sends the request; cancelling just closes the dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postSureGetGoods();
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
    private void postSureGetGoods() {
        MParams mParams=new MParams();
        mParams.add("id",id);
        XutilsHttpPost post=new XutilsHttpPost(this);
        post.Post(HttpAction.Action.storeordersuregetgoods, mParams, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // The success flag picks which toast appears; nothing else on screen changes after
                // the request.
                if(obj.getBoolean("success")){
                    ToastUtil.show("确认收货成功");
                }else{
                    ToastUtil.show("确认收货失败");
                }
            }
        });
    }

    public void buyMore(View view) {

    }

    public void returnGoods(View view) {

    }

    public void deleteOrder(View view) {

    }
}
