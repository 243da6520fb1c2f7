/*
 * Shows short toasts and falls back to the application context from MyApplication when the caller
 * passes none.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.widget.Toast;

import com.example.baidahui.bearcat.Service.MyApplication;

/**
 * 提示类
 */
public class ToastUtil {

    public static void show(String text) {
        show(MyApplication.getContext(), text);
    }

    public static void show(Context context, String text) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
