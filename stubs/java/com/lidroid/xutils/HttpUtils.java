// Stand-in for xUtils 2's HttpUtils (the library is not served by any registry): sends a request
// with HttpURLConnection on a background thread (a form, or multipart/form-data when the params
// hold files) and reports onStart, then onSuccess with the body or onFailure, on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing, where xUtils 2 returns an HttpHandler that can cancel the request. The
     * reply is always the body as a String, cast to whatever T the callback names.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                ResponseInfo<String> info = request(method, url, params);
                @SuppressWarnings("unchecked") ResponseInfo<T> reply = (ResponseInfo<T>) info;
                main.post(() -> callBack.onSuccess(reply));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        });
    }

    private ResponseInfo<String> request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST && params != null) {
                conn.setDoOutput(true);
                if (params.getBodyFiles().isEmpty()) {
                    writeForm(conn, params);
                } else {
                    writeMultipart(conn, params);
                }
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                return new ResponseInfo<>(new String(readAll(in), "UTF-8"), status);
            }
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private static void writeForm(HttpURLConnection conn, RequestParams params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String[] field : params.getBodyFields()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                    .append(field[1] == null ? "" : URLEncoder.encode(field[1], "UTF-8"));
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (String[] field : params.getBodyFields()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                        + "\"\r\n\r\n" + (field[1] == null ? "" : field[1]) + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> file : params.getBodyFiles().entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(Files.readAllBytes(file.getValue().toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
