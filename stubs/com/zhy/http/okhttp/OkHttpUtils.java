/*
 * Stand-in for the HTTP client's wrapper, written from this project's calls: it POSTs a string
 * with a media type to a URL through OkHttp, off the main thread, and calls back on it.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /** A new POST of a string. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;
        private MediaType mediaType;

        /** The URL to post to. */
        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** The text to post. */
        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        /** The text's media type, or null for none. */
        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** The request, ready to send. */
        public RequestCall build() {
            return new RequestCall(url, content, mediaType);
        }
    }

    public static class RequestCall {
        private final String url;
        private final String content;
        private final MediaType mediaType;

        RequestCall(String url, String content, MediaType mediaType) {
            this.url = url;
            this.content = content;
            this.mediaType = mediaType;
        }

        /** Sends the request on OkHttp's threads and hands the outcome to callback on the main thread. */
        public void execute(StringCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Call call;
            try {
                Request request = new Request.Builder().url(url).post(RequestBody.create(content, mediaType)).build();
                call = client.newCall(request);
            } catch (IllegalArgumentException e) {
                main.post(() -> callback.onError(null, null, e, 0));
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, null, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (response) {
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            main.post(() -> callback.onResponse(body, 0));
                        } else {
                            main.post(() -> callback.onError(call, response, new IOException("HTTP " + response.code()), 0));
                        }
                    } catch (IOException e) {
                        main.post(() -> callback.onError(call, response, e, 0));
                    }
                }
            });
        }
    }
}
