package com.dalsaria.haqu.ui.remotepush.server.event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.dalsaria.haqu.ui.remotepush.model.PushFileInfo;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.util.Streams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收手机推送的文件：a small HTTP server on {@link #PORT} of this device. A phone POSTs a
 * multipart/form-data upload; each file part is stored in {@link #getFileDirectory()}, and each
 * plain field is passed on as a message. The listener hears of it on the main thread.
 */
public class DeviceEventBus {

    /**
     * 推送端口
     */
    public static final int PORT = 8090;

    /**
     * The app-local broadcast sent for each stored file.
     */
    public static final String ACTION_FILE_RECEIVED = "com.dalsaria.haqu.action.PUSH_FILE_RECEIVED";

    private static final String DIRECTORY = "push";
    private static final int READ_TIMEOUT = 30 * 1000;

    // the setting haqu.push.port moves the server (0: any free port)
    private static final DeviceEventBus instance = new DeviceEventBus(Integer.getInteger("haqu.push.port", PORT));

    private final int port;
    private volatile int boundPort;
    private boolean started;
    private volatile Context context;
    private volatile Handler handler;
    private volatile RemotePushListener listener;
    private volatile String fileDirectory;

    DeviceEventBus(int port) {
        this.port = port;
    }

    public static DeviceEventBus getInstance() {
        return instance;
    }

    /**
     * Starts the server on the first call; a later call only hands the reports to this context and
     * listener.
     */
    public void register(Context context, RemotePushListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new Handler(context.getMainLooper());
        fileDirectory = context.getExternalFilesDir(DIRECTORY).getAbsolutePath();
        if (!started) {
            started = true;
            Thread server = new Thread(this::serve, "remote-push");
            server.setDaemon(true);
            server.start();
        }
    }

    /**
     * Where received files are stored; null before register.
     */
    public String getFileDirectory() {
        return fileDirectory;
    }

    /**
     * The port the server listens on; 0 until it does.
     */
    public int getPort() {
        return boundPort;
    }

    /**
     * Tells the listener that no app opens the tip's file.
     */
    public void post(final PushFileOpenTip tip) {
        handler.post(() -> listener.onFileOpenTip(tip));
    }

    private void serve() {
        ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket(port);
            boundPort = serverSocket.getLocalPort();
        } catch (BindException e) {
            handler.post(() -> listener.onPortIsUsed());
            return;
        } catch (final IOException e) {
            reportError(e);
            return;
        }
        while (true) {
            try (Socket socket = serverSocket.accept()) {
                receive(socket);
            } catch (IOException e) {
                // the phone went away before the reply
            }
        }
    }

    private void receive(Socket socket) throws IOException {
        socket.setSoTimeout(READ_TIMEOUT);
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String status = "200 OK";
        try {
            receiveUpload(in);
        } catch (FileUploadException e) {
            status = "400 Bad Request";
            reportError(e);
        } catch (IOException e) {
            status = "500 Internal Server Error";
            reportError(new FileUploadBase.IOFileUploadException(
                    "Processing of multipart/form-data request failed. " + e.getMessage(), e));
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private void receiveUpload(final InputStream in) throws IOException, FileUploadException {
        readLine(in); // request line: any method and path
        final Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        FileItemIterator items = new FileUpload().getItemIterator(new RequestContext() {
            @Override
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            @Override
            public String getContentType() {
                return headers.get("content-type");
            }

            @Override
            public int getContentLength() {
                String length = headers.get("content-length");
                try {
                    return length != null ? Integer.parseInt(length) : -1;
                } catch (NumberFormatException e) {
                    return -1;
                }
            }

            @Override
            public InputStream getInputStream() {
                return in;
            }
        });
        while (items.hasNext()) {
            FileItemStream item = items.next();
            if (item.isFormField()) {
                final String message = Streams.asString(item.openStream(), "UTF-8");
                handler.post(() -> listener.onMessage(message));
            } else {
                store(item);
            }
        }
    }

    private void store(FileItemStream item) throws IOException {
        File directory = new File(fileDirectory);
        directory.mkdirs();
        File file = new File(directory, new File(item.getName()).getName());
        // Written in a subfolder that the file lists skip, then moved over the target when whole,
        // so a broken upload leaves an earlier file of that name as it was.
        File parts = new File(directory, ".parts");
        parts.mkdirs();
        File part = File.createTempFile("push", null, parts);
        long size;
        try {
            size = Streams.copy(item.openStream(), new FileOutputStream(part), true);
        } catch (IOException e) {
            part.delete(); // a broken upload leaves no partial file
            throw e;
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot store " + file.getName());
        }
        final PushFileInfo info = new PushFileInfo(file.getAbsolutePath(), size);
        handler.post(() -> listener.onFileInfo(info));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FILE_RECEIVED));
        if (!ApkFileOpener.canOpen(context, file)) {
            PushFileOpenTip tip = new PushFileOpenTip();
            tip.setFileName(file.getName());
            tip.setFilePath(file.getAbsolutePath());
            post(tip);
        }
    }

    private void reportError(final Exception e) {
        handler.post(() -> listener.onError(e));
    }

    /**
     * One header line of the request, without its CRLF.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed in the request head");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }
}
