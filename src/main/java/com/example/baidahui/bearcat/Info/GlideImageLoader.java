/*
 * Bridges the banner library to Glide: each path, which must be a String or the cast throws, loads
 * into the view with loading and failure images.
 */
package com.example.baidahui.bearcat.Info;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.baidahui.bearcat.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView ieView) {
        Glide.with(context).load((String)path).error(R.mipmap.img_fail_to_load).placeholder(R.mipmap.img_loading).into(ieView);
    }

}
