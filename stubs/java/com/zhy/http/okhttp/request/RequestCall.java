// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils, not served): sends the GET on the
// okhttp3 client's own threads, reads the body there, and reports to the callback on the main
// thread: onResponse(body, 0) for a 2xx answer, onError(call, exception, 0) for any other answer,
// a failure, or a URL okhttp3 refuses.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {
    private final String url;
    private final Map<String, String> headers;

    public RequestCall(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = new LinkedHashMap<>(headers);
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> h : headers.entrySet()) builder.addHeader(h.getKey(), h.getValue());
            request = builder.build();
        } catch (final RuntimeException e) { // null or malformed URL
            main.post(() -> callback.onError(null, e, 0));
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("HTTP " + response.code() + " for " + url);
                        main.post(() -> callback.onError(call, e, 0));
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    main.post(() -> callback.onResponse(text, 0));
                } catch (final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
