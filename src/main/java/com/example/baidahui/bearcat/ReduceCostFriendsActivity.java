/*
 * Fee-reduction screen that shows a struck-through amount and an "ask friends" button. The button
 * opens ReduceCostShareActivity and finishes this screen, so going back from the share screen
 * skips this one. The title bar's back icon just closes the screen.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class ReduceCostFriendsActivity extends BaseActivity {

    TextView tv_reduce;
    Button btn_ask_friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce_cost_frinds);
        setTitle();
        tv_reduce=(TextView)findViewById(R.id.tv_reduce_money_reduce_cost_friends);
        btn_ask_friends=(Button)findViewById(R.id.btn_ask_friends_reduce_cost_friends);

        // setFlags replaces the paint's whole flag set with strike-through alone rather than
        // adding it to the flags already there.
        tv_reduce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        btn_ask_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReduceCostFriendsActivity.this, ReduceCostShareActivity.class));
                finish();
            }
        });
    }

    /**
     * Builds the title bar with a back action that finishes the screen; the returned view is
     * ignored in onCreate.
     */
    public  View setTitle(){

        return new TitleBuilder(this).setMiddleTitleText("降低交易手续费").setLeftImageRes(R.mipmap.back_to).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

}
