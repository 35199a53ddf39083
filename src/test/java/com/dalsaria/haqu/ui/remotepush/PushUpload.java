package com.dalsaria.haqu.ui.remotepush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * What a phone does: a multipart upload of one file to the device's upload server.
 */
public final class PushUpload {

    private PushUpload() {
    }

    /**
     * Uploads the file, or when broken the body up to the middle of the file, and returns the status
     * line; then runs what the main thread was handed.
     */
    public static String upload(String fileName, String content, boolean broken) throws Exception {
        for (int i = 0; i < 250 && DeviceEventBus.getInstance().getPort() == 0; i++) {
            Thread.sleep(20);
        }
        String body = "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--B--\r\n";
        String status;
        try (Socket socket = new Socket("127.0.0.1", DeviceEventBus.getInstance().getPort())) {
            socket.getOutputStream().write(("POST /upload HTTP/1.1\r\nContent-Type: multipart/form-data; boundary=B\r\n"
                    + "Content-Length: " + body.length() + "\r\n\r\n"
                    + (broken ? body.substring(0, body.indexOf(content) + content.length() / 2) : body)).getBytes(StandardCharsets.UTF_8));
            socket.shutdownOutput();
            status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return status;
    }

    /**
     * Runs the main thread's tasks until the condition holds, waiting up to five seconds for
     * other threads to hand it more.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list item (a direct child of the list) that shows the text, or null.
     */
    public static View itemShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
