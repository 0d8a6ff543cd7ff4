/*
 * Shared singleton that runs HTTP requests on a pool of three threads, so at most three run at
 * once and the rest wait in the queue. send gets the raw body from request, reads the result code
 * and posts one main-thread task. That task either passes the data text to onResponse or shows a
 * toast, then calls onFinished. Both GET and POST use a 10 s connect timeout and a 20 s read
 * timeout.
 */
package com.elnenix.cjtitlegis.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.utils.AlertUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：GET，参数放在地址后；POST（密码等），参数放在请求体里。服务器回复 {"result":"1","total":N,"data":{...}}，
 * 成功时把 data 的文本交给 onResponse，登录失效时交 "1010"，其他失败只提示；
 * 每次请求最后都调用 onFinished。回调都在主线程。
 */
public class Xutils {

    private static Xutils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Xutils getInstance() {
        if (instance == null) {
            instance = new Xutils();
        }
        return instance;
    }

    /**
     * Same as passing showMessage false.
     */
    public void get(String url, Map<String, Object> maps, XCallBack callBack) {
        get(url, maps, false, callBack);
    }

    /**
     * @param showMessage 失败时提示服务器给出的原因，否则只提示请求失败
     */
    public void get(final String url, final Map<String, Object> maps, final boolean showMessage, final XCallBack callBack) {
        send(url, maps, false, showMessage, callBack);
    }

    public void post(String url, Map<String, Object> maps, XCallBack callBack) {
        send(url, maps, true, false, callBack);
    }

    public void post(String url, Map<String, Object> maps, boolean showMessage, XCallBack callBack) {
        send(url, maps, true, showMessage, callBack);
    }

    private void send(final String url, final Map<String, Object> maps, final boolean post, final boolean showMessage, final XCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = "网络连接失败";
                try {
                    JSONObject result = new JSONObject(request(url, maps, post));
                    String code = result.optString("result");
                    if ("1".equals(code)) {
                        // Example: {"result":"1","data":{"id":5}} passes {"id":5} to onResponse; a
                        // success without data passes "{}".
                        data = result.has("data") ? result.get("data").toString() : "{}";
                    } else if ("1010".equals(code)) {
                        // The literal "1010" is passed on as the data, so callers compare against
                        // it to tell an invalid login from real content.
                        data = "1010";
                    } else {
                        // With showMessage off, or with no message field, the toast only says that
                        // the request failed.
                        error = showMessage && result.has("message") ? result.getString("message") : "请求失败";
                    }
                } catch (Exception e) {
                    error = "网络连接失败";
                }
                final String response = data;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // response stays null on every failure path, so each request produces
                        // either onResponse or a toast, never both.
                        if (response != null) {
                            callBack.onResponse(response);
                        } else {
                            AlertUtil.t(CJGISApp.getAppContext(), message);
                        }
                        // Called on every path, including after onResponse, so callers can release
                        // UI state such as a waiting overlay.
                        callBack.onFinished();
                    }
                });
            }
        });
    }

    private static String request(String url, Map<String, Object> maps, boolean post) throws Exception {
        // For POST the builder holds only the form body; for GET it starts with the URL and the
        // parameters are appended to it.
        StringBuilder sb = new StringBuilder(post ? "" : url);
        char separator = post || url.endsWith("?") || url.endsWith("&") ? 0 : (url.contains("?") ? '&' : '?');
        if (maps != null) {
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                if (separator != 0) {
                    sb.append(separator);
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : sb.toString()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(sb.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 becomes an exception, which send reports as a connection
            // failure.
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }

    public interface XCallBack {
        void onResponse(String data);

        void onFinished();
    }
}
