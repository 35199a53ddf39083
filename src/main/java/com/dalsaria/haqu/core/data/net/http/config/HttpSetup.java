package com.dalsaria.haqu.core.data.net.http.config;

import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The API setting: the system property {@value #API_SERVER_PROPERTY}, e.g.
 * {@code http://127.0.0.1:8080}. When it is set, requests to the app's API hosts go to that
 * address instead (same path and query); unset, they go to the hosts in the URLs.
 */
public class HttpSetup {

    public static final String API_SERVER_PROPERTY = "haqu.api.server";

    private static final List<String> API_HOSTS =
            Arrays.asList("api.example", "api.video.example", "api.service.example");

    /**
     * Reads the setting; called once OkHttpClientManager.initClient has made the client.
     */
    public static void init() {
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return;
        }
        final HttpUrl target = HttpUrl.get(server);
        OkHttpClientManager.getInstance().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (API_HOSTS.contains(url.host())) {
                    url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }
}
