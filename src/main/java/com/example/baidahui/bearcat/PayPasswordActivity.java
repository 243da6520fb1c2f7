/*
 * Payment-password menu. One row opens the retrieve-password screen, the other opens the modify or
 * set-up screen, and the title bar's back image finishes the activity.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        findViewById(R.id.pay_layout_0).setOnClickListener(this);
        findViewById(R.id.pay_layout_1).setOnClickListener(this);
        initTitle("支付密码管理");
        TextView textView= (TextView) findViewById(R.id.pay_password_text);

    }
    private void initTitle(String title) {
        new TitleBuilder(this).
                setLeftImageRes(R.mipmap.back_to).
                setMiddleTitleText(title).
                setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // Each row starts the next screen on top without finishing this one, so going back returns
        // to this menu.
        switch (v.getId()){
            case R.id.pay_layout_0:
                startActivity(new Intent(this, RetrievePayPasswordActivity.class));
                break;
            case R.id.pay_layout_1:
                startActivity(new Intent(this, ModifyOrSetUpPauyPasswordActivity.class));
                break;

        }
    }
}
