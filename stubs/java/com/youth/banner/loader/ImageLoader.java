// Stand-in for the youth Banner library's ImageLoader: the app extends it to show one banner
// image (path) in the ImageView that Banner gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
