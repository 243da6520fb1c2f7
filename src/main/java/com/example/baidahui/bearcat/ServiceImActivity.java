/*
 * Shows one service outlet from the JSON string in the intent extra "Serviceim". The shop name
 * goes in the title and the name row; contact, phone, address and the first image are shown below.
 * The call button opens the dialer with the contact number filled in. The extra must be present
 * for the page to open.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;
import com.lidroid.xutils.BitmapUtils;

/**
 * 服务网点详情：BearcatServiceActivity 传入的网点 JSON（"Serviceim"），可拨打联系电话
 */
public class ServiceImActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_im);
        // Parsed once and kept final, so the call listener reads the same object later.
        final JSONObject object = JSONObject.parseObject(getIntent().getStringExtra("Serviceim"));
        new TitleBuilder(this).setMiddleTitleText(object.getString("ShopName"))
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.service_im_name)).setText(object.getString("ShopName"));
        ((TextView) findViewById(R.id.service_im_contact)).setText(object.getString("ContactName"));
        ((TextView) findViewById(R.id.service_im_tel)).setText(object.getString("ContactTel"));
        ((TextView) findViewById(R.id.service_im_address)).setText(object.getString("Address"));
        // Only the first image is shown; with no images the view keeps whatever the layout gives
        // it.
        JSONArray images = object.getJSONArray("ImageList");
        if (images != null && images.size() != 0) {
            // xUtils BitmapUtils loads the image address asynchronously, showing the loading
            // placeholder first and the failure image if loading fails.
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.img_fail_to_load);
            bitmapUtils.display((ImageView) findViewById(R.id.service_im_img), images.getString(0));
        }
        findViewById(R.id.service_im_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call,
                // so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + object.getString("ContactTel")));
                startActivity(intent);
            }
        });
    }
}
