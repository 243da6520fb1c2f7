/*
 * Keeps the application context in a static field for code that has none, and tracks the
 * foreground activity in XutilsHttpPost.showcontext. The lifecycle callback sets the field on
 * every resume. On destroy it clears the field only if the field still points at that activity.
 * getLoactionAPkVersionCode reads the installed versionCode through the stored context.
 */
package com.example.baidahui.bearcat.Service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用入口：保存全局上下文，并记录当前显示的窗口（XutilsHttpPost 只在该窗口显示加载框）
 */
public class MyApplication extends Application {

    /**
     * Set once in onCreate; it is null until the application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites it, so it holds the most recently resumed activity.
                XutilsHttpPost.showcontext = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The comparison keeps a newer activity that resumed before this one was
                // destroyed, while still dropping the reference to a destroyed one.
                if (XutilsHttpPost.showcontext == activity) XutilsHttpPost.showcontext = null;
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 当前安装的版本号（versionCode）
     */
    public static int getLoactionAPkVersionCode() {
        try {
            // Returns 0 if the package manager cannot find the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
