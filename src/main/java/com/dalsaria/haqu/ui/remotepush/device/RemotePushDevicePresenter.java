package com.dalsaria.haqu.ui.remotepush.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备推送：passes on to its listener, while attached, each file the upload server of
 * DeviceEventBus receives.
 */
public class RemotePushDevicePresenter {

    private RemotePushDeviceListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onReceive(context, intent);
            }
        }
    };

    public void attach(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(DeviceEventBus.ACTION_FILE_RECEIVED));
    }

    public void detach(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void setListener(RemotePushDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Where a phone on the same network uploads to: this device's LAN address and the server's
     * port.
     */
    public static String getUploadAddress() {
        String host = "127.0.0.1";
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        host = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no network: only this device reaches it
        }
        return "http://" + host + ":" + DeviceEventBus.getInstance().getPort();
    }

    public interface RemotePushDeviceListener {
        /**
         * A file has arrived.
         */
        void onReceive(Context context, Intent intent);
    }
}
