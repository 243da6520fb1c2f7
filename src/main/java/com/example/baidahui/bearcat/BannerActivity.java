/*
 * Shows a web page in a WebView, choosing the title and page from launch extras: one banner page,
 * another banner page, or otherwise a report page keyed by a token. findView sets the zoom so a
 * page about 960 pixels wide fits the screen, and must run before setIntroduce, which uses the
 * WebView that findView assigns.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BannerActivity extends BaseActivity {


    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        findView();


        // Appending "" turns a missing extra into the text "null", so the equals checks below
        // cannot throw; a missing token is sent in the URL as "null".
        String banner0 = getIntent().getStringExtra("banner0") + "";
        String banner1 = getIntent().getStringExtra("banner1") + "";
        String reportToken = getIntent().getStringExtra("CreditReportActivity") + "";


        // banner0 is checked first, so if both markers are set the first banner page wins.
        if (banner0.equals("00")) {
            initTitle("我的信用我的钱");
            setIntroduce("https://www.service.example/web1.html");
        } else if (banner1.equals("11")) {
            initTitle("大数据报告");
            setIntroduce("https://www.service.example/web2.html");
        } else {
            initTitle("我的大数据报告");
            String url = "https://www.service.example/index.php?g=&m=Limu&a=zhanshi&token=" + reportToken;
            setIntroduce(url);
        }
    }

    private void initTitle(String title) {
        new TitleBuilder(this)
                .setMiddleTitleText(title)
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    private void findView() {
        webView = (WebView) findViewById(R.id.webView);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // For a 720-pixel-wide screen this is 0.75, giving an initial scale of 75 percent; the US
        // locale keeps the decimal separator a dot so Float.valueOf can parse it.
        String scale = decimalFormat.format(metrics.widthPixels / 960.0f);//format 返回的是字符串
        webView.setInitialScale((int) (Float.valueOf(scale) * 100));


    }

    public void setIntroduce(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        settings.setSupportZoom(true);// 设置可以支持缩放
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setDisplayZoomControls(false);//是否显示缩放按钮
        webView.loadUrl(url);
    }
}
