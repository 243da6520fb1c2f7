/*
 * Lists supervision posts, each showing a round avatar, name, time, text, source and like count,
 * plus a nested grid of images when the post has any. Row height is set in code: 110dp plus the
 * grid height, and the grid height comes from the content width that getW computes lazily and
 * caches. The inner GridViewAdapter uses ht, set when an outer row is first inflated, as each
 * image cell's height, so cells line up with the one-third row steps. notifyDataSetChanged(List)
 * replaces the list, while add appends to it.
 */
package com.example.baidahui.bearcat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.Info.SupervisionItemInfo;
import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.Utils.CircleTransform;
import com.example.baidahui.bearcat.Utils.ContextUtil;
import com.example.baidahui.bearcat.Utils.DecideHaveURLHead;

import java.util.List;

public class SupervisionPublicAdapter extends BaseAdapter {
    private Context context;
    private List<SupervisionItemInfo> list;


    private int w = 0;

    /**
     * Computes screen width minus 100dp on the first call and reuses it after that, since 0 means
     * not yet computed. For example, if 100dp is 300px on a 1080px-wide screen, w becomes 780.
     */
    public int getW() {
        if(w==0) {
            w = ContextUtil.getWidth(context) - ContextUtil.GetdipTopx(100);
        }
        return w;
    }

    public SupervisionPublicAdapter(Context context, List<SupervisionItemInfo> list) {
        this.context = context;
        this.list = list;

    }

    public void notifyDataSetChanged(List<SupervisionItemInfo> list) {
        this.list = list;
        super.notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter currently holds, so that list must accept add. The list
     * passed in is not kept.
     */
    public void add(List<SupervisionItemInfo> list) {
        for (SupervisionItemInfo info : list) {
            this.list.add(info);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = LayoutInflater.from(context).inflate(R.layout.item_supervision_public, null);
            itemView.icon = (ImageView) view.findViewById(R.id.supervision_item_01);
            itemView.name = (TextView) view.findViewById(R.id.supervision_item_02);
            itemView.time = (TextView) view.findViewById(R.id.supervision_item_03);
            itemView.text = (TextView) view.findViewById(R.id.supervision_item_04);
            itemView.grid = (GridView) view.findViewById(R.id.supervision_item_05);
            itemView.video = (VideoView) view.findViewById(R.id.supervision_item_06);
            itemView.src = (TextView) view.findViewById(R.id.supervision_item_07);
            itemView.amount = (TextView) view.findViewById(R.id.supervision_item_08);
            // ht is one third of the width, the height of one grid row, and it is set here before
            // any nested GridViewAdapter reads it.
            ht = getW() / 3;
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        // h stays 0 for posts without images, so the row keeps its base height.
        int h = 0;
        SupervisionItemInfo info = list.get(i);
        Glide.with(context).load(new DecideHaveURLHead().setUrl(info.getIcon())).bitmapTransform(new CircleTransform(context)).error(R.mipmap.login_icon).into(itemView.icon);

        itemView.name.setText(info.getName());
        itemView.time.setText(info.getTime());
        itemView.text.setText(info.getText());
        // A null source shows as empty text, and a null like count shows as 0.
        itemView.src.setText(info.getSrc() == null ? "" : info.getSrc());
        itemView.amount.setText("点赞" + (info.getAmount() == null ? "0" : info.getAmount()));
        if (info.getImgs().size() > 0) {
            itemView.grid.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = itemView.grid.getLayoutParams();
            // Grid height grows by one row per three images, up to three rows
            if (info.getImgs().size() <= 3) {
                params.height = getW() / 3;
            } else if (info.getImgs().size() <= 6) {
                // Dividing before multiplying keeps whole pixels: a width of 781 gives 260 for one
                // row, 520 for two and 781 for seven or more images.
                params.height = getW() / 3 * 2;
            } else {
                params.height = getW();
            }
            h = params.height;
            itemView.grid.setLayoutParams(params);
            // A new inner adapter is built on every bind, because a recycled holder's grid may
            // have shown another post's images.
            itemView.grid.setAdapter(new GridViewAdapter(info.getImgs()));
            itemView.video.setVisibility(View.GONE);
        } else {
            itemView.grid.setVisibility(View.GONE);
        }
        // Total row height is 110dp in pixels plus the grid height, for example that base plus 520
        // for a two-row grid.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ContextUtil.GetdipTopx(110)+h));
        return view;
    }

    /**
     * Height of a single grid row in pixels, shared with GridViewAdapter. It stays 0 until the
     * first outer row is inflated.
     */
    private int ht = 0;

    private class ItemView {
        ImageView icon;
        TextView name;
        TextView time;
        TextView text;
        GridView grid;
        VideoView video;
        TextView src;
        TextView amount;

    }

    /**
     * Turns one post's image URLs into ImageViews that fill cells of height ht.
     */
    private class GridViewAdapter extends BaseAdapter {
        private List<String> imgs;

        public GridViewAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int i) {
            return imgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new ImageView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ht));
                // Padding is in raw pixels, and FIT_XY stretches each image to the cell whatever
                // its aspect ratio.
                view.setPadding(5, 5, 5, 5);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            }
            Glide.with(context).load(new DecideHaveURLHead().setUrl(imgs.get(i))).error(R.mipmap.login_icon).into((ImageView) view);
            return view;
        }
    }
}
