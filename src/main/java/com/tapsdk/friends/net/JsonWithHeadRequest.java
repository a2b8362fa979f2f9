/*
 * Each execute call starts its own thread, so several requests can be in flight at once and their
 * callbacks may arrive in any order. A status outside 200–299 reports the server's own code and
 * message. Any exception reports NETWORK_ERROR with the exception's text; this includes a timeout,
 * a failed read, or a body that is not a JSON object.
 */
package com.tapsdk.friends.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * GET 请求, 在新线程里发出, 应答为 JSON 对象; 回调也在这个线程里
 */
public class JsonWithHeadRequest {
    // 没有连上, 或应答不是 JSON 对象
    public static final int NETWORK_ERROR = -1;

    private final String url;
    private final Listener<JSONObject> listener;
    private final ErrorListener errorListener;

    public JsonWithHeadRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                JSONObject response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both limits are 6000 ms, so a connect or a read that stalls longer throws
                    // and ends in the catch below as NETWORK_ERROR.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(6000);
                    int code = connection.getResponseCode();
                    // Integer division keeps only the status class: 204 / 100 = 2 passes, while
                    // 302 / 100 = 3 and 404 / 100 = 4 go to the error listener.
                    if (code / 100 != 2) {
                        connection.disconnect();
                        errorListener.onErrorResponse(code, connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // read returns -1 only at end of stream, so the whole body is buffered
                        // before parsing.
                        for (int len; (len = in.read(buf)) != -1; ) {
                            body.write(buf, 0, len);
                        }
                    }
                    // The JSONObject constructor throws for a body such as "[1]" or "<html>", and
                    // that exception becomes a NETWORK_ERROR.
                    response = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    errorListener.onErrorResponse(NETWORK_ERROR, String.valueOf(e));
                    return;
                }
                // This call sits outside the try, so an exception thrown by onResponse propagates
                // on the worker thread instead of reaching the error listener.
                listener.onResponse(response);
            }
        }.start();
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(int errorCode, String errorMessage);
    }
}
