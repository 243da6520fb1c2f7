/*
 * Collects a new payment password twice and, once both entries match, hands it to
 * RetrievePayPassDialog. The dialog reports back through DialogHttpListener.getState, and only a
 * true result closes this screen with a success toast.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Utils.ToastUtil;
import com.example.baidahui.bearcat.Widget.RetrievePayPassDialog;
import com.example.baidahui.bearcat.Widget.TitleBuilder;

/**
 * Validates the new payment password against its confirmation, then asks the current one in
 * RetrievePayPassDialog, which sends both.
 */
public class ModifyOrSetUpPauyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText password1;
	private EditText password2;
	private static boolean modifypayType = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyorsetup_paypassword);
		init();
		initTitle("修改/设置支付密码");
	}

	private void init() {
		password1 = (EditText) findViewById(R.id.modify_pay_password_1);
		password2 = (EditText) findViewById(R.id.modify_pay_password_2);
		findViewById(R.id.modify_pay_btn).setOnClickListener(this);
	}

	/**
	 * The back image on the left finishes the activity.
	 */
	private void initTitle(String text) {
		new TitleBuilder(this)
				.setLeftImageRes(R.mipmap.back_to)
				.setMiddleTitleText(text)
				.setLeftTextOrImageListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).build();
	}

	@Override
	public void onClick(View v) {
		String pass1 = password1.getText().toString();
		String pass2 = password2.getText().toString();
		// The else-if chain stops at the first failing check: empty new password, then empty
		// confirmation, then mismatch, which clears both fields and refocuses the first.
		if (pass1.isEmpty()) {
			ToastUtil.show("请设置新密码");
			password1.requestFocus();
		} else if (pass2.isEmpty()) {
			ToastUtil.show("请确认密码");
			password2.requestFocus();
		} else if (!pass1.equals(pass2)) {
			password1.setText("");
			password2.setText("");
			password1.requestFocus();
			ToastUtil.show("两次密码不匹配");
		} else {
			// The confirmed value pass1 goes to the dialog, and a new dialog is created on each
			// valid click.
			new RetrievePayPassDialog(this, pass1, new RetrievePayPassDialog.DialogHttpListener() {
				@Override
				public void getState(boolean b) {
					// A false result leaves both fields filled so the user can try again.
					if (b) {
						ToastUtil.show("支付密码修改成功");
						finish();
					}
				}
			}).show();
		}
	}
}
