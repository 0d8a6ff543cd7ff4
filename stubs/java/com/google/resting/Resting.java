// Stands in for the Resting REST client (com.google.resting), which Maven does not serve;
// written from the callers in src/main/java.
package com.google.resting;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.resting.component.RequestParams;
import com.google.resting.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Blocking HTTP calls whose JSON answers are mapped to beans with Gson. Call off the main thread. */
public final class Resting {

    private static final String TAG = "Resting";
    private static final int TIMEOUT_MS = 15000;

    private Resting() {
    }

    /**
     * GETs baseURI (on port, unless baseURI names a port itself) with params as the URL-encoded query, and maps
     * the JSON answer, or its member named alias when alias is not null, to targetType. The list holds that one
     * object; it is empty when the call fails, the status is not 200 or the answer is not such JSON.
     */
    public static <T> List<T> getByJSON(String baseURI, int port, RequestParams params, Class<T> targetType,
                                        String alias) {
        List<T> result = new ArrayList<T>();
        InputStream in = null;
        try {
            URL url = new URL(baseURI);
            if (url.getPort() == -1 && port > 0) {
                url = new URL(url.getProtocol(), url.getHost(), port, url.getFile());
            }
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            }
            if (query.length() > 0) {
                url = new URL(url + (url.getQuery() == null ? "?" : "&") + query);
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " answered " + connection.getResponseCode());
                return result;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                body.write(buf, 0, len);
            }
            JsonElement json = JsonParser.parseString(body.toString("UTF-8"));
            if (alias != null) {
                json = json.getAsJsonObject().get(alias);
            }
            T value = new Gson().fromJson(json, targetType);
            if (value != null) {
                result.add(value);
            }
        } catch (Exception e) {
            Log.w(TAG, "GET " + baseURI + " failed", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        return result;
    }
}
