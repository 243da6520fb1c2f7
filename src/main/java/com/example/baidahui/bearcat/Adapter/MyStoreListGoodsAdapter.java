/*
 * Binds a list of store goods rows into a RecyclerView, one inflated item layout per row, showing
 * image, name and price. Each row's data is read by position from the list given to the
 * constructor. Taps on the cart icon and on the image both go to the shared TouchEvenCallback,
 * with different argument shapes so the receiver can tell them apart.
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
import com.example.baidahui.bearcat.Info.StoreGoodsListBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Views.RatioImageView;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.List;

/**
 * 商家的主页面的右侧商品列表的Adapter
 */

public class MyStoreListGoodsAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<StoreGoodsListBean.DataBean.ListBean> list;
    private TouchEvenCallback callback;
    /**
     * onBindViewHolder reads the rows of list by adapter position, so a refilled list shows after
     * notifyDataSetChanged.
     */
    public MyStoreListGoodsAdapter(Context context,List<StoreGoodsListBean.DataBean.ListBean> list,TouchEvenCallback callback){
        this.context = context;
        this.callback = callback;
        this.list = list;
    }

    /**
     * ISFACE is passed as the first argument of the image-tap callback to mark that the image, not
     * the cart icon, was tapped.
     */
    public static final int ISFACE = 1;
    public static final int ISSHOPCAR = 2;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_store_listforgoods,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder)holder;
        // The face URL passes through DecideHaveURLHead before loading. Glide caches source and
        // transformed images on disk, shows a loading image while fetching and a failure image on
        // error.
        Glide.with(context).load(new DecideHaveURLHead().setUrl(list.get(position).getFace())).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.img_fail_to_load).placeholder(R.mipmap.img_loading).fitCenter().into(vh.iv);
        // The price gets a yen sign and colon in front, so a min price of 12.5 shows as ￥:12.5.
        vh.tv_price.setText("￥:"+String.valueOf(list.get(position).getUserMinPrice()));
        vh.tv_name.setText(list.get(position).getTitle());
        vh.iv_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cart-icon tap sends the item id together with the bound position.
                callback.ViewTouchCallback(list.get(position).getId(),position);
            }
        });
        vh.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An image tap sends ISFACE and the id as a string, which selects the other
                // callback overload.
                callback.ViewTouchCallback(ISFACE,""+list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder{

        private RatioImageView iv;
        private ImageView iv_shopcar;
        private TextView tv_name;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (RatioImageView)itemView.findViewById(R.id.store_listforgoods_iv);
            iv_shopcar = (ImageView)itemView.findViewById(R.id.store_listforgoods_iv_shopcar);
            tv_name = (TextView)itemView.findViewById(R.id.store_listforgoods_tv_name);
            tv_price = (TextView)itemView.findViewById(R.id.store_listforgoods_tv_price);
        }
    }
}
