package com.calrenex.xiangxunqi.utils.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Form POSTs on one shared OkHttpClient. When the system property api.base is set (e.g.
 * http://127.0.0.1:8080) it replaces the scheme and host of every URL; path and query stay.
 */
public class OkGoUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostRequest post(Object tag, String url, Map<String, ?> params) {
        return new PostRequest(tag, url, params);
    }

    /**
     * One pending POST; execute sends the map as a form and hands the reply body to
     * callback.success on the main thread. A failed call is only logged.
     */
    public static class PostRequest {
        private final Object tag;
        private final String url;
        private final Map<String, ?> params;

        PostRequest(Object tag, String url, Map<String, ?> params) {
            this.tag = tag;
            this.url = url;
            this.params = params;
        }

        public void execute(final MyStringCallBack callback) {
            String base = System.getProperty("api.base");
            String target = base == null || base.isEmpty() ? url
                    : url.replaceFirst("^[A-Za-z]+://[^/?#]+", Matcher.quoteReplacement(base));
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            Request request = new Request.Builder().url(target).tag(tag).post(form.build()).build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("OkGoUtils", target + " failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        final String text = body.string();
                        new Handler(Looper.getMainLooper()).post(() -> callback.success(text));
                    }
                }
            });
        }
    }
}
