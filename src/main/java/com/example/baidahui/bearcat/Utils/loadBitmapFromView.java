/*
 * Renders a laid-out view into an ARGB bitmap and writes a bitmap as a PNG into the app's external
 * cache, so that a screen can be captured and passed on as a file.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取 View 的画面并保存为图片（用于分享）
 */
public class loadBitmapFromView {

    /**
     * 把已布局的 View 画到一张同样大小的 Bitmap 上
     */
    public static Bitmap loadBitmapFromView(View view) {
        // createBitmap throws if the view has not been laid out yet, because its width or height
        // is still 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把图片存成外部缓存目录下的 PNG 文件，其它应用可读；保存失败返回 null
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        // Every call writes the same share.png, which replaces the previous capture.
        File file = new File(context.getExternalCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
