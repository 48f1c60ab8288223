/*
 * Stand-in for the HTTP client, written from this project's calls: it POSTs a string with a
 * media type to a URL through HttpURLConnection, off the main thread, and calls back on it.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Oo0O0QQ;
import okhttp3.Qo0oOO0;
import okhttp3.ooOoOOO;

public class OkHttpUtils {

    /** A new POST of a string. */
    public static PostBuilder o00QO0O() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String url;
        private String content;
        private Oo0O0QQ mediaType;

        /** The URL to post to. */
        public PostBuilder oQoOQOo(String url) {
            this.url = url;
            return this;
        }

        /** The text to post. */
        public PostBuilder o00QO0O(String content) {
            this.content = content;
            return this;
        }

        public PostBuilder oQoOQOo(Oo0O0QQ mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** The request, ready to send. */
        public PostCall oQoOQOo() {
            return new PostCall(url, content, mediaType);
        }
    }

    public static class PostCall {
        private final Qo0oOO0 call;
        private final String content;
        private final Oo0O0QQ mediaType;

        PostCall(String url, String content, Oo0O0QQ mediaType) {
            this.call = new Qo0oOO0(url);
            this.content = content;
            this.mediaType = mediaType;
        }

        /** Sends the request on its own thread and hands the outcome to callback on the main thread. */
        public void o00QO0O(com.zhy.http.okhttp.o00QO0O.o00QO0O callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                ooOoOOO response = null;
                try {
                    response = send();
                    if (response.code / 100 == 2) {
                        String body = response.body;
                        main.post(() -> callback.oQoOQOo(body, 0));
                        return;
                    }
                    throw new IOException("HTTP " + response.code);
                } catch (Exception e) {
                    ooOoOOO answer = response;
                    main.post(() -> callback.oQoOQOo(call, answer, e, 0));
                }
            }).start();
        }

        private ooOoOOO send() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(call.url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", String.valueOf(mediaType));
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(body);
                    }
                }
                return new ooOoOOO(code, body.toString(StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        }
    }
}
