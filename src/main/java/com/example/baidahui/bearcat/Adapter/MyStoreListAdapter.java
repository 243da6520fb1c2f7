/*
 * Lists stores one per row, each with a logo, a business name and a label chosen from its
 * integrity flag. Each bind reads the row's entry from the held list and loads the logo with Glide
 * from the URL built by DecideHaveURLHead. It also sets a tap listener on the row that reports to
 * the callback.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.baidahui.bearcat.Info.StoreListBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.List;

/**
 * Plain list of stores. Rows are read from the list passed in, so refreshed and appended pages
 * show after notifyDataSetChanged.
 */
public class MyStoreListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StoreListBean.DataBean.ListBean> list;
    /**
     * Receives row taps.
     */
    private TouchEvenCallback callback;

    public MyStoreListAdapter(Context context, List<StoreListBean.DataBean.ListBean> list, TouchEvenCallback callback) {
        this.context = context;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_listforstore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        String url = new DecideHaveURLHead().setUrl(list.get(position).getLogo());
        // The built URL is logged on every bind, before the load.
        Log.i("info", "onBindViewHolder: " + url);
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_fail_to_load)
                .into(holder1.iv);
        // Each bind replaces the listener, so it uses the position from the latest bind.
        holder1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row position and the store id as text.
                callback.ViewTouchCallback(position, list.get(position).getId() + "");
            }
        });
        holder1.tv_name.setText(list.get(position).getBusinessName());
        // Only a flag of 0 shows the first label; any other value, such as 1, shows the same text
        // as the featured-merchant header in MyStoreAdapter.
        if (list.get(position).getIsIntegrity() == 0) {
            holder1.tv_type.setText("普通商家");
        } else {
            holder1.tv_type.setText("诚信商家");
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the held list's current size.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_type;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.listforstore_iv);
            tv_name = (TextView) itemView.findViewById(R.id.listforstore_tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.listforstore_tv_type);
            layout = (RelativeLayout) itemView.findViewById(R.id.listforstore_relative);
        }
    }
}
