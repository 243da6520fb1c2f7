/*
 * Shows the collection QR code made in ReceivablesActivity. It reads three extras: "uri" becomes
 * the QR image, "payWay" is the prompt text and "money_" is the amount shown after "￥". On API 21
 * and above, the status bar is given the same color as the title bar.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Utils.CreateQRImageUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class ReceivablesQRActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so the call is behind the version check. Any
        // exception is only printed, and the screen still loads.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.receivales_title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_receivables_qr);

        Intent intent = getIntent();
        String uri = intent.getStringExtra("uri");


        intTitle("收款");
        ImageView qr_iv_ID01 = (ImageView) findViewById(R.id.receivables_qr_img);
        // The code is rendered at 400 by 400 from the uri extra, then read back through
        // getQR_Bitmap.
        CreateQRImageUtil.createQRImage(uri, 400, 400);
        qr_iv_ID01.setImageBitmap(CreateQRImageUtil.getQR_Bitmap());
        // Both texts come straight from the extras, so if an extra is missing, the prompt is empty
        // and the amount reads "￥null".
        TextView receivables_qr_text0 = (TextView) findViewById(R.id.receivables_qr_text0);
        TextView receivables_qr_text1 = (TextView) findViewById(R.id.receivables_qr_text1);
        receivables_qr_text0.setText(intent.getStringExtra("payWay"));
        receivables_qr_text1.setText("￥"+intent.getStringExtra("money_"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the title bar with a back icon that closes the screen, on a background of the same
     * color as the status bar.
     */
    private void intTitle(String title) {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(title)
                .setMiddleTitleBgRes(R.color.receivales_title)
                .build();

    }

}
