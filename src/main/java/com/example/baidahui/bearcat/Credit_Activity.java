/*
 * Opens a page from the app server in a WebView and keeps the session token attached while
 * browsing. The page path comes from the LoanUrl extra and is joined to HttpAction.imgurl with
 * token and device parameters. Link loads are intercepted: the server root closes the screen, one
 * fixed download link starts DownloadService, links to other hosts load unchanged, and same-host
 * links get device and token appended. Back walks web history before leaving the screen.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.DownloadService;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * 熊猫信用
 */

public class Credit_Activity extends BaseActivity {

    private WebView webView;
    private ProgressBar bar;
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
        initTitle();
        String loanUrl = getIntent().getStringExtra("LoanUrl");
        // Example: LoanUrl "a/b" yields imgurl followed by a/b?token=T&device=android.
        uri = HttpAction.imgurl + loanUrl + "?token=" + UserInfo.Token + "&device=android";
        // the token is kept out of the log
        L.d(HttpAction.imgurl + loanUrl);
        webView = (WebView) findViewById(R.id.member_web);
        bar = (ProgressBar) findViewById(R.id.pb_progressbar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Uses cached content whenever it exists, even if stale, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(uri);
        L.d(HttpAction.imgurl + loanUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(url);
                // An exact match on the server root means leaving the web section, so the activity
                // finishes.
                if (url.equals(HttpAction.imgurl)) {
                    finish();
                } else if (url.equals("https://www.mishua.cn/d/XSS/")) {
                    // isRunning keeps a second tap from starting another download while one is
                    // running.
                    if (!DownloadService.isRunning) {
                        Intent intent = new Intent(MyApplication.getContext(), DownloadService.class);
                        startService(intent);
                        ToastUtil.show("开始下载");
                    }
                } else if (!isAppHost(url)) {
                    view.loadUrl(url);
                } else {
                    // Chooses ? or & depending on whether the link already has a query. For
                    // example, host/p becomes host/p?device=android&token=T/ and host/p?x=1
                    // becomes host/p?x=1&device=android&token=T/.
                    if (url.indexOf("?") == -1) {
                        view.loadUrl(url + "?device=android" + "&token=" + UserInfo.Token + "/");
                    } else
                        view.loadUrl(url + "&device=android" + "&token=" + UserInfo.Token + "/");
                }
                // Returning true tells the WebView the load was handled here, since each branch
                // either loads the link itself, finishes or starts the download.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress){

                if (progress!=100){
                    bar.setProgress(progress);
                }


            }

        });
    }

    /**
     * Compares hosts case-insensitively. If the base URL has no host, every link counts as foreign
     * and loads without the token.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(HttpAction.imgurl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void initTitle() {
        new TitleBuilder(this)
                .setMiddleTitleText("熊猫信用")
                .setLeftImageRes(R.mipmap.back_to)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {//点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
