/*
 * Shows a store's products as tiles with an image, a name and a price. The constructor copies
 * face, title, minimum price and id from each product into four parallel lists indexed by
 * position. Taps on the image and on the cart icon both go to the single callback, with different
 * argument types and values.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.baidahui.bearcat.Info.StoreDetailsBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.ArrayList;
import java.util.List;

public class MyStoreDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list_face = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_minprice = new ArrayList<>();
    private List<Integer> list_id = new ArrayList<>();
    private TouchEvenCallback callback;
    /**
     * Sent as the first argument when a product image is tapped.
     */
    public static final int ISFACE = 1 ;
    public static final int ISSHOPCAR = 2;
    public MyStoreDetailsAdapter(Context context, List<StoreDetailsBean.DataBean.ProductListBean>list,TouchEvenCallback callback) {
        this.context = context;
        this.callback = callback;
        // The product list is read only here and not stored, so later changes to it do not reach
        // this adapter.
        for (int i = 0; i < list.size(); i++) {
            StoreDetailsBean.DataBean.ProductListBean bean = list.get(i);
            list_face.add(bean.getFace());
            list_title.add(bean.getTitle());
            // The price is kept as text so it can be joined to the currency sign when bound.
            list_minprice.add(bean.getUserMinPrice() + "");
            list_id.add(bean.getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_listforgoods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Loads the image from the URL returned by DecideHaveURLHead, cached on disk and scaled to
        // fit, showing a loading placeholder and a failure image when needed.
        Glide.with(context)
                .load(new DecideHaveURLHead().setUrl(list_face.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .error(R.mipmap.img_fail_to_load)
                .placeholder(R.mipmap.img_loading)
                .into(holder1.iv);
        holder1.tv_price.setText("￥" + list_minprice.get(position));
        holder1.tv_name.setText(list_title.get(position));
        holder1.iv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cart tap sends the product id and the row position, both as ints.
                callback.ViewTouchCallback(list_id.get(position),position);
            }
        });
        holder1.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image tap sends ISFACE and the product id converted to a string.
                callback.ViewTouchCallback(ISFACE,list_id.get(position)+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // All four lists hold one entry per product, so any of them gives the row count.
        return list_face.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView iv_car;
        TextView tv_price;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.store_listforgoods_iv);
            tv_name = (TextView) itemView.findViewById(R.id.store_listforgoods_tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.store_listforgoods_tv_price);
            iv_car = (ImageView) itemView.findViewById(R.id.store_listforgoods_iv_shopcar);
        }
    }

}
