/*
 * Collects one free-text work field and submits it as work_home to the setInfo action, closing the
 * screen when the reply's success flag is true.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 职业信息
 */

public class EssentialInformationActivity1 extends BaseActivity implements View.OnClickListener {

    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information1);
        // The title's back button finishes the activity without sending anything.
        new TitleBuilder(this).setMiddleTitleText("职业信息").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        name = (EditText) findViewById(R.id.essential1_name);

    }

    /**
     * An empty field gives a toast and sends nothing. A false success flag leaves the screen open
     * with no message, so the user can tap again to resend.
     */
    @Override
    public void onClick(View v) {
        String n = name.getText().toString();
        if (n.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else {
            MParams params = new MParams();
            params.add("work_home",n);

            new XutilsHttpPost(this).Post(HttpAction.Action.setInfo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    if (obj.getBoolean("success")){
                        ToastUtil.show("信息提交验证成功");
                        finish();
                    }
                }
            });
        }
    }
}
