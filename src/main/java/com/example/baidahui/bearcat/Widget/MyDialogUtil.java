/*
 * Builds dialogs from settings gathered by the nested Builder. create() either inflates
 * base_dialog_view and fills in only the parts that were set, or uses a caller-supplied view as
 * the whole content. It then sizes the window to 250 dp square unless a width or height was given.
 * The auto-dismiss delay is a static field set through the Builder, so one value is shared by
 * every instance and applies to each show() until it is changed.
 */
package com.example.baidahui.bearcat.Widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ContextUtil;

public class MyDialogUtil extends Dialog {

	public MyDialogUtil(Context context) {
		super(context);
	}

	public MyDialogUtil(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Delay in milliseconds after show() before the dialog closes itself; 0 or less disables it.
	 * It is static, so a value set through any Builder stays for all later dialogs, including ones
	 * built without setdismis.
	 */
	private static long dismis = 0;

	@Override
	public void show() {
		super.show();

		// A background thread sleeps for the delay and then dismisses. The finally block means an
		// interrupted sleep still dismisses, only earlier.
		if (dismis > 0) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					try {
						sleep(dismis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						dismiss();
					}
				}

			}.start();
		}
	}

	public static class Builder {
		private Context context;

		private String title;
		/**
		 * A value of 0 means the 250 dp default, converted to pixels in create(); any nonzero
		 * value is written to the window attributes unchanged.
		 */
		private int w = 0;
		private int h = 0;
		private String text;
		private String onebtntext;
		private String twobtntext;

		private View.OnClickListener onelistener;
		private View.OnClickListener twolistener;
		/**
		 * contextView replaces the whole default layout. setView is placed inside the default
		 * layout's setview container, so it is ignored when contextView is set.
		 */
		private View contextView;
		private View setView;

		private MyDialogUtil dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, int w, int h) {
			this.context = context;
			this.h = h;
			this.w = w;
		}

		public void setH(int h) {
			this.h = h;
		}

		public void setW(int w) {
			this.w = w;
		}

		public Builder setLaayout(View laayout) {
			contextView = laayout;
			return this;
		}

		public Builder setLaayoutView(View laayout) {
			setView = laayout;
			return this;
		}

		/**
		 * Writes the shared static delay, not a Builder field, so it also affects dialogs built by
		 * other Builders.
		 */
		public Builder setdismis(long d) {
			dismis = d;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setOneBtnText(String onebtntext) {
			this.onebtntext = onebtntext;
			return this;
		}

		public Builder setTwoBtnText(String twobtntext) {
			this.twobtntext = twobtntext;
			return this;
		}

		public Builder setOneListener(View.OnClickListener oneListener) {
			this.onelistener = oneListener;
			return this;
		}

		public Builder setTwoListener(View.OnClickListener twolistener) {
			this.twolistener = twolistener;
			return this;
		}

		/**
		 * Each call builds a new dialog and keeps it in dialog, which is what Builder.dismiss()
		 * closes. Calling dismiss() before any create() dereferences null.
		 */
		public MyDialogUtil create() {
			dialog = new MyDialogUtil(context, R.style.customDialog);

			View layout;
			if (contextView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = inflater.inflate(R.layout.base_dialog_view, null);

				// Only the values that were set are written; an unset title leaves the layout's
				// own text. The message view is switched to VISIBLE only when text is given.
				if (title != null) {
					TextView titleView = (TextView) layout
							.findViewById(R.id.base_dialog_title);
					titleView.setText(title);
				}

				if (text != null) {
					TextView textView = (TextView) layout
							.findViewById(R.id.base_dialog_text);
					textView.setText(text);
					textView.setVisibility(View.VISIBLE);

				}
				RelativeLayout setlayout = (RelativeLayout) layout
						.findViewById(R.id.setview);
				if (setView != null) {
					setlayout.setVisibility(View.VISIBLE);
					setlayout.addView(setView);
				}

				RelativeLayout onelayout = (RelativeLayout) layout
						.findViewById(R.id.base_dialog_layout0);
				RelativeLayout twolayout = (RelativeLayout) layout
						.findViewById(R.id.base_dialog_layout1);
				Button onebutton = (Button) layout
						.findViewById(R.id.base_dialog_btn0);
				Button towbutton = (Button) layout
						.findViewById(R.id.base_dialog_btn1);
				// A button's row is made visible when either its label or its listener is set. A
				// listener without a label keeps the layout's own button text.
				if (onebtntext != null) {
					onebutton.setText(onebtntext);
					onelayout.setVisibility(View.VISIBLE);
				}

				if (onelistener != null) {
					onebutton.setOnClickListener(onelistener);
					onelayout.setVisibility(View.VISIBLE);
				}

				if (twobtntext != null) {
					towbutton.setText(twobtntext);
					twolayout.setVisibility(View.VISIBLE);
				}

				if (twolistener != null) {
					towbutton.setOnClickListener(twolistener);
					twolayout.setVisibility(View.VISIBLE);
				}

				// The default layout gets 250 dp by 250 dp layout params, while a caller's view
				// goes through setContentView with its own params.
				dialog.addContentView(layout, new ViewGroup.LayoutParams(ContextUtil
						.GetdipTopx(250), ContextUtil.GetdipTopx(250)));

			} else {
				layout = contextView;
				dialog.setContentView(layout);
			}

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			// Example: w = 0 gives GetdipTopx(250); w = 600 gives 600.
			if (w == 0) {
				lp.width = ContextUtil.GetdipTopx(250);
			} else {
				lp.width = w;
			}

			if (h == 0) {
				lp.height = ContextUtil.GetdipTopx(250);
			} else {
				lp.height = h;
			}

			lp.alpha = 1.0f;
			dialogWindow.setAttributes(lp);

			return dialog;
		}

		/**
		 * Closes the dialog from the most recent create() call.
		 */
		public void dismiss() {
			dialog.dismiss();
		}

	}

}
