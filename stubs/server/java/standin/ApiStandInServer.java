/*
 * Stand-in for the app's API server (the real one can't be had); not part of the app. A plain JDK
 * HTTP server on a loopback port that answers every path the app calls (/v3/hqtv/..., /v3/public/
 * gettime, /v1/gameinfo) from its one data file (see ApiCatalog). It decrypts the DES-encrypted
 * request parameters with the app's key, checks the MD5 sign with the app's salts, stores what is
 * posted (statistics, error logs, file sizes) and serves each image URL as a solid-colour PNG
 * sized for where its kind is shown (png). The app is pointed at it by the system property
 * haqu.api.server (SETTING), which HttpSetup reads when the HTTP client is set up.
 *
 * In a test: ApiStandInServer server = ApiStandInServer.start().pointAppAtIt(); ... server.stop();
 * Alone: see main().
 */
package standin;

import com.dalsaria.haqu.utils.common.DesEncryptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiStandInServer {

    /** The app's setting: the address its API hosts are sent to. */
    public static final String SETTING = "haqu.api.server";

    /** The sign salts the app uses: HttpRequestBuilder's and HttpApi's. */
    private static final String[] SIGN_SALTS = {"SIGN_SALT_PLACEHOLDER", "YOUR_SIGN_SALT"};

    /** Paths whose posts are stored rather than answered from the data. */
    private static final String[] STORED = {"hcount", "errorlog", "uploadfile"};

    /** One request as the server read it: parameters decrypted, and whether its sign checked out. */
    public static final class Received {
        public final String path;
        public final Map<String, String> params;
        public final boolean signed;
        public final boolean signOk;

        Received(String path, Map<String, String> params, boolean signed, boolean signOk) {
            this.path = path;
            this.params = params;
            this.signed = signed;
            this.signOk = signOk;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final ApiCatalog catalog = new ApiCatalog();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    private ApiStandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port. */
    public static ApiStandInServer start() {
        return start(0);
    }

    public static ApiStandInServer start(int port) {
        try {
            return new ApiStandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the app's setting to this server; the app reads it when its HTTP client is set up. */
    public ApiStandInServer pointAppAtIt() {
        System.setProperty(SETTING, url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (!executor.isShutdown()) {
            http.stop(0);
            executor.shutdownNow();
        }
    }

    /** Every request to the path so far, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public Received lastRequest(String path) {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** What was posted to a storing path (hcount, errorlog, uploadfile), decrypted. */
    public List<Map<String, String>> stored(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Received r : received(path)) {
            if (!r.signed || r.signOk) {
                list.add(r.params);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Map<String, String> raw = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), raw);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), raw);
            Received request = decode(path, raw);
            received.add(request);
            if (request.signed && !request.signOk) {
                sendJson(exchange, 403, error("sign does not check out"));
            } else if (isStored(path)) {
                sendJson(exchange, 200, new JsonObject());
            } else {
                sendJson(exchange, 200, catalog.answer(path, request.params, url()));
            }
        } catch (ApiCatalog.NotFound e) {
            sendJson(exchange, 404, error("not found: " + e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, error(String.valueOf(e)));
        }
    }

    /** Signed requests carry every value DES-encrypted; the sign is md5(salt + "k=v&..." of the plain values). */
    private Received decode(String path, Map<String, String> raw) {
        String sign = raw.remove("sign");
        if (sign == null) {
            return new Received(path, raw, false, false);
        }
        TreeMap<String, String> plain = new TreeMap<>();
        boolean readable = true;
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            String value = decrypt(entry.getValue());
            readable &= value != null;
            plain.put(entry.getKey(), value);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : plain.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        boolean ok = false;
        for (String salt : SIGN_SALTS) {
            ok |= readable && md5(salt + query).equals(sign);
        }
        return new Received(path, plain, true, ok);
    }

    private static String decrypt(String value) {
        try {
            byte[] key = DesEncryptor.KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(key, 0, 8));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isStored(String path) {
        for (String name : STORED) {
            if (path.endsWith("/" + name)) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A PNG of one colour, picked from the image's name (/img/kind-id.png) so that different images
     * differ, at the size its kind is shown at on the 1920x1080 screen: the boot ad and a topic's
     * background fill it, a channel's logo is round, the rest are 16:9 cards.
     */
    static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        byte r = (byte) (0x40 + ((hash >> 16) & 0xff) * 0xa0 / 0xff);
        byte g = (byte) (0x40 + ((hash >> 8) & 0xff) * 0xa0 / 0xff);
        byte b = (byte) (0x40 + (hash & 0xff) * 0xa0 / 0xff);
        String kind = name.substring("/img/".length()).split("-")[0];
        int width = 480, height = 270;
        if (kind.equals("splash") || kind.equals("bg")) {
            width = 1920;
            height = 1080;
        } else if (kind.equals("logo")) {
            width = 120;
            height = 120;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = r;
                row[2 + x * 3] = g;
                row[3 + x * 3] = b;
            }
            for (int y = 0; y < height; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Runs the stand-in alone: optional argument, the port (a free one when missing). */
    public static void main(String[] args) throws InterruptedException {
        ApiStandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + server.url() + " (start the app with -D" + SETTING + "=" + server.url() + ")");
        Thread.currentThread().join();
    }
}
