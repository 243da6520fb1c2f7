/*
 * Shows the wallet screen. The balance comes from UserInfo.Integral formatted by Utils.df, a title
 * action opens the income and expense detail screen, and two tiles open the recharge and bank card
 * screens through onClick. The balance text is set only in onCreate, and onRestart adds nothing,
 * so returning to this screen keeps the value shown when it was created.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Utils.Utils;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 钱包Activity
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initTitle();
        findViewById(R.id.wallet_layout_0).setOnClickListener(this);
        findViewById(R.id.wallet_layout_1).setOnClickListener(this);
        textView= (TextView) findViewById(R.id.wallet_text);
        textView.setText(Utils.df.format(UserInfo.Integral));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("钱包").setRightText("收支明细").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalletActivity.this,DetailInOutActivity.class));
            }
        }).build();
    }

    @Override
    public void onClick(View v) {
        // Only the two tiles registered in onCreate send clicks here; any other id does nothing.
        switch (v.getId()){
            case R.id.wallet_layout_0:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.wallet_layout_1:
                startActivity(new Intent(this,BankCardActivity.class));
                break;
        }
    }
}
