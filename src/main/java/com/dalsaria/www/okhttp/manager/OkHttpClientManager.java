/*
 * Holds one process-wide manager, built by initClient; RequestAsyn and cancelTag read that static
 * instance directly, so initClient has to run first. RequestAsyn turns the params into a form body
 * or a query and enqueues the call. On OkHttp's thread it then reads the body, rejects non-2xx
 * codes and runs the parser. The outcome goes to deliver, which calls back on that thread or posts
 * to the main looper. addInterceptor and setOkHttpTimeOut swap in a rebuilt client.
 */
package com.dalsaria.www.okhttp.manager;

import android.content.Context;
import android.os.Handler;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.listener.LogListener;
import com.dalsaria.www.okhttp.parser.BaseParser;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client. Requests are asynchronous; the flags of RequestAsyn choose the
 * method in the low bits (1 = POST of the params as a form, 2 = GET with them as the query) and,
 * with 0x2000, that the callback runs on the main thread.
 */
public class OkHttpClientManager {

    /**
     * Only the low four bits pick the method. Flags 0x2001 give 1, which means POST; 0x2002, 0 or
     * any other value fall to the GET branch.
     */
    private static final int METHOD_MASK = 0xf;
    private static final int METHOD_POST = 1;
    /**
     * Independent of the method bits, so 0x2001 means a POST whose callback is posted to the main
     * thread.
     */
    private static final int FLAG_MAIN_THREAD = 0x2000;

    private static OkHttpClientManager instance;
    private static LogListener logListener;

    private final Handler handler;
    private OkHttpClient client;

    private OkHttpClientManager(Context context) {
        handler = new Handler(context.getMainLooper());
        // Added first, so its request line comes before any interceptor added later, and its
        // response line comes after those have returned. If chain.proceed throws, no response line
        // is logged.
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                log("--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                log("<-- " + response.code() + " " + request.url());
                return response;
            }
        }).build();
    }

    public static void initClient(Context context) {
        instance = new OkHttpClientManager(context);
    }

    public static OkHttpClientManager getInstance() {
        return instance;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    private static void log(String msg) {
        // Read once into a local, so a listener cleared by another thread between the check and
        // the call is not dereferenced as null.
        LogListener listener = logListener;
        if (listener != null) {
            listener.log(msg);
        }
    }

    /**
     * Interceptors run after the log line of the request, in the order they were added.
     */
    public void addInterceptor(Interceptor interceptor) {
        // newBuilder keeps the old client's dispatcher and connection pool, so cancelTag still
        // finds calls started before the rebuild.
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Connect, read and write timeout of the requests started from now on.
     */
    public void setOkHttpTimeOut(int timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).readTimeout(timeout, unit)
                .writeTimeout(timeout, unit).build();
    }

    /**
     * The TreeMap yields entries in key order, so params b=2 and a=1 are sent as a=1&b=2. The tag
     * is stored on the request for cancelTag.
     */
    public static <T> void RequestAsyn(final int flags, String url, TreeMap<String, String> params,
                                       final ResultCallback<T> callback, final BaseParser parser, Object tag) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if ((flags & METHOD_MASK) == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(query.build());
        }
        instance.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(flags, call, callback, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read before the status check, so a non-2xx answer is consumed
                    // and closed too. A failed read goes to onError.
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(flags, call, callback, null, null, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    deliver(flags, call, callback, null, null, new IOException("HTTP " + response.code()));
                    return;
                }
                Object result;
                try {
                    // With a null parser, result stays null, so the callback gets onResponse but
                    // no onSuccess.
                    result = parser != null ? parser.parse(body) : null;
                } catch (RuntimeException e) {
                    deliver(flags, call, callback, null, null, e);
                    return;
                }
                deliver(flags, call, callback, body, result, null);
            }
        });
    }

    /**
     * Hands a result to the callback, on the main thread when the flags ask for it. A call that was
     * cancelled reports nothing.
     */
    private static <T> void deliver(int flags, final Call call, final ResultCallback<T> callback,
                                    final String body, final Object result, final Exception error) {
        // The cancel check runs on OkHttp's thread before any post, so a cancel that lands after
        // the post is not seen.
        if (callback == null || call.isCanceled()) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (error != null) {
                    callback.onError(call, error);
                } else {
                    callback.onResponse(body);
                    if (result != null) {
                        // The cast is unchecked under erasure; the parser has to return a T, or
                        // the callback's use of it fails.
                        callback.onSuccess((T) result);
                    }
                }
            }
        };
        if ((flags & FLAG_MAIN_THREAD) != 0) {
            instance.handler.post(delivery);
        } else {
            // Without the flag, the callback runs on OkHttp's dispatcher thread, where it must not
            // touch views.
            delivery.run();
        }
    }

    /**
     * Cancels every queued or running request started with this tag.
     */
    public static void cancelTag(Object tag) {
        // Queued and running calls are searched separately. The tag must be non-null, and any tag
        // equal to it matches too.
        for (Call call : instance.client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : instance.client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
