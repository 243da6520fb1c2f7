/*
 * Loads the service center page from the app server in a WebView, with the session token and
 * device tag in the query. Same-host links are reloaded with device and token appended, links
 * elsewhere load unchanged, and the back key walks web history before closing the screen.
 */
package com.example.baidahui.bearcat;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;

public class DistributionCenterActivity extends BaseActivity {

    private WebView webView;
    private int type;
    private String uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
        type = getIntent().getIntExtra("credit",0);
        uri = HttpAction.imgurl + "mobile/service/index?token=" + UserInfo.Token + "&device=android";
        webView = (WebView) findViewById(R.id.member_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Uses cached content whenever it exists, even if stale, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(uri);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The token is appended only for the app's own host; links to other hosts load
                // unchanged.
                if (!isAppHost(url)) {
                    view.loadUrl(url);
                } else if (url.indexOf("?") == -1) {
                    view.loadUrl(url + "?device=android" + "&token=" + UserInfo.Token);
                } else
                    view.loadUrl(url + "&device=android" + "&token=" + UserInfo.Token);

                // Each branch loads the link itself, so the WebView's default handling is always
                // skipped.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {


            }

        });
    }



    /**
     * Matches hosts case-insensitively; if the base URL has no host, every link counts as foreign.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(HttpAction.imgurl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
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
