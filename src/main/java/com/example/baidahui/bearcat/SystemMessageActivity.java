/*
 * Shows a swipe-capable list of system notices loaded from the server. A tap opens a notice in
 * MessageActivity, and a confirmation dialog can empty the shown list. onCreate runs its steps in
 * a fixed order: initView must find mListView before initEvent reads it to build the adapter, and
 * the adapter must exist before initData's response callback and onResume call it. The list field
 * and the adapter's own list are the shared state. Taps read adapter.list, so they see whatever
 * the adapter was last given.
 */
package com.example.baidahui.bearcat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Adapter.SlidingItemListViewAdapter;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.Message;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.Utils;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;
import com.example.baidahui.bearcat.Widget.SlidingItemListView;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息Activity
 */

public class SystemMessageActivity extends BaseActivity {

    private SlidingItemListView mListView;
    /**
     * Starts empty and is replaced, not cleared in place, by both the clear dialog and the fetch
     * callback; each replacement is handed to the adapter.
     */
    private List<Message> list=new ArrayList<>();
    private SlidingItemListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        builder=new MyDialogUtil.Builder(this);
        initTitle();
        initView();
        initEvent();
        initData();
    }
    /**
     * Created once in onCreate and reused, so every tap on the clear text sets up the same builder
     * again before create is called.
     */
    private MyDialogUtil.Builder builder;
    private void initTitle(){
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setMiddleTitleText("系统消息")
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightText("清空").setRightTextOrImageListener(new View.OnClickListener() {
            // Builds the confirmation dialog by hand on each tap: a 50dp prompt above a centred
            // row of two buttons, inside a 100dp white panel.
            @Override
            public void onClick(View v) {
                LinearLayout dialogLayout = new LinearLayout(SystemMessageActivity.this);
                dialogLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout buttonRow = new LinearLayout(SystemMessageActivity.this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonRow.setLayoutParams(rowParams);
                buttonRow.setGravity(Gravity.CENTER);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView prompt=new TextView(SystemMessageActivity.this);
                LinearLayout.LayoutParams promptParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ContextUtil.GetdipTopx(50));
                prompt.setLayoutParams(promptParams);
                prompt.setGravity(Gravity.CENTER);
                prompt.setText("是否需要清除所有消息");
                Button yesButton = new Button(SystemMessageActivity.this);
                // Each button is three eighths of the screen width, with integer division at each
                // step. For example 1080px gives 1080/4=270, then 270*3=810, then 810/2=405px, so
                // the two buttons together span three quarters of the width.
                ViewGroup.LayoutParams yesParams = new ViewGroup.LayoutParams(ContextUtil.getWidth(MyApplication.getContext()) / 4 * 3 / 2, ContextUtil.GetdipTopx(50));
                yesButton.setLayoutParams(yesParams);
                yesButton.setText("是");
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the in-memory list is replaced; no request is sent from this
                        // handler.
                        list=new ArrayList<Message>();
                        adapter.notifyDataSetChanged(list);
                        // dialog is read when the button is clicked, which is after it has been
                        // assigned from builder.create below.
                        dialog.dismiss();
                    }
                });
                Button noButton = new Button(SystemMessageActivity.this);
                ViewGroup.LayoutParams noParams = new ViewGroup.LayoutParams(ContextUtil.getWidth(MyApplication.getContext()) / 4 * 3 / 2, ContextUtil.GetdipTopx(50));
                noButton.setLayoutParams(noParams);
                noButton.setText("否");
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogLayout.addView(prompt);
                buttonRow.addView(yesButton);
                buttonRow.addView(noButton);
                dialogLayout.setBackgroundResource(R.color.white);
                dialogLayout.addView(buttonRow);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ContextUtil.GetdipTopx(100));
                dialogLayout.setLayoutParams(layoutParams);
                builder.setLaayout(dialogLayout);
                builder.setH(ContextUtil.GetdipTopx(100));
                builder.setW(ContextUtil.getWidth(MyApplication.getContext()) - ContextUtil.GetdipTopx(100));
                dialog = builder.create();
                dialog.show();
            }
        }).build();
    }
    /**
     * Holds the most recently created clear dialog so that the yes and no handlers can dismiss it.
     */
    private Dialog dialog;
    private void initEvent() {
        // Must run after initView, because it reads mListView and its right-view width.
        adapter = new SlidingItemListViewAdapter(this,list,
                mListView.getRightViewWidth());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(SystemMessageActivity.this, MessageActivity.class);
                // A type of 0 is set to 1 on the local item before the detail opens, and the
                // notice id is posted to viewNotice. The empty callback ignores the response, so
                // the local change stands either way.
                if(adapter.list.get(position).getType()==0){
                    adapter.list.get(position).setType(1);
                    MParams params=new MParams();
                    params.add("id",adapter.list.get(position).getId());
                    new XutilsHttpPost().Post(HttpAction.Action.viewNotice, params, new XutilsHttpPost.GetJson() {
                        @Override
                        public void getjson(JSONObject object) {

                        }
                    });
                }
                // The item is attached as the "msg" extra after any type change, so the detail
                // screen receives the updated type.
                intent.putExtra("msg",adapter.list.get(position));
                startActivity(intent);
            }
        });
    }
    private void initData() {
        MParams params=new MParams();
        // Requests only the first page of notices.
        params.add("pageIndex","1");
        new XutilsHttpPost().Post(HttpAction.Action.returnNoticeList, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject object) {
                // Replaced before the code check, so a response whose code is not 200 leaves the
                // field empty while the adapter keeps its previous items.
                list=new ArrayList<Message>();
                try {
                    if(object.getInteger("code")==200){
                        JSONArray array=object.getJSONArray("noticeList");
                        for(int i=0;i<array.size();i++){
                            Message mess=new Message();
                            JSONObject noticeObject=array.getJSONObject(i);
                            mess.setTitle(noticeObject.getString("title"));//通知标题
                            mess.setMsg(noticeObject.getString("content"));//通知内容
                            // category arrives as a string and is parsed into the int type that
                            // the tap handler compares with 0.
                            mess.setType(Integer.valueOf(noticeObject.getString("category")));//通知种类
                            mess.setTime(Utils.getStrTime(noticeObject.getString("times")));//通知发送时间
                            mess.setName(noticeObject.getString("name"));
                            mess.setEnd(noticeObject.getString("words"));//尾句
                            mess.setId(noticeObject.getString("id"));
                            list.add(mess);
                        }
                        // Hands the built list to the adapter once, after every item has been
                        // parsed.
                        adapter.notifyDataSetChanged(list);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen returns, for example after a tap changed an item's type
        // from 0 to 1. onResume follows onCreate, so the adapter is already set.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (SlidingItemListView) findViewById(R.id.system_listview);
        View v=findViewById(R.id.empty);
        // The list shows this view whenever the adapter has no items, such as before the fetch
        // returns or after clearing.
        mListView.setEmptyView(v);
    }
}
