// Stand-in for xUtils 2's BitmapUtils: display() hands the image URL on to Glide 3, with the
// configured loading and failure images and disk cache setting.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int failedImage;
    private boolean diskCache = true;
    private boolean memoryCache = true;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCache = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled;
        return this;
    }

    public void display(ImageView view, String uri) {
        // Glide loads and caches the image; the xUtils class downloads and caches it itself.
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri)
                .diskCacheStrategy(diskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!memoryCache);
        if (loadingImage != 0) request = request.placeholder(loadingImage);
        if (failedImage != 0) request = request.error(failedImage);
        request.into(view);
    }
}
