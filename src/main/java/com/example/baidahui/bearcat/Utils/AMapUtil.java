/*
 * Checks whether a package is installed by asking the package manager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 地图导航相关
 */
public class AMapUtil {

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags 0 is enough, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
