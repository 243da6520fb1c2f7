/*
 * Shows the account security screen: a title bar whose left image finishes the activity, and a
 * button that, through onClick, starts RegisterActivity2 with the string extra "or" set to
 * "accountsecurity". onClick picks its action by the clicked view's id, so clicks from any other
 * view do nothing.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class AccountSecurityActivity extends BaseActivity {
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // findView must run after setContentView, since findViewById searches the layout inflated
        // there.
        initTitle();
        findView();
    }

    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("账号安全")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private void findView() {
        btn = (Button) findViewById(R.id.account_security_btn);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_security_btn:
                Intent it = new Intent(this,RegisterActivity2.class);
                it.putExtra("or","accountsecurity");
                startActivity(it);
                break;
        }
    }
}
