/*
 * Shows the description of a member tier, or of the credit-score upgrade, as HTML in a WebView
 * scaled to the screen width. The memerType extra picks the title and what the bottom button does:
 * tiers 0 and 1 open SubmitOrderActivity, 2 and 3 turn it into a back button, and 4 hides it and
 * lets the page fill the screen. requestData fetches the HTML, using a different endpoint and
 * field for type 4.
 */
package com.example.baidahui.bearcat;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MemberPurchaseActivity extends BaseActivity {
	private Button thisBtn;
	private WebView view;
	private int type;
	/**
	 * True when the button opens the order screen, false when it just closes this one.
	 */
	private boolean btngoto = true;
	private  String titleText="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_purchase);
		thisBtn = (Button) findViewById(R.id.member_purchase_btn);
		view = (WebView) findViewById(R.id.member_purchase_view);
		WebSettings settings = view.getSettings();
		view.getSettings().setLoadWithOverviewMode(true);

		// 默认的分辨率
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// US symbols force a "." decimal separator, so Float.valueOf can parse the formatted text
		// in any locale.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		float b = (float) 650;// 设计的宽度
		float a = outMetrics.widthPixels;
		// For example, a 1080-pixel screen gives 1080 / 650 = 1.661..., formatted as "1.66", then
		// 166 percent as the initial scale.
		String formatResult = df.format(a / b);// a/b得出宽度的比例
		float scale = Float.valueOf(formatResult) * 100;
		int inScale = (int) scale;
		view.setInitialScale(inScale);// 设置初始缩放比例
		settings.setJavaScriptEnabled(true);
		// Cached content is used when present, even if stale, before going to the network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("member");
		type = bundle.getInt("memerType");
		
		switch (type) {
		case 0:
			titleText="熊猫会员";
			break;
		case 1:
			titleText="信用使者";
			break;
		case 2:
			thisBtn.setText("返回");
			titleText="融资规划师";
			btngoto =false;
			break;
		case 3:
			thisBtn.setText("返回");
			titleText="信董会";
			btngoto =false;
			break;
		case 4:
			thisBtn.setVisibility(View.GONE);
			titleText="信用分提升";
			btngoto =false;
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
			break;
		default:
			break;
		}
		initTitle();
		thisBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ParentId of "0" blocks the button for every type, including the back action of
				// types 2 and 3.
				if (UserInfo.ParentId.equals("0")) {
					ToastUtil.show("请在个人中心填写推荐人后进行购买");
				} else {
					if(btngoto){
						Intent in = new Intent(MemberPurchaseActivity.this,
								SubmitOrderActivity.class);
						in.putExtra("submitorder", type);
						startActivity(in);
					}else{
						MemberPurchaseActivity.this.finish();
					}
				}
			}
		});
		// The server id is one-based, so type 0 requests id 1.
		requestData(type+1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitle() {
		// 设置标题
		new TitleBuilder(this).setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setMiddleTitleText(titleText).build();
	}

	/**
	 * 请求数据
	 * 
	 * @param id
	 */
	private void requestData(int id) {
		String uri;
		MParams params = new MParams();
		params.add("id", id + "");
		 uri=HttpAction.Action.UserTypeGetInfo;
		//信用分提提升
		if (type == 4) {
			uri=HttpAction.url+"/Setting/GetInfo";
		}
		XutilsHttpPost post = new XutilsHttpPost(this);
		post.Post(uri, params, new XutilsHttpPost.GetJson() {
			@Override
			public void getjson(JSONObject obj) {
				if (obj.getBoolean("success")) {
					JSONObject json = obj.getJSONObject("data");
					String encoding = "UTF-8";
					String html = json.getString("Introduce");
					//信用分提提升
					if (type==4) {
						html=json.getString("CreditLoanUpgradeRemark");
					}
					String mimeType = "text/html";
					// The HTML is loaded with about:blank as its base URL; a response without
					// success leaves the view empty.
					view.loadDataWithBaseURL("about:blank", html, mimeType,
							encoding, null);
				}
			}
		});
	}

	class JavaScriptInterface {
		/**
		 * Parses the width when one is given; text that is not an integer throws
		 * NumberFormatException.
		 */
		public void getContentWidth(String width) {
			if (width != null) {
				int a = Integer.parseInt(width);
			}
		}
	}
}
