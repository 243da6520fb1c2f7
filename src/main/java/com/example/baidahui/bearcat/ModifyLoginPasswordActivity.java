/*
 * Changes the login password: the user types the current password, a new one and the new one
 * again. onClick checks the three fields in order. It then posts the phone number held in
 * UserInfo.Tel with the current and new passwords through XutilsHttpPost, and closes the screen
 * when the reply carries code 200.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

public class ModifyLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Current password, new password and its confirmation, bound in onCreate from the three
	 * modify_login_password views.
	 */
	private EditText password0;
	private EditText password1;
	private EditText password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_password);
		password0 = (EditText) findViewById(R.id.modify_login_password_0);
		password1 = (EditText) findViewById(R.id.modify_login_password_1);
		password2 = (EditText) findViewById(R.id.modify_login_password_2);
		findViewById(R.id.modify_login_btn).setOnClickListener(this);
		initTitle("修改登陆密码");
	}

	private void initTitle(String text) {
		new TitleBuilder(ModifyLoginPasswordActivity.this)
				.setMiddleTitleText(text)
				.setLeftImageRes(R.mipmap.back_to)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onClick(View view) {
		String pass0 = password0.getText().toString();
		String pass1 = password1.getText().toString();
		String pass2 = password2.getText().toString();
		// The checks run top to bottom and each returns at the first empty field, so only one
		// toast is shown and focus lands on that field.
		if (("").equals(pass0) || pass0 == null) {
			ToastUtil.show("请输入原密码");
			password0.requestFocus();
			return;
		}
		if (("").equals(pass1) || pass1 == null) {
			ToastUtil.show("请设置新密码");
			password1.requestFocus();
			return;
		}
		if (("").equals(pass2) || pass2 == null) {
			ToastUtil.show("请再次输入新密码");
			password2.requestFocus();
			return;
		}
		// On a mismatch all three fields, including the current password, are cleared and focus
		// returns to the first one.
		if (!pass1.equals(pass2)) {
			ToastUtil.show("两次密码不相同");
			password0.setText("");
			password1.setText("");
			password2.setText("");
			password0.requestFocus();
			return;
		}
		MParams params = new MParams();
		params.add("phone_number", UserInfo.Tel);
		params.add("password", pass0);
		params.add("new_password", pass1);
		new XutilsHttpPost().Post(HttpAction.Action.ModifyLoginPassword, params, new XutilsHttpPost.GetJson() {
			@Override
			public void getjson(JSONObject object) {
				int code = object.getInteger("code");
				// Any other code leaves the screen open without a message.
				if (code == 200) {
					ToastUtil.show("密码修改成功");
					finish();
				}
			}
		});
	}
}
