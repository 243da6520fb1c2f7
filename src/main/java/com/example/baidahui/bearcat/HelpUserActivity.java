/*
 * Help menu with three rows, each opening HelpUserDoActivity with a haoHelp extra that names the
 * guide to show: withwalt, prepaid or gathering. onCreate sets the title, looks up the rows and
 * then attaches the listeners. This order is needed because the listeners use the looked-up views.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class HelpUserActivity extends BaseActivity {

    private View rl_goto_withwalt, rl_goto_gathering, rl_goto_prepaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_user);

        setTitle();
        setInIt();
        doWhat();
    }

    public View setTitle() {
        return new TitleBuilder(this).setMiddleTitleText("使用帮助").setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    public void setInIt() {
        rl_goto_withwalt = findViewById(R.id.rl_goto_withwalt_help_user);
        rl_goto_gathering = findViewById(R.id.rl_goto_gathering_help_user);
        rl_goto_prepaid = findViewById(R.id.rl_goto_prepaid_help_user);

    }

    public void doWhat() {
        // The listener runs for every touch event the row receives, not only for a finished tap,
        // and each run starts the guide screen. Returning false leaves the event unconsumed.
        rl_goto_withwalt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Intent in = new Intent(HelpUserActivity.this, HelpUserDoActivity.class);
                // These extra values must match the cases switched on in HelpUserDoActivity; any
                // other value leaves that screen with no pages.
                in.putExtra("haoHelp", "withwalt");
                startActivity(in);
                return false;
            }
        });
        rl_goto_prepaid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Intent in = new Intent(HelpUserActivity.this, HelpUserDoActivity.class);
                in.putExtra("haoHelp", "prepaid");
                startActivity(in);
                return false;
            }
        });
        rl_goto_gathering.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Intent in = new Intent(HelpUserActivity.this, HelpUserDoActivity.class);
                in.putExtra("haoHelp", "gathering");
                startActivity(in);
                return false;
            }
        });

    }
}
