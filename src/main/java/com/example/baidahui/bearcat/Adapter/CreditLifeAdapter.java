/*
 * Drives a fixed two-row RecyclerView: row 0 is a store section and row 1 an education section,
 * each with a title, subtitle, entry label, icon and a set of image tiles. getItemViewType maps
 * the position to a type, onCreateViewHolder turns that type into item_creditlife with ViewHolder
 * or item_creditlife2 with ViewHolder1, and onBindViewHolder casts by position and fills
 * hard-coded texts. Every tap goes to the TouchEvenCallback as a fixed numeric key plus a second
 * argument, so the host decides what each tap opens.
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

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Views.RatioImageView;
import com.example.baidahui.bearcat.interfaces.TouchEvenCallback;

import java.util.List;

public class CreditLifeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;

    /**
     * Receiver of every tap in both rows; it is called only from click listeners, never while
     * binding.
     */
    private TouchEvenCallback callback;

    public CreditLifeAdapter(Context context, List<String> list, TouchEvenCallback ca) {
        this.context = context;
        this.list = list;
        this.callback = ca;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 comes only from position 0, as decided in getItemViewType; every other type gets
        // the four-tile layout.
        if (i == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_creditlife, viewGroup, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_creditlife2, viewGroup, false);
            viewHolder = new ViewHolder1(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding keys off position rather than view type; the casts below hold only because
        // position 0 always has type 0 and position 1 type 1.
        if (position == 0) {
            ViewHolder v = (ViewHolder) viewHolder;
            //商城区
            v.tv1.setText("信用+商城");
            v.tv2.setText("信用商城，丰富你我生活");
            v.tv3.setText("进入商城");
            // Tapping the store block sends key 3 with 3, and its three tiles send 11, 12 and 13,
            // each with 1.
            v.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(3, 3);
                }
            });
            v.iv.setImageResource(R.mipmap.icon_storecity);
            v.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(11, 1);
                }
            });
            v.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(12, 1);
                }
            });
            v.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(13, 1);
                }
            });
        } else if (position == 1) {
            //教育区
            ViewHolder1 v = (ViewHolder1) viewHolder;
            v.tv1.setText("信用+教育");
            v.tv2.setText("在您身边的信用价值商学院");
            v.tv3.setText("进入学院");
            // The education block sends key 4 with 3, and its four tiles send 14 to 17; unlike the
            // store row, tile taps pass a label string as the second argument.
            v.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(4, 3);
                }
            });
            v.iv.setImageResource(R.mipmap.icon_education);
            v.iv1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(14, "我是图片1");
                }
            });
            v.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(15, "我是图片2");
                }
            });
            v.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(16, "我是图片3");
                }
            });
            v.iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.ViewTouchCallback(17, "我是图片4");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever list the constructor received; adding a row means extending
        // getItemViewType and the position checks in onBindViewHolder as well.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes type 0 and every other position type 1, which onCreateViewHolder
        // turns into the layout and holder choice.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holder for the store row. Both holders look up the same ids, so both layouts must define
     * credit_iv, credit_tv1 to credit_tv3, iv1 to iv3 and item_creditlife_relative.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3;
        ImageView iv;
        RatioImageView iv1, iv2, iv3;

        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.credit_iv);
            tv1 = (TextView) itemView.findViewById(R.id.credit_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.credit_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.credit_tv3);

            iv1 = (RatioImageView) itemView.findViewById(R.id.iv1);
            iv2 = (RatioImageView) itemView.findViewById(R.id.iv2);
            iv3 = (RatioImageView) itemView.findViewById(R.id.iv3);

            layout = (RelativeLayout) itemView.findViewById(R.id.item_creditlife_relative);
        }
    }

    /**
     * Holder for the education row: the same lookups as ViewHolder plus a fourth tile, iv4, taken
     * from item_creditlife2.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3;
        ImageView iv;
        RatioImageView iv1, iv2, iv3, iv4;

        RelativeLayout layout;

        public ViewHolder1(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.credit_iv);
            tv1 = (TextView) itemView.findViewById(R.id.credit_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.credit_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.credit_tv3);

            iv1 = (RatioImageView) itemView.findViewById(R.id.iv1);
            iv2 = (RatioImageView) itemView.findViewById(R.id.iv2);
            iv3 = (RatioImageView) itemView.findViewById(R.id.iv3);
            iv4 = (RatioImageView) itemView.findViewById(R.id.iv4);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_creditlife_relative);
        }
    }
}
