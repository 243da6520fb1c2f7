/*
 * Collects the current six-digit payment password on a bottom-anchored keypad and asks the server
 * to change it to the value given at construction. Each digit is kept in ints and shown as "*" in
 * the matching box. The sixth digit posts password and new_password to ModifyPayPassword and then
 * dismisses at once, without waiting for the response. The listener is therefore called from the
 * response callback after the dialog has already closed.
 */
package com.example.baidahui.bearcat.Widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class RetrievePayPassDialog extends Dialog implements
		View.OnClickListener {
	private List<TextView> list = new ArrayList<TextView>();
	private List<Integer> ints = new ArrayList<Integer>();

	/**
	 * Sent as new_password; the six entered digits go as password.
	 */
	private String pass;

	private DialogHttpListener listener;

	public RetrievePayPassDialog(Context context, String pass,
			DialogHttpListener listener) {
		super(context, R.style.pay_dialog);
		this.listener = listener;
		this.pass = pass;
		LinearLayout root = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_retrievepaypass_view, null);

		root.findViewById(R.id.dialog_paypass_0).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_1).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_2).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_3).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_4).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_5).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_6).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_7).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_8).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_9).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_c).setOnClickListener(this);
		root.findViewById(R.id.dialog_paypass_return).setOnClickListener(this);
		root.findViewById(R.id.paypass_dialog_close).setOnClickListener(this);

		list.add((TextView) root.findViewById(R.id.paypass_dialog_text0));
		list.add((TextView) root.findViewById(R.id.paypass_dialog_text1));
		list.add((TextView) root.findViewById(R.id.paypass_dialog_text2));
		list.add((TextView) root.findViewById(R.id.paypass_dialog_text3));
		list.add((TextView) root.findViewById(R.id.paypass_dialog_text4));
		list.add((TextView) root.findViewById(R.id.paypass_dialog_text5));

		setContentView(root);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -20;
		lp.width = ContextUtil.getWidth(context);
		root.measure(0, 0);
		lp.height = root.getMeasuredHeight() + ContextUtil.GetdipTopx(52);

		lp.alpha = 9f; // 透明度
		dialogWindow.setAttributes(lp);

	}

	/**
	 * No size guard is needed: the sixth digit triggers dismiss(), which empties ints before any
	 * later key press, so ints never holds more than six.
	 */
	private void click(int i) {
		ints.add(i);
		list.get(ints.size() - 1).setText("*");
		if (ints.size() == 6) {
			// Example: digits 9, 0, 0, 1, 2, 3 give "900123".
			String s = "";
			for (int c : ints) {
				s += c;
			}

			MParams params = new MParams();
			params.add("password", s);
			params.add("new_password", pass);

			new XutilsHttpPost().Post(
					HttpAction.Action.ModifyPayPassword, params,
					new XutilsHttpPost.GetJson() {
						@Override
						public void getjson(JSONObject obj) {
							// A fastjson JSONException while reading code is caught, and the
							// listener is then not called at all.
							try {
								if (obj.getInteger("code") == 200) {
									listener.getState(true);
								} else {
									listener.getState(false);
								}
							} catch (JSONException e) {

							}
						}

					});

			// Runs right after the request is issued, not after its reply, clearing the boxes and
			// digits.
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_paypass_0:
			click(0);
			break;

		case R.id.dialog_paypass_1:
			click(1);
			break;

		case R.id.dialog_paypass_2:
			click(2);
			break;

		case R.id.dialog_paypass_3:
			click(3);
			break;

		case R.id.dialog_paypass_4:
			click(4);
			break;

		case R.id.dialog_paypass_5:
			click(5);
			break;

		case R.id.dialog_paypass_6:
			click(6);
			break;

		case R.id.dialog_paypass_7:
			click(7);
			break;

		case R.id.dialog_paypass_8:
			click(8);
			break;

		case R.id.dialog_paypass_9:
			click(9);
			break;

		case R.id.dialog_paypass_c:
			dismiss();
			break;

		case R.id.dialog_paypass_return:
			// Backspace clears the last filled box and removes its digit; with no digits it does
			// nothing.
			if (ints.size() != 0) {
				list.get(ints.size() - 1).setText("");
				ints.remove(ints.size() - 1);
			}
			break;

		case R.id.paypass_dialog_close:
			dismiss();
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void dismiss() {
		// Because i is an int, ints.remove(i) removes by index; walking from the end keeps list
		// and ints aligned.
		for (int i = ints.size() - 1; i >= 0; i--) {
			list.get(i).setText("");
			ints.remove(i);
		}

		super.dismiss();
	}

	public interface DialogHttpListener {
		void getState(boolean b);
	}

}
