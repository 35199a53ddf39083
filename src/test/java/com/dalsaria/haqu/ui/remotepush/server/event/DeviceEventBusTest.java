/*
 * These tests exercise DeviceEventBus directly. start reserves a free port by opening and closing
 * a ServerSocket on port 0, builds a bus on that port and registers the listener, which adds each
 * callback's argument to reports in arrival order. upload writes a raw multipart POST over a
 * socket, retrying the connection until the server accepts it, and returns the status line.
 * awaitReports runs the main looper until the expected number of reports has arrived, then checks
 * that count exactly.
 */
package com.dalsaria.haqu.ui.remotepush.server.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalsaria.haqu.ui.remotepush.model.PushFileInfo;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventBusTest {

    /**
     * One text field followed by two file parts, all split by the boundary B that upload's header
     * names. The note part has no Content-Type, and the reports follow the order of the parts.
     */
    private static final String BODY = "--B\r\nContent-Disposition: form-data; name=\"msg\"\r\n\r\nhello tv\r\n"
            + "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"clip.dat\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\nvideo bytes\r\n"
            + "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\n\r\na note\r\n--B--\r\n";

    /**
     * JUnit makes a new instance for each test, so the list starts empty every time. The listener
     * writes to it and the tests read it.
     */
    private final List<Object> reports = new ArrayList<>();

    /**
     * Port-used and message callbacks add strings, while the others add the exception or model
     * object, so tests can tell report kinds apart by type.
     */
    private final RemotePushListener listener = new RemotePushListener() {
        @Override
        public void onPortIsUsed() {
            reports.add("port is used");
        }

        @Override
        public void onError(Exception e) {
            reports.add(e);
        }

        @Override
        public void onMessage(String message) {
            reports.add(message);
        }

        @Override
        public void onFileInfo(PushFileInfo file) {
            reports.add(file);
        }

        @Override
        public void onFileOpenTip(PushFileOpenTip tip) {
            reports.add(tip);
        }
    };

    @Test
    public void uploadIsStoredAndReported() throws Exception {
        // A fake app that handles ACTION_VIEW for text/plain gives note.txt a viewer while
        // clip.dat has none.
        ComponentName textViewer = new ComponentName("viewer", "viewer.TextActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(textViewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(textViewer, IntentFilter.create(Intent.ACTION_VIEW, "text/plain"));
        DeviceEventBus bus = start();
        // For a whole upload, the announced length equals the body's length.
        assertEquals("HTTP/1.1 200 OK", upload(BODY.length(), BODY));
        File stored = new File(bus.getFileDirectory(), "clip.dat");
        assertEquals("video bytes", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        // Four reports are expected, in this order: the message, clip.dat's info, the open tip for
        // clip.dat, then note.txt's info.
        awaitReports(4);
        assertEquals("hello tv", reports.get(0));
        assertEquals(stored.getAbsolutePath(), ((PushFileInfo) reports.get(1)).getFilePath());
        // no app here opens a .dat file, the text viewer opens the note
        assertEquals(stored.getAbsolutePath(), ((PushFileOpenTip) reports.get(2)).getFilePath());
        // Only the name's end is checked, since the path begins with the push folder.
        assertTrue(((PushFileInfo) reports.get(3)).getFilePath().endsWith("note.txt"));
    }

    @Test
    public void brokenUploadKeepsTheEarlierFileOfThatName() throws Exception {
        DeviceEventBus bus = start();
        assertEquals("HTTP/1.1 200 OK", upload(BODY.length(), BODY));
        // the phone sends clip.dat again and the connection drops in the middle of it
        String cut = BODY.substring(0, BODY.indexOf("video bytes") + 5);
        // The header still announces the full length, but the body stops after "video" of "video
        // bytes", so the server reaches end of stream early and answers 500.
        assertEquals("HTTP/1.1 500 Internal Server Error", upload(BODY.length(), cut));
        // the push folder's files: the earlier two, no part of the broken one
        String[] files = new File(bus.getFileDirectory()).list((folder, name) -> new File(folder, name).isFile());
        // File.list gives no set order, so the names are sorted before the comparison.
        Arrays.sort(files);
        assertEquals("[clip.dat, note.txt]", Arrays.toString(files));
        File stored = new File(bus.getFileDirectory(), "clip.dat");
        // The earlier upload's content must still be in clip.dat.
        assertEquals("video bytes", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void takenPortIsReported() throws Exception {
        // The socket keeps the free port bound for the whole try block, so the bus cannot take it.
        try (ServerSocket taken = new ServerSocket(0)) {
            new DeviceEventBus(taken.getLocalPort()).register(RuntimeEnvironment.getApplication(), listener);
            awaitReports(1);
            assertEquals("port is used", reports.get(0));
        }
    }

    /**
     * Set by start and read by upload; takenPortIsReported never sets it.
     */
    private int port;

    private DeviceEventBus start() throws Exception {
        // Closing the socket frees the port so the bus can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        DeviceEventBus bus = new DeviceEventBus(port);
        bus.register(RuntimeEnvironment.getApplication(), listener);
        return bus;
    }

    /**
     * Sends a multipart POST whose header announces contentLength bytes and returns the status line.
     */
    private String upload(int contentLength, String body) throws Exception {
        Socket socket = null;
        // A refused connection is retried every 20 ms; the 101st refusal is thrown, so the server
        // has about two seconds to start listening.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 100) throw e;
                Thread.sleep(20);
            }
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(("POST /upload HTTP/1.1\r\nHost: tv\r\nContent-Type: multipart/form-data; boundary=B\r\n"
                    + "Content-Length: " + contentLength + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            // Closing the output ends the request stream, so a server reading a short body sees
            // end of stream instead of waiting for the missing bytes.
            socket.shutdownOutput();
            // Only the status line is read, for example "HTTP/1.1 200 OK".
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        } finally {
            socket.close();
        }
    }

    private void awaitReports(int count) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about five seconds, running the main looper each round
        // so callbacks posted to it are delivered.
        for (int i = 0; i < 250 && reports.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact count fails on extra reports too, and the message shows what arrived.
        assertEquals(reports.toString(), count, reports.size());
    }
}
