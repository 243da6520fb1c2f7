/*
 * Feeds a list view with one row per AddressInfo, plus one trailing row that offers to create a
 * new delivery address. getView fills each address row from its info. When the redact flag set
 * through notifyDataSetChanged(boolean) is on, it also reveals an edit/delete strip whose buttons
 * report back through AddressBridge with the row position. notifyDataSetChanged(List) swaps the
 * backing list, and both overloads redraw the rows through the base adapter.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.AddressInfo;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ContextUtil;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> infos;
	private AddressBridge bridge;
	/**
	 * Edit-mode flag; it stays false until notifyDataSetChanged(true) is called, so rows start
	 * with their edit strip hidden.
	 */
	private boolean redact = false;

	@Override
	public int getCount() {
		// One extra slot is added for the create-address row; with 3 addresses the list shows 4
		// rows, positions 0 to 2 being addresses and 3 the create row.
		return infos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Switches edit mode for every row at once and redraws; the list contents are left as they
	 * are.
	 */
	public void notifyDataSetChanged(boolean redact) {
		this.redact = redact;
		super.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list by reference and redraws, so later changes to that list show on the
	 * next redraw.
	 */
	public void notifyDataSetChanged(List<AddressInfo> infos) {
		this.infos = infos;
		super.notifyDataSetChanged();
	}

	public AddressAdapter(Context context, List<AddressInfo> infos, AddressBridge bridge) {
		this.infos = infos;
		this.context = context;
		this.bridge = bridge;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ItemView item = null;
		// The position just past the last address is the create row, built fresh each time as a
		// centered TextView whose height comes from ContextUtil.GetdipTopx(30.0F); it gets no
		// ItemView tag.
		if (position == infos.size()) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtil.GetdipTopx(30.0F)));
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.button_ff7300_null);
			textView.setText("新建收货地址");
			view = textView;
		} else {
			// New rows inflate item_address and cache their child views in an ItemView tag so
			// later binds skip the lookups.
			if (view == null) {
				item = new ItemView();
				view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
				item.Address_text = (TextView) view.findViewById(R.id.address);
				item.Contacts_text = (TextView) view.findViewById(R.id.contacts);
				item.Phone_text = (TextView) view.findViewById(R.id.phone);
				item.layout = (LinearLayout) view.findViewById(R.id.item_redact_layout);
				item.redact_btn = (Button) view.findViewById(R.id.item_redact);
				item.delte_btn = (Button) view.findViewById(R.id.item_delte);
				view.setTag(item);
			} else {
				// A recycled view may be the create-row TextView, which carries no tag; in that
				// case a fresh address row is inflated instead of reusing it.
				if ((item = (ItemView) view.getTag()) == null) {
					item = new ItemView();
					view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
					item.Address_text = (TextView) view.findViewById(R.id.address);
					item.Contacts_text = (TextView) view.findViewById(R.id.contacts);
					item.Phone_text = (TextView) view.findViewById(R.id.phone);
					item.layout = (LinearLayout) view.findViewById(R.id.item_redact_layout);
					item.redact_btn = (Button) view.findViewById(R.id.item_redact);
					item.delte_btn = (Button) view.findViewById(R.id.item_delte);
					view.setTag(item);
				}
			}
			final AddressInfo info = infos.get(position);
			item.Contacts_text.setText(info.getContacts());
			item.Phone_text.setText(info.getPhone());
			item.Address_text.setText(info.getAddress());
			// Listeners are reattached on every bind, so a recycled row reports the position and
			// info it now shows rather than those of the address it showed before.
			if (redact) {
				item.layout.setVisibility(View.VISIBLE);
				item.delte_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bridge != null)
							bridge.Remove(position);
					}
				});
				item.redact_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bridge != null)
							bridge.Alter(info, position);
					}
				});
			} else {
				// With the strip GONE it takes no space, and its buttons cannot be tapped even
				// though earlier listeners stay attached.
				item.layout.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private class ItemView {
		private TextView Address_text, Contacts_text, Phone_text;
		private LinearLayout layout;
		private Button redact_btn, delte_btn;
	}

	/**
	 * Callback the host implements: Remove receives the position of the row whose delete button
	 * was tapped, and Alter receives that row's AddressInfo and position.
	 */
	public interface AddressBridge {
		public void Remove(int position);

		public void Alter(AddressInfo info, int position);
	}
}
