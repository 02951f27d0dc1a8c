// Stand-in for the WX platform SDK's HTTP helper: real HTTP POSTs (a form, or a JSON body to base
// + path) on a thread of their own; the answer, or the error, reaches the callback on the main
// thread.
package com.wx.common.tools;

import android.os.Handler;
import android.os.Looper;

import com.wx.common.http.HttpCallBack;
import com.wx.common.http.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTools {

    public static void doPostRequest(String url, Map<String, String> params, HttpCallBack callBack) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        post(url, "application/x-www-form-urlencoded", form.toString(), callBack);
    }

    public static void doPostJsonRequest(String baseUrl, String path, Map<String, String> params, HttpCallBack callBack) {
        post(baseUrl + path, "application/json", new JSONObject(params).toString(), callBack);
    }

    private static void post(final String url, final String contentType, final String body, final HttpCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    if (in != null) {
                        try (InputStream stream = in) {
                            stream.transferTo(text);
                        }
                    }
                    final Response response = new Response(code, text.toString(StandardCharsets.UTF_8));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onComplete(response);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
