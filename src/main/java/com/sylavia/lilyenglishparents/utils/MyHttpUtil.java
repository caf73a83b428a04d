package com.sylavia.lilyenglishparents.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request as JSON and hands the reply to a PostJsonInner. Each call runs on its own new
 * worker thread, and the listener is called on that thread (not the UI thread):
 * onJsonString(body, url) on an HTTP 200 reply, onJsonString(message, null) on any other reply,
 * and onJsonString(message, "failure") when the server cannot be reached.
 */
public class MyHttpUtil {

    private static final String TAG = "MyHttpUtil";
    /**
     * 15 s applies to the connect and, separately, to each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Every call of this instance reports to the same listener.
     */
    private PostJsonInner listener;

    public MyHttpUtil(PostJsonInner listener) {
        this.listener = listener;
    }

    /**
     * @param params a Map or a request bean; it is sent as its Gson JSON
     * @param url    the full request url; a successful reply is reported with this same string
     */
    public void postJson(final Object params, final String url) {
        // Each call has its own thread, so replies to several calls can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                String tag;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    // Gson turns a null params into the body "null".
                    byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    // The body must be written before getResponseCode, which sends the request and
                    // waits for the reply.
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 200 counts as success; another 2xx reply is reported with a null tag
                    // like any error.
                    if (code == HttpURLConnection.HTTP_OK) {
                        json = readAll(connection.getInputStream());
                        tag = url;
                    } else {
                        // For example "404 Not Found".
                        json = code + " " + connection.getResponseMessage();
                        tag = null;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "post " + url + " failed", e);
                    json = e.toString();
                    tag = "failure";
                } finally {
                    if (connection != null) {
                        // The connection is released before the listener runs, so the listener
                        // only gets a finished string.
                        connection.disconnect();
                    }
                }
                // The listener runs outside the network try, so its own exceptions are never
                // reported as a failed post. They are logged, and the thread ends.
                try {
                    listener.onJsonString(json, tag);
                } catch (Exception e) {
                    Log.e(TAG, "handling the reply of " + url + " failed", e);
                }
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply declares.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
