/*
 * Resets the payment password by SMS code. One click handler serves both buttons: the code button
 * calls sendCode, and the submit button validates the code and both password fields before posting
 * phone, code and new password to PayPasswordBack. The account phone in UserInfo.Tel is both
 * displayed and used for every request.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 找回支付密码：账号手机的短信验证码，两次输入新的6位支付密码
 */
public class RetrievePayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText code;
    private EditText password0;
    private EditText password1;
    private Button getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pay_password);
        new TitleBuilder(this).setMiddleTitleText("找回支付密码")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.retrieve_pay_phone)).setText(UserInfo.Tel);
        code = (EditText) findViewById(R.id.retrieve_pay_code);
        password0 = (EditText) findViewById(R.id.retrieve_pay_password0);
        password1 = (EditText) findViewById(R.id.retrieve_pay_password1);
        getCode = (Button) findViewById(R.id.retrieve_pay_get_code);
        getCode.setOnClickListener(this);
        findViewById(R.id.retrieve_pay_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the buttons are told apart, so without a phone neither sending a code nor
        // submitting goes ahead.
        if (UserInfo.Tel.isEmpty()) {
            ToastUtil.show("请先绑定手机号");
            return;
        }
        if (v.getId() == R.id.retrieve_pay_get_code) {
            sendCode();
            return;
        }
        // The password is not trimmed, so a trailing space fails the six-digit test. matches needs
        // the whole string to fit: "123456" passes, while "12345", "1234567" and "12a456" fail.
        String pass0 = password0.getText().toString();
        // Checks run in order and stop at the first failure: code present, then exactly six
        // digits, then a match between the two fields.
        if (code.getText().toString().isEmpty()) {
            ToastUtil.show("请输入验证码");
        } else if (!pass0.matches("\\d{6}")) {
            ToastUtil.show("请输入6位数字支付密码");
        } else if (!pass0.equals(password1.getText().toString())) {
            ToastUtil.show("两次密码不相同");
        } else {
            MParams params = new MParams();
            params.add("phone_number", UserInfo.Tel);
            params.add("phone_code", code.getText().toString());
            params.add("new_password", pass0);
            new XutilsHttpPost(this).Post(HttpAction.Action.PayPasswordBack, params, new XutilsHttpPost.GetJson() {
                @Override
                public void getjson(JSONObject obj) {
                    // The server message is shown on success and failure alike; only code 200
                    // closes the screen.
                    ToastUtil.show(obj.getString("message"));
                    if (obj.getInteger("code") == 200) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 验证码发到账号的手机，成功后按钮倒计时60秒
     */
    private void sendCode() {
        MParams params = new MParams();
        params.add("user_name", UserInfo.Tel);
        // Disabled before the request goes out, so repeated taps cannot send several codes while
        // the reply is pending.
        getCode.setEnabled(false);
        new XutilsHttpPost().Post(HttpAction.Action.VerificationCode, params, new XutilsHttpPost.GetJson() {
            @Override
            public void getjson(JSONObject obj) {
                // This endpoint reports success with a boolean, whereas the PayPasswordBack reply
                // is judged by code 200.
                if (!obj.getBoolean("success")) {
                    ToastUtil.show(obj.getString("message"));
                    // Re-enabled only on failure; on success the timer below keeps the button
                    // disabled until it finishes.
                    getCode.setEnabled(true);
                    return;
                }
                new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left by integer division; for example, 45300 ms shows "45
                        // S".
                        getCode.setText(millisUntilFinished / 1000 + " S");
                    }

                    @Override
                    public void onFinish() {
                        // Restores the label and lets the user request a new code once the 60
                        // seconds have passed.
                        getCode.setText("获取");
                        getCode.setEnabled(true);
                    }
                }.start();
            }
        });
    }
}
