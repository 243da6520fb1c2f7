/*
 * Feeds an image grid from an array of image paths, and adds one extra tile showing a submit image
 * while there are fewer than nine paths. getCount and getView apply the same rule, so the extra
 * tile is always at the position equal to the array length. notifyDataSetChanged(String[]) swaps
 * in a new array and redraws.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.ImageLoader;

public class SupervisionAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected String[] mDatas;

    public SupervisionAdapter(Context context, String[] data) {
        this.mContext = context;
        this.mDatas = data;
    }
    @Override
    public int getCount() {
        int count = mDatas.length;
        // Below nine images an extra "add" tile is shown
        if (count < 9) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_supervision, null);
            itemView.img = (ImageView) convertView.findViewById(R.id.item_supervision_img);
            itemView.close = (ImageView) convertView.findViewById(R.id.item_supervision_remve);
            convertView.setTag(itemView);
            // Each tile is forced to full width and a height of 80dp converted to pixels.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ContextUtil.GetdipTopx(80)));
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // Example: with four paths getCount returns five, positions 0 to 3 load images and
        // position 4 shows the submit tile. With nine paths no tile is added.
        if (position == mDatas.length && mDatas.length < 9) {
            itemView.img.setImageResource(R.mipmap.submit_supervision);
        } else {
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
                    mDatas[position], itemView.img);
        }
        return convertView;
    }
    private class ItemView {
        ImageView img;
        ImageView close;
    }

    /**
     * Replaces the array reference rather than copying it, then redraws, so the count is
     * recomputed from the new length.
     */
    public void notifyDataSetChanged(String[] data) {
        this.mDatas = data;
        super.notifyDataSetChanged();
    }
}
