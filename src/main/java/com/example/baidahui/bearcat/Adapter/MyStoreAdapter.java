/*
 * Builds the store home page as a vertical list. The first row shows a grid of featured merchants,
 * and each later row shows one product category with a grid of its sub-categories. The constructor
 * splits the category list into parallel lists of ids, names and child lists. Each bind gives the
 * matching slice to a new MyStoreItemAdapter laid out in a four-column grid. Taps on row headers
 * go to callback, while taps on grid cells go through the inner adapter to callback2. Row 0 maps
 * to no category, so category rows read index position - 1.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baidahui.bearcat.Info.StoreHomepageBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ChooseColorUtils;
import com.example.baidahui.bearcat.Utils.RecycleViewDivider;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.ArrayList;
import java.util.List;

public class MyStoreAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the inner adapter built by the most recent bind; every bind replaces it.
     */
    private MyStoreItemAdapter adapter;
    private Context context;
    private TouchEvenCallback callback;
    /**
     * Passed to every inner grid adapter, so grid-cell taps reach this callback while header taps
     * use callback.
     */
    private TouchEvenCallback callback2;
    /**
     * list_typename, list_typeid and list_toitem are parallel: index i of each comes from element
     * i of typeListBeen.
     */
    private List<String> list_typename = new ArrayList<>();
    private List<Integer> list_typeid = new ArrayList<>();
    private List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen;
    private List<StoreHomepageBean.DataBean.TypeListBean> typeListBeen;
    private List<List<StoreHomepageBean.DataBean.TypeListBean.ChildTypeListBean>> list_toitem = new ArrayList<>();
    //定位的参数
    public static final int ISSTORE = 511;

    public MyStoreAdapter(Context context, List<StoreHomepageBean.DataBean.BusinessListBean> businessListBeen
            , List<StoreHomepageBean.DataBean.TypeListBean> typeListBeen, TouchEvenCallback callback, TouchEvenCallback callback2) {
        this.context = context;
        this.callback = callback;
        this.businessListBeen = businessListBeen;
        this.typeListBeen = typeListBeen;
        this.callback2 = callback2;
        // Copies each category once. getItemCount reads typeListBeen itself, so this assumes that
        // list keeps the length it had here.
        for (int i = 0; i < typeListBeen.size(); i++) {
            StoreHomepageBean.DataBean.TypeListBean bean2 = typeListBeen.get(i);
            list_toitem.add(bean2.getChildTypeList());
            list_typeid.add(bean2.getId());
            list_typename.add(bean2.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // View type 0 comes only from position 0 (see getItemViewType) and gets the
        // featured-merchant layout; every other type gets the category layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_store_ad, parent, false);
            viewHolder = new ViewHolder1(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewHolderType = getItemViewType(position);
        if (viewHolderType + "" != null) {
            switch (viewHolderType) {
                case 0:
                    ViewHolder1 holder1 = (ViewHolder1) holder;
                    // Tag 1 selects the merchant mode of the inner adapter, which shows at most
                    // four merchant logos.
                    adapter = new MyStoreItemAdapter(context, 1, callback2, businessListBeen);
                    // Vertical scrolling is turned off so the inner grid does not scroll inside
                    // the outer list; four merchants fill exactly one row of four columns.
                    holder1.rv.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    holder1.rv.setAdapter(adapter);
                    holder1.tv.setText("诚信商家");
                    holder1.layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The header tap sends ISSTORE in both arguments, whereas a category
                            // header sends the category id and name.
                            callback.ViewTouchCallback(ISSTORE, ISSTORE);
                        }
                    });
                    break;

                case 1:
                    final ViewHolder holder3 = (ViewHolder) holder;
                    // Categories start at row 1, so position 3 reads list_toitem index 2, the
                    // third category's children.
                    adapter = new MyStoreItemAdapter(context, callback2, list_toitem.get(position - 1));
                    holder3.rv.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    holder3.rv.setAdapter(adapter);
                    // A recycled row keeps its dividers, so they are added only on its first bind.
                    if (holder3.rv.getItemDecorationCount() == 0) {
                        holder3.rv.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_samll));
                        holder3.rv.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, R.drawable.divider_samll));
                    }
                    holder3.tv.setText(list_typename.get(position - 1));
                    // The color is picked from the row position alone and used as a color resource
                    // id for both the title and tv_diamonds, so a row keeps the same color on
                    // every bind.
                    int color = ChooseColorUtils.WitchColor(position);
                    holder3.tv.setTextColor(context.getResources().getColor(color));
                    holder3.tv_diamonds.setTextColor(context.getResources().getColor(color));
                    holder3.layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this bind's position and sends that category's
                            // id together with its name.
                            callback.ViewTouchCallback(list_typeid.get(position - 1), list_typename.get(position - 1));
                        }
                    });
                    break;

            }
        } else {
            Toast.makeText(context, "获取列表失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the featured-merchant header: with 5 categories the list has 6 rows.
        return typeListBeen.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is type 0; every other position is type 1, a category row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holder for category rows; tv_diamonds is given the same color as the title.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv;
        TextView tv;
        TextView tv_diamonds;
        RelativeLayout layout2;

        public ViewHolder(View itemView) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            tv = (TextView) itemView.findViewById(R.id.store_show_head_tv);
            tv_diamonds = (TextView) itemView.findViewById(R.id.store_show_head_tv11);
            layout2 = (RelativeLayout) itemView.findViewById(R.id.include_store);
        }
    }

    /**
     * Holder for the single featured-merchant row at position 0.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        RecyclerView rv;
        TextView tv;
        RelativeLayout layout1;

        public ViewHolder1(View itemView) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            tv = (TextView) itemView.findViewById(R.id.store_show_head_tv);
            layout1 = (RelativeLayout) itemView.findViewById(R.id.store_relative);
        }
    }
}
