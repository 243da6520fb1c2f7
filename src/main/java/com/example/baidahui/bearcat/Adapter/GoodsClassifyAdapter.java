/*
 * Shows store categories as tiles with a name and an icon, and reports a tap as the category's
 * parent id and id. The constructor copies name, parent id, id and icon from each
 * StoreClassityBean.DataBean into four parallel lists. Position i in every list therefore belongs
 * to the same category, and later changes to the source list are not seen. Binding reads those
 * lists by position, loads the icon with Glide and fixes the image size.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Info.StoreClassityBean;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback2;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Parallel lists filled in one constructor loop, so they always have the same length;
     * getItemCount uses list_name's size.
     */
    private List<String> list_name = new ArrayList<>();
    private List<String> list_icon = new ArrayList<>();
    private List<Integer> list_parentid = new ArrayList<>();
    private List<Integer> list_id = new ArrayList<>();
    private TouchEvenCallback callback;
    private TouchEvenCallback2 callback2;

    public GoodsClassifyAdapter(Context context, List<StoreClassityBean.DataBean> list, TouchEvenCallback callback, TouchEvenCallback2 callback2) {
        this.context = context;
        this.callback = callback;
        this.callback2 = callback2;
        for (int i = 0; i < list.size(); i++) {
            StoreClassityBean.DataBean data = list.get(i);
            list_name.add(data.getName());
            list_parentid.add(data.getParentId());
            list_id.add(data.getId());
            list_icon.add(data.getIcon());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_show_classify, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder v = (ViewHolder) viewHolder;

        v.tv.setText(list_name.get(position));
        //加载图像
        Glide.with(context).load(DecideHaveURLHead.setUrl(list_icon.get(position))).into(v.iv);

        //RelativeLayout点击事件
        v.layout.setOnClickListener(new View.OnClickListener() {//设置监听
            @Override
            public void onClick(View view) {
                // Sends the parent id first and the id second for the tapped position; position is
                // final because the listener captures it.
                callback.ViewTouchCallback(list_parentid.get(position), list_id.get(position));
            }
        });

        // Width and height are set in raw pixels (300 by 200), not dip, so the tile's on-screen
        // size changes with screen density.
        ViewGroup.LayoutParams linearParams = v.iv.getLayoutParams(); //取控件iv当前的布局参数
        linearParams.width = 300;// 控件的宽强制设成300
        linearParams.height = 200;// 控件的高强制设成200
        v.iv.setLayoutParams(linearParams);
    }

    @Override
    public int getItemCount() {
        return list_name.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv;

        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.show_classify_iv);
            tv = (TextView) itemView.findViewById(R.id.show_classify_tv);

            layout = (RelativeLayout) itemView.findViewById(R.id.show_classify_layout);

        }
    }

}
