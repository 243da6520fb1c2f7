/*
 * Downloads one fixed installer package on a background thread into the app's external downloads
 * folder, then hands it to the system package installer on the main thread. onStartCommand sets
 * the static isRunning flag and starts a worker thread that calls download. The worker posts the
 * outcome through a main-looper Handler, which clears the flag, then either calls install or shows
 * a failure toast, and finally stops the service for that start id. download and install are
 * package-level static helpers that VersionUpdating also uses for its own update package.
 */
package com.example.baidahui.bearcat.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.baidahui.bearcat.Utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载合作方的安装包（Credit_Activity 页面中的下载链接），下载完交给系统安装
 */
public class DownloadService extends Service {
    /**
     * 正在下载时为 true
     */
    public static boolean isRunning = false;
    /**
     * Every start downloads from this same address and writes to the same file name.
     */
    private static final String APK_URL = "http://update-server.example/d/XSS.apk";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        isRunning = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        // The path is the same on every run, so a new download overwrites the previous file.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "XSS.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    download(APK_URL, file);
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean done = ok;
                // The result goes back to the main thread because the toast and startActivity are
                // UI work; isRunning is cleared there too.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isRunning = false;
                        if (done) {
                            install(DownloadService.this, file);
                        } else {
                            ToastUtil.show("下载失败");
                        }
                        // stopSelf(startId) stops the service only if no newer start request has
                        // arrived since this one.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // START_NOT_STICKY means a killed service is not recreated to redo the download.
        return START_NOT_STICKY;
    }

    /**
     * 把 link 的内容存到 file（在后台线程调用）
     */
    static void download(String link, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // 20-second limits apply to connecting and to each read.
        connection.setConnectTimeout(20 * 1000);
        connection.setReadTimeout(20 * 1000);
        try {
            // Any status other than 200 becomes an IOException, so callers treat it like any other
            // failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + link);
            }
            // Creates the downloads folder if needed; a missing folder would otherwise surface as
            // an exception from FileOutputStream.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Runs on success and on exception, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * 把安装包交给系统安装程序
     */
    static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type on a file URI makes the system open its package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context can be the Service itself rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
