/*
 * Writes to the Android log only in debuggable builds. On first use, each logging method reads the
 * app's FLAG_DEBUGGABLE bit and caches the answer in debugLevel. After that, release builds return
 * at once without checking again.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Service.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志输入类
 * <p/>
 */
public class L {

    private final static String TAG = "日志输出";
    private static int debugLevel = 0;  // 0代表默认 1代表Release 2代表Debug
    private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * @param txt 内容
     */
    public static void d(String txt) {
        // Only the first call does the lookup; every later call finds debugLevel already at 1 or
        // 2.
        if (debugLevel == 0) isApkDebugable();
        if (debugLevel == 1) return;
        Log.d(TAG, txt);
    }

    public static void e(String txt) {
        if (debugLevel == 0) isApkDebugable();
        if (debugLevel == 1) return;
        // Error lines get the time of day appended, for example "timeout--14:03:07".
        Log.e(TAG, txt + "--" + sdf.format(new Date()));
    }

    /**
     * @param tag 标识
     * @param txt 内容
     */
    public static void d(String tag, String txt) {
        if (debugLevel == 0) isApkDebugable();
        if (debugLevel == 1) return;
        Log.d(tag, txt);
    }

    public static void s(JSONObject object) {
    }

    /**
     * 判断是否是打包环境
     */
    public static void isApkDebugable() {
        try {
            ApplicationInfo info = MyApplication.getContext().getApplicationInfo();
            // A clear debuggable bit means a release build (1); a set bit means a debug build (2).
            debugLevel = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) ? 1 : 2;
        } catch (Exception e) {
            // If reading the application info throws, logging stays switched on.
            debugLevel = 2;
        }
    }
}
