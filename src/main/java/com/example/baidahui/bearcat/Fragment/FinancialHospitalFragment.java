/*
 * Shows a title bar and a WebView that loads a page whose query string carries the stored user's
 * phone number and password, and keeps navigation inside the same WebView. onCreateView inflates
 * and titles the layout, then findView builds the URL from UserInfo and hands it to setIntroduce,
 * which enables JavaScript, loads the page and installs the clients. keydown lets the host step
 * back through WebView history, returning true when it went back and false when there is no
 * history left.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class FinancialHospitalFragment extends Fragment {

    private WebView webView;
    private ProgressBar bar;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hospital_financing, null);
        initTitle();
        findView();
        return view;
    }

    private void initTitle() {
        new TitleBuilder(view)
                .setMiddleTitleText("金融医院");
    }

    private void findView() {
        webView = (WebView) view.findViewById(R.id.webview);
        bar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        // The progress bar is set once to a fixed 50; the onProgressChanged override below leaves
        // it unchanged.
        bar.setProgress(50);
        Log.i("info", "findView: " + UserInfo.Name);
        String url = "https://yjy.example/app?telphone=" + UserInfo.Tel + "&pwd=" + UserInfo.pwd;
        setIntroduce(url);

    }

    /**
     * JavaScript is enabled before loadUrl so that the first page already runs with it.
     */
    public void setIntroduce(String url) {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
        // keep navigation inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this WebView and returning true keeps the page from being
                // handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    public boolean keydown() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }


    }


}
