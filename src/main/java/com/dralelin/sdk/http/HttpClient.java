/*
 * Sends form-encoded POST requests on a fixed pool of two worker threads. The reply body, or the
 * exception text on failure, is handed to a callback on that worker thread. init creates the pool,
 * so it must be called before post; after destroy shuts the pool down, post is rejected. Each
 * request merges the shared common fields with the call's own fields, and the call's value wins
 * when a key is in both.
 */
package com.dralelin.sdk.http;

import android.util.Log;

import com.dralelin.sdk.DralelinSdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    private static HttpClient httpClient;
    private ExecutorService workers;
    /**
     * When true, each successful exchange is logged with its full form and reply.
     */
    private boolean showLog;
    //公共参数, 见 initChannelData
    private Map<String, String> commonParams = new HashMap<>();

    public interface Callback {
        void onSuccess(String body);

        void onFailure(String error);
    }

    public static HttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    public void init(boolean showLog) {
        this.showLog = showLog;
        workers = Executors.newFixedThreadPool(2);
    }

    public void destroy() {
        workers.shutdownNow();
    }

    public void setCommonParams(Map<String, String> params) {
        // Keeps the given map itself, not a copy, so it is read afresh by each later post.
        commonParams = params;
    }

    //表单POST (加上公共参数), 在工作线程中执行并回调
    public void post(final String url, Map<String, String> params, final Callback callback) {
        // Merged on the calling thread, so the worker sends a snapshot; for example, common
        // {appid:a, uid:x} plus {uid:u1} sends uid=u1.
        final Map<String, String> form = new HashMap<>(commonParams);
        form.putAll(params);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        // Null values are dropped, so such a field is simply absent. Keys are not
                        // URL-encoded, HashMap order sets the field order, and the body keeps a
                        // trailing '&'.
                        if (e.getValue() != null) {
                            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                        }
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // setDoOutput makes HttpURLConnection send the request as POST instead of GET.
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // getInputStream throws for HTTP statuses of 400 and up, and an empty reply
                    // makes next() throw, so both cases reach onFailure.
                    String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    if (showLog) {
                        Log.i(DralelinSdk.TAG, "POST " + url + " " + body + " -> " + answer);
                    }
                    // If onSuccess itself throws, the catch below also calls onFailure for the
                    // same request.
                    callback.onSuccess(answer);
                } catch (Exception e) {
                    callback.onFailure(e.toString());
                }
            }
        });
    }
}
