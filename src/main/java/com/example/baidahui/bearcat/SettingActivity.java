/*
 * Settings screen whose five rows all go through the activity's own onClick. Four rows open
 * another screen. Logout clears the login state, restarts the app at the login page in a fresh
 * task and closes this screen.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 设置：支付密码、登录密码、手势密码、意见反馈，退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        new TitleBuilder(this).setMiddleTitleText("设置")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The activity itself is the listener for every row; onClick tells the rows apart by view
        // id.
        findViewById(R.id.setting_pay_password).setOnClickListener(this);
        findViewById(R.id.setting_login_password).setOnClickListener(this);
        findViewById(R.id.setting_gesture).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five registered ones fall through and do nothing.
        switch (v.getId()) {
            case R.id.setting_pay_password:
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            case R.id.setting_login_password:
                startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
                break;
            case R.id.setting_gesture:
                startActivity(new Intent(this, GestureUnlockActivity.class));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, ProposalActivity.class));
                break;
            case R.id.setting_logout:
                // 与修改密码后的退出相同：清除登录状态与保存的账号，回到登录页
                RegisterActivity2.quiteName(this);
                LoginActivity.saveLoginInfo(this, "0", "0");
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // pressing back on the login page cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
