/*
 * Collects a detailed shop address. The confirm button trims the text and rejects an empty result
 * with a toast. Otherwise it finishes with RESULT_OK and the address.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 店铺地址：输入详细地址，以 "msg" 返回给 StoreManageActivity
 */
public class MapBsckSrcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_back_src);
        new TitleBuilder(this).setMiddleTitleText("店铺地址")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving through the title bar sets no result, so the caller receives
                        // RESULT_CANCELED and no address.
                        finish();
                    }
                });
        final EditText editText = (EditText) findViewById(R.id.map_src_et);
        findViewById(R.id.map_src_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String src = editText.getText().toString().trim();
                // Trimming first means input made only of spaces counts as empty and is rejected.
                if (src.isEmpty()) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("msg", src));
                finish();
            }
        });
    }
}
