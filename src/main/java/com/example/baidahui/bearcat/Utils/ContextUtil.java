/*
 * Keeps screen width, height and density in static fields, filled lazily: a getter that still
 * finds its field at zero builds an instance, whose constructor writes all three. The dp-to-pixel
 * helper, the "under construction" dialog and the login check read these shared values or app
 * state. Each new instance overwrites the cache, so the values come from the last context passed
 * in.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.LoginActivity;
import com.example.baidahui.bearcat.Service.MyApplication;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;

import java.text.DecimalFormat;

/**
 * 上下文类
 */

public class ContextUtil {
    public static DecimalFormat df = new DecimalFormat("0.00");
    private static float scale = 0;
    private static int width = 0;
    private static int height = 0;

    /**
     * Used only for its side effect on the static cache; callers throw the instance away.
     */
    public ContextUtil(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        width = outSize.x;
        height = outSize.y;
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Zero means the screen has not been measured yet. After the first call, the cached value is
     * returned even for a different context.
     */
    public static int getWidth(Context context) {
        if (width == 0)
            new ContextUtil(context);
        return width;
    }

    public static int getHeight(Context context) {
        if (height == 0)
            new ContextUtil(context);
        return height;
    }

    /**
     * Reads density from the application context and rounds to the nearest pixel. With density
     * 3.0, 250 dp gives 250 * 3 + 0.5 = 750.5, which is cast to 750.
     */
    public static int GetdipTopx(float dipValue) {
        if (scale == 0)
            new ContextUtil(MyApplication.getContext());
        return (int) (dipValue * scale + 0.5f);
    }

    public static void showDialog(Context context) {

        // The dialog is 250 by 120 dp, converted to pixels at the current density.
        final MyDialogUtil.Builder builder = new MyDialogUtil.Builder(context, GetdipTopx(250f), GetdipTopx(120f));
        builder.setText("功能建设中，敬请期待！")
                .setOneListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                }).create().show();
    }

    /**
     * 判断是否登录
     */

    public static boolean intentLogin(Context context) {
        // An empty token means nobody is logged in, so the login screen opens and false tells the
        // caller to stop. Token must not be null, because length() is called on it.
        if (UserInfo.Token.length() < 1) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

}
