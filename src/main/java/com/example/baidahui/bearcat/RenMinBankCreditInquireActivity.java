/*
 * Runs a personal credit lookup. query checks both fields, validates the ID number and posts name
 * and idno. On success it writes the returned info fields into the result text as labelled lines.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.IDCardUtil;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.ParseException;

/**
 * 人民银行征信查询：姓名与身份证号查询个人信用明细（seachdatal）
 */
public class RenMinBankCreditInquireActivity extends BaseActivity {
    private EditText name;
    private EditText idno;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renmin_bank_credit_inquire);
        new TitleBuilder(this).setMiddleTitleText("人民银行征信查询")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        name = (EditText) findViewById(R.id.renmin_name);
        idno = (EditText) findViewById(R.id.renmin_idno);
        result = (TextView) findViewById(R.id.renmin_result);
        findViewById(R.id.renmin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }

    private void query() {
        String id = idno.getText().toString().trim();
        // Both fields are trimmed before the emptiness test, so blank input is rejected before any
        // ID validation.
        if (name.getText().toString().trim().isEmpty() || id.isEmpty()) {
            ToastUtil.show("请正确输入信息");
            return;
        }
        try {
            if (!IDCardUtil.IDCardValidate(id)) {
                ToastUtil.show("身份证号码有误");
                return;
            }
        } catch (ParseException e) {
            // A ParseException from the validator is handled the same way as an invalid number.
            ToastUtil.show("身份证号码有误");
            return;
        }
        MParams params = new MParams();
        // The name is read and trimmed again here, so it matches the value checked above.
        params.add("name", name.getText().toString().trim());
        params.add("idno", id);
        new XutilsHttpPost(this).Post(HttpAction.Action.seachdatal, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // Any success value other than 1 shows the server message and leaves the earlier
                // result text in place.
                if (1 != obj.getInteger("success")) {
                    ToastUtil.show(obj.getString("message"));
                    return;
                }
                JSONObject info = obj.getJSONObject("data").getJSONObject("info");
                // Counts get units appended: bank_cards "3" and loans "2" render as 银行卡：3张 and
                // 贷款申请：2笔. A missing key is concatenated as the text null.
                result.setText("姓名：" + info.getString("name")
                        + "\n身份证号：" + info.getString("idno")
                        + "\n信用等级：" + info.getString("credit_grade")
                        + "\n信用分：" + info.getString("credooscore")
                        + "\n银行卡：" + info.getString("bank_cards") + "张"
                        + "\n贷款申请：" + info.getString("loans") + "笔"
                        + "\n查询次数：" + info.getString("queries") + "次");
            }
        });
    }
}
