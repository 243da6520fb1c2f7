/*
 * Shows one product row of an order being submitted. It inflates item_submit_order and fills in
 * the name, the spec, the price rounded to two places and the quantity. The image is loaded from
 * the item's face URL with Glide, and the inflated view is added as the only child. All values are
 * read once in the constructor and never refreshed.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Utils.OperationUtil;
import com.example.baidahui.bearcat.Views.RoundAngleImageView;

public class OrderItemLaout extends RelativeLayout {

	private View view;
	private RoundAngleImageView img;
	private TextView name;
	private TextView guige;
	private TextView money;
	private TextView shuliang;
	private EditText liuyan;

	public OrderItemLaout(Context context, DataBean1 info) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.item_submit_order, null);
		img = (RoundAngleImageView) view.findViewById(R.id.order_item_img);
		name = (TextView) view.findViewById(R.id.order_item_name);
		guige = (TextView) view.findViewById(R.id.order_item_guige);
		money = (TextView) view.findViewById(R.id.order_item_money);
		shuliang = (TextView) view.findViewById(R.id.order_item_shuliang);
		name.setText(info.getShopName() + "");
		String type = info.getType();
		if (type != null && !type.isEmpty()) {
			// The final character of type is dropped before trimming; for example "XL;" becomes
			// "XL". A null or empty type hides the spec label with INVISIBLE, which still keeps
			// its space.
			guige.setText("规格：" + type.substring(0, type.length() - 1).trim());
		} else {
			guige.setVisibility(View.INVISIBLE);
		}

		// The price is shown after OperationUtil.round to 2 places.
		money.setText("￥" + OperationUtil.round(info.getPrice(), 2));
		shuliang.setText("数量：" + info.getCarNum());
		Glide.with(context).load(new DecideHaveURLHead().setUrl(info.getFace())).into(img);

		addView(view);
	}
}
