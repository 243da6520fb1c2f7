/*
 * Shows an alert that reports whether adding to the cart worked. On success the positive button
 * passes its dialog and button id to the caller's DialogCallBack, and the negative button only
 * closes the alert. On failure there is only a closing button, and the callback is never called.
 */
package com.example.baidahui.bearcat.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 加入购物车的结果提示
 */
public class ShopCarDialog {

    public interface DialogCallBack {
        void DoAnyThing(DialogInterface dialog, int which);
    }

    /**
     * 成功时可选择“去购物车”（回调 callBack）或“继续购物”；失败时只提示
     */
    public static void dialog(Boolean ok, Activity activity, final DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // ok is a boxed Boolean, so a null value throws here when it is unboxed.
        if (ok) {
            builder.setMessage("已加入购物车")
                    .setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // callBack is read only on this tap, so a null callback fails only
                            // when "go to cart" is pressed.
                            callBack.DoAnyThing(dialog, which);
                        }
                    })
                    .setNegativeButton("继续购物", null);
        } else {
            builder.setMessage("加入购物车失败，请稍后再试")
                    .setPositiveButton("确定", null);
        }
        builder.show();
    }
}
