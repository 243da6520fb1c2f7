/*
 * Shows a learning screen whose list of image panels grows with the member level passed in the
 * starting intent. onCreate sets the layout, builds the title bar, looks up the LinearLayout
 * container and then calls initcontent. That order matters because initcontent adds children to
 * the container. Panels are added in fixed pairs, so a higher level shows every panel of the lower
 * levels plus its own.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class Member_Activity extends BaseActivity {
    /**
     * Container that initcontent appends the panels to; assigned in onCreate before initcontent
     * runs.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_);
        initTitle();
        layout= (LinearLayout) findViewById(R.id.member_layoutView);
        initcontent();
    }

    /**
     * Title bar with a back image on the left that closes this screen, and a fixed middle title.
     */
    private void initTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("学习").build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initcontent() {
        View member_view = findViewById(R.id.member_view);
        // Stretches the outer view to at least the height ContextUtil.getHeight reports, when its
        // bottom edge lies above that value.
        if (member_view.getBottom() < ContextUtil.getHeight(this)) {
            member_view.setMinimumHeight(ContextUtil.getHeight(this));
        }
        // The intent must carry a Bundle under "member"; inside it a missing "memerType" key reads
        // as 0 through Bundle.getInt, which gives the first pair only.
        int type = getIntent().getBundleExtra("member").getInt("memerType");
        // One LayoutParams instance is shared by every panel: full width, wrap-content height, 35
        // px side margins and 10 px top and bottom margins, since setMargins takes pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(35, 10, 35, 10);
        // The thresholds are cumulative, not exclusive: type 0 adds member_03 and member_04, type
        // 1 adds two more for four panels, type 2 gives six, and type 3 or higher gives all eight;
        // a negative type adds none.
        if (type >= 0) {
            View view_03 = new View(this);
            view_03.setLayoutParams(lp);
            view_03.setBackgroundResource(R.mipmap.member_03);
            view_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_03);
            View view_04 = new View(this);
            view_04.setLayoutParams(lp);
            view_04.setBackgroundResource(R.mipmap.member_04);
            view_04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_04);
        }
        if (type >= 1) {
            View view_05 = new View(this);
            view_05.setLayoutParams(lp);
            view_05.setBackgroundResource(R.mipmap.member_05);
            view_05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_05);
            View view_06 = new View(this);
            view_06.setLayoutParams(lp);
            view_06.setBackgroundResource(R.mipmap.member_06);
            view_06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_06);
        }
        if (type >= 2) {
            View view_07 = new View(this);
            view_07.setLayoutParams(lp);
            view_07.setBackgroundResource(R.mipmap.member_07);
            view_07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_07);
            View view_08 = new View(this);
            view_08.setLayoutParams(lp);
            view_08.setBackgroundResource(R.mipmap.member_08);
            view_08.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_08);
        }
        if (type >= 3) {
            View view_09 = new View(this);
            view_09.setLayoutParams(lp);
            view_09.setBackgroundResource(R.mipmap.member_09);
            view_09.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_09);
            View view_10 = new View(this);
            view_10.setLayoutParams(lp);
            view_10.setBackgroundResource(R.mipmap.member_10);
            view_10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            layout.addView(view_10);
        }
    }
}
