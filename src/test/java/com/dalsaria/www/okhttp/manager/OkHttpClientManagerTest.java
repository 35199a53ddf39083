package com.dalsaria.www.okhttp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.haqu.core.data.net.http.config.HttpSetup;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.parser.BaseParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Requests to the API hosts, sent to a local server through the haqu.api.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    private final List<String> seen = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @After
    public void clearSetting() {
        System.clearProperty(HttpSetup.API_SERVER_PROPERTY);
    }

    @Test
    public void getCarriesTheParamsInTheQuery() throws Exception {
        request(8194, "{\"n\":1}");
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /v3/hqtv/search?page=2&wd=a%2Bb HTTP/1.1"));
        assertEquals("{\"n\":1}", results.get(0));
        assertEquals("parsed {\"n\":1}", results.get(1));
    }

    @Test
    public void postCarriesTheParamsAsAForm() throws Exception {
        request(8193, "ok");
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /v3/hqtv/search HTTP/1.1"));
        assertEquals("page=2&wd=a%2Bb", seen.get(seen.size() - 1));
    }

    private void request(int flags, final String reply) throws Exception {
        final ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    seen.add(line);
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                in.read(body);
                seen.add(new String(body));
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length()
                        + "\r\nConnection: close\r\n\r\n" + reply).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                seen.add(e.toString());
            }
        });
        thread.start();
        System.setProperty(HttpSetup.API_SERVER_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
        HttpSetup.init();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("wd", "a+b");
        params.put("page", "2");
        OkHttpClientManager.RequestAsyn(flags, "http://api.video.example/v3/hqtv/search", params,
                new ResultCallback<String>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        results.add(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        results.add(response);
                    }

                    @Override
                    public void onSuccess(String response) {
                        results.add(response);
                    }
                }, new BaseParser() {
                    @Override
                    public Object parse(String json) {
                        return "parsed " + json;
                    }

                    @Override
                    public Object fromJson(Reader jsonStream) {
                        return null;
                    }
                }, this);
        thread.join(5000);
        server.close();
        for (int i = 0; i < 250 && results.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(results.toString(), 2, results.size());
    }
}
