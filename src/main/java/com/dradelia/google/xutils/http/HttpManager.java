package com.dradelia.google.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.http.annotation.HttpRequest;
import com.dradelia.google.xutils.http.app.ParamsBuilder;
import com.dradelia.google.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the requests of {@code x.http()}: an HTTP POST on a background thread, the callback on
 * the main thread.
 */
public final class HttpManager {

    private static final String TAG = "xutils";
    private static final int TIMEOUT_MILLIS = 15000;
    private static final HttpManager INSTANCE = new HttpManager();

    private final Executor executor = Executors.newFixedThreadPool(3, new DaemonThreadFactory());

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the request class's {@link HttpRequest}, has its builder make the URL and the form
     * body, and POSTs them off the main thread. A 200 reply is read as UTF-8 and given to the
     * builder's parseResult. On the main looper the callback then gets onSuccess(result), or
     * onError(ex, false) for any failure (no annotation, IO error, other status, parse error),
     * or onError(ex, true) when onSuccess throws, and finally onFinished().
     */
    public <T> void post(final Object request, final Callback.CommonCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = send(request);
                } catch (Throwable t) {
                    error = t;
                }
                deliver(callback, result, error);
            }
        });
    }

    private static Object send(Object request) throws Throwable {
        HttpRequest httpRequest = request.getClass().getAnnotation(HttpRequest.class);
        if (httpRequest == null) {
            throw new IllegalArgumentException(request.getClass().getName() + " has no @HttpRequest");
        }
        ParamsBuilder builder = httpRequest.builder().getConstructor().newInstance();
        String uri = builder.buildUri(httpRequest, request);
        String body = builder.buildBody(request);
        if (x.Ext.isDebug()) {
            Log.d(TAG, "POST " + uri);
        }
        String reply = postForm(uri, body == null ? "" : body);
        return builder.parseResult(reply);
    }

    private static String postForm(String uri, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + uri);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final Callback.CommonCallback<T> callback, final Object result,
                                    final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (x.Ext.isDebug()) {
                    Log.d(TAG, error == null ? "request done" : "request failed: " + error);
                }
                if (error == null) {
                    try {
                        callback.onSuccess((T) result);
                    } catch (Throwable ex) {
                        // A failure inside onSuccess is the callback's own: it gets onError with
                        // isOnCallback true.
                        callback.onError(ex, true);
                    }
                } else {
                    callback.onError(error, false);
                }
                callback.onFinished();
            }
        });
    }

    /**
     * Daemon threads, so pending requests never keep the process alive.
     */
    private static final class DaemonThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "xutils-http-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
