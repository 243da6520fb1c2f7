/*
 * Collects three vehicle fields and posts them to the setInfo action, closing the screen when the
 * reply's success flag is true. Each field is checked separately, but every failed check shows the
 * same toast.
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
 * 自有车信息
 */

public class EssentialInformationActivity3 extends BaseActivity implements View.OnClickListener {

    private EditText name;
    private EditText tell;
    private EditText cardid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information3);
        new TitleBuilder(this).setMiddleTitleText("车辆信息").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        // These layout ids do not match the server keys used in onClick, where the pairing is made
        // by variable.
        name = (EditText) findViewById(R.id.essential3_name);
        tell = (EditText) findViewById(R.id.essential3_phonenum);
        cardid = (EditText) findViewById(R.id.essential3_cardID);
    }

    @Override
    public void onClick(View v) {
        String n = name.getText().toString();
        String t = tell.getText().toString();
        String id = cardid.getText().toString();
        if (n.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (t.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (id.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else {
            // The name view's text is sent as card_number, the cardID view's text as card_xing,
            // and the phone view's text as frame_number. Any change to the layout or the server
            // keys must keep these pairings in step.
            MParams params = new MParams();
            params.add("card_number",n);
            params.add("card_xing",id);
            params.add("frame_number",t);

            new XutilsHttpPost(this).Post(HttpAction.Action.setInfo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    // A false success flag shows nothing and keeps the form filled, so the user
                    // can resend.
                    if (obj.getBoolean("success")){
                        ToastUtil.show("信息提交验证成功");
                        finish();
                    }
                }
            });
        }
    }
}
