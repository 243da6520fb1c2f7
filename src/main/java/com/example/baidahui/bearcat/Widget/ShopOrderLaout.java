/*
 * Builds one product row of a shop order from a fastjson JSONObject. It shows Title, SalesPrice
 * times Amount, and the Face image loaded with Glide using loading and failure placeholders. The
 * row is added as the single child, filling the width. The two XML constructors only call super
 * and add no content.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;

public class ShopOrderLaout extends LinearLayout {

	public ShopOrderLaout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopOrderLaout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShopOrderLaout(Context context, JSONObject object) {
		super(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.laout_order_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.shop_order_sttings_item_img);
		TextView name = (TextView) view
				.findViewById(R.id.shop_order_sttings_item_name);
		TextView money = (TextView) view
				.findViewById(R.id.shop_order_sttings_item_monye);

		name.setText(object.getString("Title"));

		// Example: SalesPrice "12.50" and Amount "3" give "￥12.50x3"; a missing key turns into the
		// text "null" in the concatenation.
		money.setText("￥" + object.getString("SalesPrice") + "x"
				+ object.getString("Amount"));

		Glide.with(context)
				.load(DecideHaveURLHead.setUrl(object.getString("Face")))
				.placeholder(R.mipmap.img_loading)
				.error(R.mipmap.img_fail_to_load).into(imageView);

		// Inflating with a null parent drops the root's layout attributes, so explicit match-width
		// and wrap-height params are set here before adding.
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(lp);

		addView(view);
	}
}
