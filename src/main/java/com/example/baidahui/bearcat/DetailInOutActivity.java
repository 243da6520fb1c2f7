/*
 * Shows the income and expense detail screen. Its title bar has a back button and a right-hand
 * category button that toggles the detail_layout panel. Tapping the panel itself also hides it
 * through the activity's onClick.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Base.BaseInfo;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支记录
 */

public class DetailInOutActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private List<BaseInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the title build and init, since both look up views in
        // this layout.
        setContentView(R.layout.activity_detail_in_out);
        intitTitle();
        init();
    }

    private void intitTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setMiddleTitleText("收支明细")
                .setRightText("分类")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the panel between GONE and VISIBLE; any state other than
                        // GONE, including INVISIBLE, counts as shown and is hidden.
                        if (findViewById(R.id.detail_layout).getVisibility() == View.GONE) {
                            findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.detail_layout).setVisibility(View.GONE);
                        }
                    }
                }).build();

    }

    private void init() {
        // Both views send their clicks to onClick below, which acts only on detail_layout.
        findViewById(R.id.detail_layout).setOnClickListener(this);
        findViewById(R.id.layout_detail).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_detail_in_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_layout:
                // Tapping the open panel closes it, giving a second way to dismiss it besides the
                // title button.
                findViewById(R.id.detail_layout).setVisibility(View.GONE);
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }
}
