/*
 * Shows the page for one member tier in a WebView, titled from the tier number. The page URL
 * carries the tier id, the current UserInfo token and the device name. Links that stay on the same
 * host and scheme as HttpAction.imgurl are reloaded with device and token appended, while links to
 * other sites load unchanged. Back, from the title bar or the key, steps through WebView history
 * before closing.
 */
package com.example.baidahui.bearcat;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class MemberInfoActivity extends BaseActivity {
	
	private WebView webView;
	private int type;
	private ProgressBar bar;
	private String uri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberinfo);
		// The bundle holds a zero-based memerType; adding 1 gives the 1 to 4 id used in the URL
		// and the title.
		type=getIntent().getBundleExtra("member").getInt("memerType")+1;
		initTitle(type);
		uri=HttpAction.imgurl+"Main/AllianceType?id="+type+"&token="+UserInfo.Token+"&device=android";
		webView = (WebView)findViewById(R.id.member_web);

		bar = (ProgressBar) findViewById(R.id.pb_progressbar);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(uri);
		L.d("》",uri);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An exact match on the base URL closes the screen instead of loading it.
				if (url.equals(HttpAction.imgurl)) {
					finish();
				} else if (!isSiteUrl(url)) {
					return false;
				} else {
					
						// Picks ? or & so the extra parameters join any existing query string
						// instead of starting a second one.
						if (url.indexOf("?")==-1) {
							view.loadUrl(url+"?device=android&token="+UserInfo.Token+"/");
						}else{
							view.loadUrl(url+"&device=android&token="+UserInfo.Token+"/");
						}
	
					L.d("》", url+"&device=android&token="+UserInfo.Token+"/");
				}
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar keeps its last value.
				if (newProgress == 100) {
				} else {
					bar.setProgress(newProgress);
				}
			}
		});
	}
	/**
	 * Relative or malformed URLs parse without a host and return false.
	 */
	private static boolean isSiteUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(HttpAction.imgurl);
		return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
	}

	private void initTitle(int memberType) {
		String title="";
		switch (memberType) {
		case 1:
			title = "熊猫会员";
			break;
		case 2:
			title = "信用使者";
			break;
		case 3:
			title = "融资规划师";
			break;
		case 4:
			title = "信董会";
			break;
		default:
			break;
		}
		new TitleBuilder(this).setMiddleTitleText(title)
				.setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							finish();
						}
					}
				}).build();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
