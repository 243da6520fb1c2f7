/*
 * Lists the user's credit report requests and keeps refreshing them while the screen is open.
 * iniData posts the user id and, when the reply code is "420", parses it with Gson into data;
 * modes 0 and 1 apply the result through the handler, and mode 2 applies it directly. ISRefresh
 * marks that no fetch is pending, and a handler message 666 delayed by 10 seconds runs a mode 2
 * fetch only while that flag is true. The startup dialog starts this loop from either button, and
 * onDestroy removes queued 666 messages.
 */
package com.example.baidahui.bearcat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.MyCreditReportAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.CreditReportJavaBean;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.RecycleViewDivider;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback3;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 征信报告
 */

public class CreditReportActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xrv;
    private List<CreditReportJavaBean.DataBean> data = new ArrayList<>();
    private MyCreditReportAdapter adapter;
    /**
     * True when no list fetch is waiting. onResume and pull-to-refresh set it to false when they
     * start a fetch; the handler or the failure callback sets it back to true.
     */
    private boolean ISRefresh = true;
    /**
     * Static entry marker written by CreditInquireActivity before it opens this screen.
     */
    public static int rukou = 0;

    /**
     * Bound to the thread that creates the activity. Message 0 is the first load, 1 a pull
     * refresh, and 666 a poll tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // The first load builds a new adapter around the list object that iniData mode 0
                // has just assigned.
                setRv(data);
                ISRefresh = true;
            } else if (msg.what == 1) {
                // A refresh may finish before the first load has created the adapter, so it builds
                // one then; otherwise data was changed in place and a notify is enough.
                if (adapter == null) setRv(data); else adapter.notifyDataSetChanged();
                xrv.refreshComplete();
                ISRefresh = true;

            } else if (msg.what == 666) {
                // Polls only when no other fetch is pending. Pull-to-refresh is turned off so the
                // user cannot start a second fetch during the poll, and iniData mode 2 turns it
                // back on.
                if (ISRefresh) {
                    iniData(2);
                    xrv.setPullRefreshEnabled(false);
                }else {
                    // While a fetch is pending, this tries again 10 seconds later instead of
                    // overlapping it.
                    handler.sendEmptyMessageDelayed(666,10000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_report);
        findView();
        initTitle();
        setDialog();

    }


    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("征信报告")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads in mode 0. The flag is cleared after the call because
        // the reply arrives later.
        iniData(0);
        ISRefresh = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * mode selects how the reply is applied. 0 replaces the list object; 1 and 2 refill the
     * existing list in place, so the adapter holding that list sees the change. 2 also updates the
     * view directly and schedules the next poll.
     */
    private void iniData(final int mode) {
        MParams params = new MParams();
        params.add("uid", UserInfo.id);
        XutilsHttpPost httpPost = new XutilsHttpPost(this);
        httpPost.Post("http://api.example/index.php?g=&m=Limu&a=zhanlist", params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject jsonObject) {

                // Only code "420" is taken as a valid result; any other code shows a data error
                // toast and leaves both the list and ISRefresh unchanged.
                if (jsonObject.getString("code").equals("420")) {
                    Gson gson = new Gson();
                    CreditReportJavaBean javaBean = gson.fromJson(jsonObject.toString(), CreditReportJavaBean.class);
                    if (mode == 0) {
                        // The reference is replaced here, and handler message 0 then builds an
                        // adapter around this new list.
                        data = javaBean.getData();
                        handler.sendEmptyMessage(mode);
                    } else if (mode == 1) {
                        // clear followed by addAll keeps the same list instance the adapter was
                        // built with, so notifyDataSetChanged shows the new rows.
                        data.clear();
                        data.addAll(javaBean.getData());
                        handler.sendEmptyMessage(mode);
                    } else if (mode == 2) {
                        data.clear();
                        data.addAll(javaBean.getData());
                        if (adapter == null) setRv(data); else adapter.notifyDataSetChanged();
                        xrv.refreshComplete();
                        xrv.setPullRefreshEnabled(true);
                        // Queues the next poll only while the activity is not finishing, so a
                        // closing screen starts no further ticks from here.
                        if (!isFinishing()) handler.sendEmptyMessageDelayed(666,10000);
                    }
                } else {
                    ToastUtil.show("数据错误");
                }
            }
        });
        // Failure only shows a toast and resets the flag. A failed mode 2 call queues no follow-up
        // tick.
        httpPost.setFailure(new XutilsHttpPost.Failure() {
            @Override
            public void failure(HttpException error, String msg) {
                ToastUtil.show("请下拉刷新");
                ISRefresh = true;
            }
        });
    }

    /**
     * Each call creates a new adapter and sets the layout manager, adapter, divider and loading
     * listener on the list again.
     */
    private void setRv(List<CreditReportJavaBean.DataBean> data) {
        TouchEvenCallback3 touchEvenCallback = new TouchEvenCallback3() {

            @Override
            public void ViewTouchCallback(String token, String value, String tai, String lid) {

                // value is a status string from the tapped row. "6" opens code verification with
                // the row token, "0" opens BannerActivity with the token, and "88" and the
                // in-progress codes only show a toast; any other value does nothing.
                if (value.equals("6")) {
                    Intent intent = new Intent(CreditReportActivity.this, YanZhengMaActivity.class);
                    intent.putExtra("CreditReportActivity", token);
                    startActivity(intent);
                } else if (value.equals("88")) {
                    ToastUtil.show("查询需要时间，请下拉刷新，或耐心等待");
                } else if (value.equals("0")) {
                    Intent intent = new Intent(CreditReportActivity.this, BannerActivity.class);
                    intent.putExtra("CreditReportActivity", token);
                    startActivity(intent);
                } else if (value.equals("9")) {
                    ToastUtil.show("查询中，请刷新");
                } else if (value.equals("10")) {
                    ToastUtil.show("查询中，请刷新");
                } else if (value.equals("100")) {
                    ToastUtil.show("查询中，请刷新");
                } else if (value.equals("200")) {
                    ToastUtil.show("查询中，请刷新");
                } else if (value.equals("495")) {
                    ToastUtil.show("查询中，请刷新");
                }

            }
        };
        adapter = new MyCreditReportAdapter(CreditReportActivity.this, data, touchEvenCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CreditReportActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(layoutManager);
        xrv.setAdapter(adapter);
        xrv.addItemDecoration(new RecycleViewDivider(
                CreditReportActivity.this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Mode 1 refills the list in place, and the flag is cleared so poll ticks wait
                // until this reply arrives.
                iniData(1);
                ISRefresh = false;
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Only pull-to-refresh is used; loading more rows from the bottom is turned off.
        xrv.setLoadingMoreEnabled(false);

    }

    private void findView() {
        xrv = (XRecyclerView) findViewById(R.id.rv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Both buttons start the 10-second poll chain; confirm also fetches immediately in mode 1.
     */
    private void setDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("查询需要时长，请等待。可尝试下拉刷新，获取最新查询情况。");
        builder.setTitle("提示！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iniData(1);
                handler.sendEmptyMessageDelayed(666, 10000);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(666, 10000);
            }
        });

        builder.create().show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued poll tick so the handler does not fetch for a destroyed activity.
        handler.removeMessages(666);
    }
}
