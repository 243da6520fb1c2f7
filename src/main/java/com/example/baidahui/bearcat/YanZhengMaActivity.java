/*
 * Screen where the user types a verification code for a credit report query. The codetoken arrives
 * as the intent extra keyed "CreditReportActivity". On a button press, a non-empty code is posted
 * with that token. The screen closes when the reply's code is "420" and otherwise shows a prompt
 * asking for a correct code.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class YanZhengMaActivity extends BaseActivity implements View.OnClickListener {

	private Button btn;
	private EditText et;
	private String codeToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yan_zheng_ma);
		// Read before the views are wired, so the click handler has the token; it is null if the
		// extra is absent.
		codeToken = getIntent().getStringExtra("CreditReportActivity");
		findView();
		initTitle();
	}

	private void findView() {
		btn = (Button) findViewById(R.id.yanzhengma_btn);
		et = (EditText) findViewById(R.id.yanzhengma_et);
		btn.setOnClickListener(this);
	}

	private void initTitle() {
		new TitleBuilder(this).setMiddleTitleText("输入验证码").setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengma_btn:
			// Empty input is rejected locally with a prompt and no request is sent;
			// whitespace-only input counts as non-empty.
			if (!et.getText().toString().isEmpty()) {
				MParams mparams = new MParams();
				mparams.add("vcode", "" + et.getText().toString());
				mparams.add("codetoken", codeToken);
				new XutilsHttpPost().Post("http://app.example/index.php?g=&m=Limu&a=postcode", mparams, new XutilsHttpPost.GetJson() {
					@Override
					public void getjson(JSONObject response) {
						// Reads the reply's code field with getString and compares it to "420";
						// only that value closes the screen.
						if (response.getString("code").equals("420")) {
							finish();
						} else {
							ToastUtil.show( "请输入正确验证码");
						}
					}
				});
			} else {
				ToastUtil.show( "请输入验证码");
			}
			break;
		}
	}

}
