/*
 * Full-screen entry page for fee reduction. The back icon closes it, and touching the
 * rl_goto_friends area opens ReduceCostFriendsActivity on top of it.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.baidahui.bearcat.Base.BaseActivity;

public class ReduceCostHomeActivity extends BaseActivity{

    ImageView back2pay,next2friends;
    View rl_goto_friends;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce_cost_home);
        // Hides the status bar so the layout fills the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rl_goto_friends=findViewById(R.id.rl_goto_friends_cost_home);
        back2pay=(ImageView)findViewById(R.id.iv_back2pay_reduce_cost_home);
        next2friends=(ImageView)findViewById(R.id.iv_next2friends_reduce_cost_home);


        back2pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A touch listener fires on raw touch events instead of on a completed click. Returning
        // false leaves each event to the view's own handling.
        rl_goto_friends.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                startActivity(new Intent(ReduceCostHomeActivity.this,ReduceCostFriendsActivity.class));
                return false;
            }
        });
    }


}
