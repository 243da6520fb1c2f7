/*
 * Shows a non-cancellable new-version dialog with the server's description. On "更新" it shows a
 * blocking progress dialog and runs a worker thread. The worker fetches the package address from
 * the version endpoint and downloads it with DownloadService.download. On success
 * DownloadService.install opens the system installer. On failure, or when the user picks "以后再说",
 * the Updatingclose callback runs so the caller can continue. The activity passed in must stay
 * alive for the dialogs and runOnUiThread.
 */
package com.example.baidahui.bearcat.Service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示新版本说明，下载新的安装包并交给系统安装
 */
public class VersionUpdating {

    /**
     * 用户选择以后再说，或更新失败时回调
     */
    public interface Updatingclose {
        /**
         * Both callers invoke this on the main thread.
         */
        void close();
    }

    private final Activity activity;
    private final Updatingclose updatingclose;

    public VersionUpdating(Activity activity, Updatingclose updatingclose) {
        this.activity = activity;
        this.updatingclose = updatingclose;
    }

    /**
     * 强制更新时只能选择更新
     */
    public void showUpdataDialog(String description, boolean mustUpgrade) {
        // setCancelable(false) means back cannot dismiss the dialog; the user must press a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        // When mustUpgrade is true only the update button exists, so close can then come only from
        // a failed download.
        if (!mustUpgrade) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updatingclose.close();
                }
            });
        }
        builder.show();
    }

    /**
     * 向更新服务器取安装包地址（版本信息的 url），下载后交给系统安装
     */
    private void download() {
        // The non-cancellable progress dialog blocks the screen until the worker reports back.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在下载新版本…");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uses its own file name, so it never shares a file with DownloadService's download.
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    DownloadService.download(packageUrl(), file);
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean done = ok;
                // Dismissing the dialog and starting the installer must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (done) {
                            DownloadService.install(activity, file);
                        } else {
                            updatingclose.close();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 版本信息里的安装包地址（在后台线程调用）
     */
    private static String packageUrl() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpAction.Action.GetAppVersion).openConnection();
        connection.setConnectTimeout(20 * 1000);
        connection.setReadTimeout(20 * 1000);
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the body written below.
        connection.setDoOutput(true);
        try {
            try (OutputStream out = connection.getOutputStream()) {
                // Form-encoded body telling the server which platform is asking.
                out.write("device=android".getBytes("UTF-8"));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // getInputStream throws an IOException on an error status, so no explicit status check
            // is needed here.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            // Expects a response like {"data":{"url":...}}; a missing url gives null, which then
            // fails inside download and is reported as a failed update.
            return JSONObject.parseObject(text.toString("UTF-8")).getJSONObject("data").getString("url");
        } finally {
            connection.disconnect();
        }
    }
}
