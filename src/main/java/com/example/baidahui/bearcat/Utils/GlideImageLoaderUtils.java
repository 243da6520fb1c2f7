/*
 * Image loader that the banner library calls for each slide. It loads the path with Glide at the
 * bitmap's original size, showing a loading image while it waits and a failure image on error.
 * When the bitmap arrives, it resizes the ImageView to the bitmap's pixel size and then sets the
 * bitmap.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.example.baidahui.bearcat.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 图片加载类，这里使用的是Glide
 *
 */

public class GlideImageLoaderUtils extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, final ImageView ieView) {
        // SIZE_ORIGINAL stops Glide from downsampling, so the width and height read below are the
        // source image's own pixels.
        SimpleTarget target = new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imgWidth = resource.getWidth();
                int imgHeight = resource.getHeight();
                // The layout params are edited in place, so a 640x320 bitmap makes the view 640 by
                // 320 pixels. The view must already have params, which means it sits in a parent
                // layout.
                ViewGroup.LayoutParams para = ieView.getLayoutParams();
                para.height = imgHeight;
                para.width = imgWidth;
                ieView.setImageBitmap(resource);
            }
        };
        // The path is cast to String, so the banner must be given string addresses; any other type
        // throws ClassCastException.
        Glide.with(context).load((String) path).error(R.mipmap.img_fail_to_load).
                placeholder(R.mipmap.img_loading).into(target);
    }
}
