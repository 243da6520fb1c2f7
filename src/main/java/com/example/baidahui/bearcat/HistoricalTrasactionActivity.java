/*
 * Shows a transaction-history screen with two tabs that swap between two fragments in one
 * container, and a filter panel that the title bar's right action opens and closes. The today
 * fragment is attached once at creation. Each later tab change replaces the container's content
 * and pushes that swap onto the back stack. Filter buttons hide the panel and pass a numeric
 * category to the record fragment through notifyfrogment. Both fragments are built once in
 * onCreate and reused, so every swap shows the same two instances.
 */
package com.example.baidahui.bearcat;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Fragment.HistoricalTrasactionFragment_record;
import com.example.baidahui.bearcat.Fragment.HistoricalTrasactionFragment_today;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class HistoricalTrasactionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and reused by every tab change, so each tab keeps its fragment
     * instance across switches.
     */
    private HistoricalTrasactionFragment_today today_fragment;
    private HistoricalTrasactionFragment_record record_fragment;
    private LinearLayout layout;
    private RadioGroup radioGroup;
    private RadioButton rb_today, rb_record;
    /**
     * layout_dialog is the filter panel that holds the six category buttons; its visibility is the
     * only panel state.
     */
    private View layout_dialog, layout_btn;//条件选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_transaction);
        setTitle();
        layout = (LinearLayout) findViewById(R.id.historical_layout);
        // Passing null still marks the layout clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        layout.setOnClickListener(null);
        today_fragment = new HistoricalTrasactionFragment_today();
        record_fragment = new HistoricalTrasactionFragment_record();
        layout_dialog = findViewById(R.id.ll_dialog_historical);
        radioGroup = (RadioGroup) findViewById(R.id.rg_historical_trasaction);
        rb_today = (RadioButton) findViewById(R.id.rb_today_historical_trasaction);
        findViewById(R.id.btn_all_dialog_historical).setOnClickListener(this);
        findViewById(R.id.btn_cupCards_dialog_historical).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_dialog_historical).setOnClickListener(this);
        findViewById(R.id.btn_transfer_dialog_historical).setOnClickListener(this);
        findViewById(R.id.btn_wechat_dialog_historical).setOnClickListener(this);
        findViewById(R.id.btn_pintai_dialog_historical).setOnClickListener(this);

        // Checking the today tab happens before the change listener is registered further down, so
        // no replace runs at startup; the today fragment is attached directly on the next lines
        // instead.
        rb_today.setChecked(true);
        rb_record = (RadioButton) findViewById(R.id.rb_record_historical_trasaction);
        // The first attach uses add with no back-stack entry, so pressing Back from this initial
        // state leaves the activity.
        addFragment(R.id.fl_change_historical_trasaction, today_fragment);
        // Tapping anywhere on the panel's own area closes it without choosing a category.
        layout_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_dialog.setVisibility(View.GONE);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than checkedId; any id other than
                // the today tab shows the record fragment.
                if (group.getCheckedRadioButtonId() == R.id.rb_today_historical_trasaction) {
                    replaceFragment(R.id.fl_change_historical_trasaction, today_fragment);
                } else {
                    replaceFragment(R.id.fl_change_historical_trasaction, record_fragment);
                }
            }
        });

    }

    /**
     * Builds the title bar: the left icon finishes the activity, and the right text toggles the
     * filter panel between VISIBLE and GONE. The built view is returned to the caller.
     */
    public View setTitle() {
        TitleBuilder builder = new TitleBuilder(this);
        return builder.setMiddleTitleText("交易查询").setLeftImageRes(R.mipmap.back_to)
                .setRightText("分类").setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show("分类界面");
                        if (layout_dialog.getVisibility() == View.VISIBLE) {
                            layout_dialog.setVisibility(View.GONE);
                        } else {
                            layout_dialog.setVisibility(View.VISIBLE);
                        }
                    }
                }).build();
    }

    private void addFragment(int viewResourceId, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(viewResourceId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each swap is added to the back stack, so Back first undoes the most recent tab swap before
     * the activity finishes.
     */
    private void replaceFragment(int viewResourceId, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(viewResourceId, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Handles only the six filter buttons registered in onCreate. The panel is hidden first, and
     * then the clicked button's category code is sent to the record fragment.
     */
    @Override
    public void onClick(View v) {
        if (record_fragment == null) {
            ToastUtil.show("record_fragment==null");
        } else {
            layout_dialog.setVisibility(View.GONE);
            // The codes do not follow the button order: the cup-cards button sends 2 and the
            // withdraw button sends 1. An id that matches no case does nothing.
            switch (v.getId()) {
                case R.id.btn_all_dialog_historical:
                    record_fragment.notifyfrogment(0);
                    break;
                case R.id.btn_cupCards_dialog_historical:
                    record_fragment.notifyfrogment(2);
                    break;
                case R.id.btn_withdraw_dialog_historical:
                    record_fragment.notifyfrogment(1);
                    break;
                case R.id.btn_transfer_dialog_historical:
                    record_fragment.notifyfrogment(3);
                    break;
                case R.id.btn_wechat_dialog_historical:
                    record_fragment.notifyfrogment(4);
                    break;
                case R.id.btn_pintai_dialog_historical:
                    record_fragment.notifyfrogment(5);
                    break;
            }
        }

    }
}
