/*
 * Collects a six-digit payment password on a keypad dialog anchored to the bottom of the screen,
 * then posts a transfer or a withdrawal. An arr of length 2 means a transfer of arr[0] to account
 * arr[1]. Any other length means a withdrawal of arr[0] with card_id arr[1] and type arr[2]. Each
 * digit is kept in ints and shown as "*" in the matching box. After the sixth digit the request is
 * posted; code 200 reports true to the listener, anything else false, and the dialog then
 * dismisses, which clears the digits.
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

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Service.HttpAction;
import com.example.baidahui.bearcat.Service.MParams;
import com.example.baidahui.bearcat.Service.XutilsHttpPost;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.L;
import com.example.baidahui.bearcat.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {
	/**
	 * list holds the six boxes in order and ints the digits entered. ints.size() is always the
	 * index of the next box to fill, so the two must change together.
	 */
	private List<TextView> list = new ArrayList<TextView>();
	private List<Integer> ints = new ArrayList<Integer>();
	private String[] array;
	private DialogHttpListener listener;

	public PayPasswordDialog(Context context, String[] arr,
							 DialogHttpListener listener) {
		super(context, R.style.pay_dialog);
		array = arr;
		this.listener = listener;

		LinearLayout root = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_paypassword_view, null);

		root.findViewById(R.id.dialog_pay_0).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_1).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_2).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_3).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_4).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_5).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_6).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_7).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_8).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_9).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_c).setOnClickListener(this);
		root.findViewById(R.id.dialog_pay_return).setOnClickListener(this);
		root.findViewById(R.id.pay_dialog_close).setOnClickListener(this);

		list.add((TextView) root.findViewById(R.id.pay_dialog_text0));
		list.add((TextView) root.findViewById(R.id.pay_dialog_text1));
		list.add((TextView) root.findViewById(R.id.pay_dialog_text2));
		list.add((TextView) root.findViewById(R.id.pay_dialog_text3));
		list.add((TextView) root.findViewById(R.id.pay_dialog_text4));
		list.add((TextView) root.findViewById(R.id.pay_dialog_text5));

		TextView title = (TextView) root.findViewById(R.id.pay_dialog_title);
		// Uses the same length-2 test that click() uses to choose between the transfer and
		// withdrawal endpoints.
		if (arr.length == 2) {
			title.setText("转账金额");
		} else {
			title.setText("提现金额");
		}

		TextView money = (TextView) root.findViewById(R.id.pay_dialog_money);
		money.setText("￥" + arr[0]);
		TextView usavle = (TextView) root.findViewById(R.id.pay_dialog_usavle);

		// Shows the static UserInfo.Integral as the available balance, formatted with Utils.df.
		usavle.setText("可用余额(￥" + Utils.df.format(UserInfo.Integral) + ")");

		setContentView(root);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -20;
		lp.width = ContextUtil.getWidth(context);
		// measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural height; the
		// window then gets that height plus 52 dp.
		root.measure(0, 0);
		lp.height = root.getMeasuredHeight() + ContextUtil.GetdipTopx(52);

		lp.alpha = 9f; // 透明度
		dialogWindow.setAttributes(lp);

	}

	private void click(int i) {
		// the six digits are complete and the request is pending
		if (ints.size() >= 6) {
			return;
		}
		// Example: with ints = [1, 2], click(3) makes ints = [1, 2, 3] and puts "*" in box index
		// 2.
		ints.add(i);
		list.get(ints.size() - 1).setText("*");
		if (ints.size() == 6) {

			String url;

			MParams params = new MParams();
			params.add("money", array[0]);
			if (array.length == 2) {
				url = HttpAction.Action.Transfers;
				params.add("account", array[1]);
			} else {
				url = HttpAction.Action.Withdrawal;
				params.add("card_id", array[1]);
				params.add("type", array[2]);
			}

			// Digits are concatenated in entry order, so [0, 1, 2, 3, 4, 5] becomes "012345" and
			// leading zeros are kept.
			String s = "";
			for (int a : ints) {
				s += a;
			}

			params.add("pay_password", s);

			// The listener is told the result only inside this callback, and dismiss() runs after
			// it. Until then ints stays full, so the size checks block further digits and
			// backspace.
			new XutilsHttpPost().Post(url, params,
					new XutilsHttpPost.GetJson() {

						@Override
						public void getjson(JSONObject obj) {
							L.d(obj.toString());

							if (obj.getInteger("code") == 200) {
								listener.getState(true);

							} else {
								listener.getState(false);
							}
							dismiss();
						}

					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_pay_0:
			click(0);
			break;

		case R.id.dialog_pay_1:
			click(1);
			break;

		case R.id.dialog_pay_2:
			click(2);
			break;

		case R.id.dialog_pay_3:
			click(3);
			break;

		case R.id.dialog_pay_4:
			click(4);
			break;

		case R.id.dialog_pay_5:
			click(5);
			break;

		case R.id.dialog_pay_6:
			click(6);
			break;

		case R.id.dialog_pay_7:
			click(7);
			break;

		case R.id.dialog_pay_8:
			click(8);
			break;

		case R.id.dialog_pay_9:
			click(9);
			break;

		// Both this key and the close button dismiss without calling the listener, discarding any
		// digits entered.
		case R.id.dialog_pay_c:
			dismiss();
			break;

		case R.id.dialog_pay_return:
			// Backspace clears the last box and removes its digit. It does nothing when no digit
			// is entered, or while the six digits' request is pending.
			if (ints.size() != 0 && ints.size() < 6) {
				list.get(ints.size() - 1).setText("");
				ints.remove(ints.size() - 1);
			}
			break;

		case R.id.pay_dialog_close:
			dismiss();
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void dismiss() {
		// The loop walks backward from the last index. Because i is an int, ints.remove(i) removes
		// by index, not the Integer value i.
		for (int i = ints.size() - 1; i >= 0; i--) {
			list.get(i).setText("");
			ints.remove(i);
		}

		super.dismiss();
	}

	/**
	 * Receives true only when the response code is 200, and false for any other code.
	 */
	public interface DialogHttpListener {
		void getState(boolean b);
	}

}
