/*
 * Shows a four-field form (name, phone, ID number, card number) that runs in one of two modes,
 * chosen by the "essential" intent extra. When the extra is exactly 基本信息, the button submits the
 * fields to the setInfo action. Any other value, including a missing extra, relabels the button
 * and sends a credit query instead. Both paths post through XutilsHttpPost and close the screen
 * only when the JSON reply reports success. The query path also stores the returned score in
 * UserInfo.
 */
package com.example.baidahui.bearcat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 基本信息提交或信用查询
 */

public class EssentialInformation0Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the intent extra, so it becomes null when the extra is absent; both
     * equality checks then treat the screen as query mode.
     */
    private String essential = "";
    private EditText name;
    private EditText tell;
    private EditText cardid;
    private EditText cardnum;
    private Button essential_btn;
    private MParams params;
    private String path = "https://backend.example/index.php?g=&m=Limu&a=redata";

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential_information0);

        essential = getIntent().getStringExtra("essential");

        // Runs after the extra is read because the title shows the mode text itself.
        initTitle();

        // Must run before the relabel below, which dereferences essential_btn.
        findView();

        if (!"基本信息".equals(essential)){
            essential_btn.setText("查询");
        }

    }

    //获取到各控件
    private void findView() {
        name = (EditText) findViewById(R.id.essential0_name);
        tell = (EditText) findViewById(R.id.essential0_phonenum);
        cardid = (EditText) findViewById(R.id.essential0_cardID);
        cardnum = (EditText) findViewById(R.id.essential0_cardnum);
        essential_btn = (Button) findViewById(R.id.essential0_btn);

    }

    //初始化标题
    private void initTitle() {
        new TitleBuilder(this).setMiddleTitleText(essential).setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    /**
     * All four fields must be non-empty, or only a toast appears and nothing is sent. The two
     * modes send different parameter names: the query uses name/idno/phone/cardno, and the
     * submission uses bank_zsname/sfz_id/telphone/bank_number.
     */
    @Override
    public void onClick(View v) {
        String n = name.getText().toString();
        String t = tell.getText().toString();
        String id = cardid.getText().toString();
        String num = cardnum.getText().toString();
        if (n.isEmpty() || t.isEmpty() || id.isEmpty() || num.isEmpty()){
            ToastUtil.show("请正确输入信息");
        }else if (!"基本信息".equals(essential)){
            params = new MParams();
            params.add("name",n);
            params.add("idno",id);
            params.add("phone",t);
            params.add("cardno",num);

            new XutilsHttpPost(this).Post(HttpAction.Action.seachcredoo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    if (obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");
                        // A reply without credooScore stores -1, so the field never keeps a stale
                        // score after a successful query. When success is false, nothing is shown
                        // and the screen stays open.
                        UserInfo.credooscore = data.getInteger("credooScore") == null ? -1 : data.getInteger("credooScore");
                        ToastUtil.show("查询成功");
                        finish();
                    }
                }
            });

        } else {

            params = new MParams();


            params.add("bank_zsname", n);
            params.add("sfz_id", id);
            params.add("telphone", t);
            params.add("bank_number", num);


            new XutilsHttpPost(this).Post(HttpAction.Action.setInfo, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    if (obj.getBoolean("success")){
                        ToastUtil.show("信息提交成功");
                        finish();
                    }else {
                        // Unlike the query branch, a failed submission shows the server's message
                        // text.
                        ToastUtil.show(obj.getString("message"));
                    }
                }
            });
        }
    }
}
