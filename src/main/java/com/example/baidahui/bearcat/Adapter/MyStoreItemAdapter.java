/*
 * Fills the small grids inside MyStoreAdapter's rows, in one of two modes chosen by the
 * constructor used. With tag 1 it shows merchant logos cropped to circles, at most four, and a tap
 * sends ISSTORE with the merchant id as text. Otherwise it shows sub-category icons and names, at
 * most eight, and a tap sends the parent category id with the sub-category id. onCreateViewHolder,
 * onBindViewHolder and getItemCount all branch on tag, so within one instance the holder type, the
 * lists read and the item count agree. The data is copied into parallel lists by position when the
 * adapter is built.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.baidahui.bearcat.Info.StoreHomepageBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.Views.RatioImageView;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.ArrayList;
import java.util.List;

class MyStoreItemAdapter extends RecyclerView.Adapter {
    /**
     * 1 selects merchant mode; any other value selects sub-category mode.
     */
    private int tag = -1;
    private Context context;
    private List<String> list_logo = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private List<String> list_storeid = new ArrayList<>();
    private List<String> list_nameforgoods = new ArrayList<>();
    private List<String> list_face = new ArrayList<>();
    private List<Integer> list_goodsid = new ArrayList<>();
    private List<Integer> list_reclassify_parentid = new ArrayList<>();
    /**
     * Read only by getItemCount in merchant mode; it stays null in sub-category mode.
     */
    private List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen;
    /**
     * Read only by getItemCount in sub-category mode; it stays null in merchant mode.
     */
    private List<StoreHomepageBean.DataBean.TypeListBean.ChildTypeListBean> typeListProductBeen;
    private TouchEvenCallback callback;
    //定位参数
    public static final int ISGOODS = 512;
    public static final int ISSTORE = 511;

    public MyStoreItemAdapter(Context context, int tag, TouchEvenCallback callback, List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen) {
        this.context = context;
        this.tag = tag;
        this.callback = callback;
        this.businessListBeen = businessListBeen;
        // Store ids are kept as strings because the tap callback sends them as text.
        for (int i = 0; i < businessListBeen.size(); i++) {
            StoreHomepageBean.DataBean.BusinessListBean bean1 = businessListBeen.get(i);
            list_storeid.add(bean1.getId() + "");
            list_logo.add(bean1.getLogo());
            list_name.add(bean1.getBusinessName());
        }
    }

    public MyStoreItemAdapter(Context context, TouchEvenCallback callback, List<StoreHomepageBean.DataBean.TypeListBean.ChildTypeListBean> typeListProductBeen) {
        this.context = context;
        this.callback = callback;
        this.typeListProductBeen = typeListProductBeen;
        for (int i = 0; i < typeListProductBeen.size(); i++) {
            StoreHomepageBean.DataBean.TypeListBean.ChildTypeListBean bean2 = typeListProductBeen.get(i);
            list_nameforgoods.add(bean2.getName());
            list_face.add(bean2.getIcon());
            list_goodsid.add(bean2.getId());
            list_reclassify_parentid.add(bean2.getParentId());
        }
        // Any value other than 1 selects the sub-category branches.
        tag = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Merchant mode uses the plain ImageView holder; sub-category mode uses the RatioImageView
        // holder.
        if (tag == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_store_show1, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_store_show, parent, false);
            holder = new ViewHolder1(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (tag == 1) {
            final ViewHolder holder1 = (ViewHolder) holder;
            // CircleTransform crops each logo to a circle; sub-category icons skip the crop and
            // the disk-cache setting.
            Glide.with(context)
                    .load(new DecideHaveURLHead().setUrl(list_logo.get(position)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.img_loading)
                    .error(R.mipmap.img_fail_to_load)
                    .bitmapTransform(new CircleTransform(context))
                    .into(holder1.iv);
            holder1.tv.setText("" + list_name.get(position));
            holder1.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(ISSTORE, list_storeid.get(position));
                }
            });
        } else {
            final ViewHolder1 holder1 = (ViewHolder1) holder;
            Glide.with(context)
                    .load(new DecideHaveURLHead().setUrl(list_face.get(position)))
                    .placeholder(R.mipmap.img_loading)
                    .error(R.mipmap.img_fail_to_load)
                    .into(holder1.iv);
            holder1.tv.setText(list_nameforgoods.get(position));
            holder1.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the parent and child ids before forwarding the same two values.
                    Log.i("info", "onClick:我是二级分类的item " + list_reclassify_parentid.get(position) + "分隔符" + list_goodsid.get(position));
                    callback.ViewTouchCallback(list_reclassify_parentid.get(position), list_goodsid.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 4;
        if (tag == 1) {
            // Caps the merchant grid at four cells, one full row of the four-column grid: with 6
            // merchants only the first 4 show, and with 3 all 3 show.
            count = businessListBeen.size() > 4 ? 4 : businessListBeen.size();
        } else {
            // Caps sub-categories at eight, two full rows of four: with 10 children, positions 0
            // to 7 show.
            count = typeListProductBeen.size() > 8 ? 8 : typeListProductBeen.size();
        }
        return count;
    }

    /**
     * Holder for sub-category cells, with a RatioImageView for the icon.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        RatioImageView iv;
        TextView tv;
        LinearLayout layout;

        public ViewHolder1(View itemView) {
            super(itemView);
            iv = (RatioImageView) itemView.findViewById(R.id.store_show_iv);
            tv = (TextView) itemView.findViewById(R.id.store_show_tv);
            layout = (LinearLayout) itemView.findViewById(R.id.store_show_layout);
        }
    }

    /**
     * Holder for merchant cells; it looks up the same view ids as ViewHolder1, but in the merchant
     * layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.store_show_iv);
            tv = (TextView) itemView.findViewById(R.id.store_show_tv);
            layout = (LinearLayout) itemView.findViewById(R.id.store_show_layout);
        }
    }
}
