/*
 * Turns wifi and connectivity broadcasts into one connected or disconnected state. It shows a
 * toast and posts a MessageEvent only when that state differs from the last one this instance
 * reported. onReceive decides whether a broadcast needs a check, reads the active network from
 * ConnectivityManager, and passes the result to notifyNetworkState.
 */
package com.dalsaria.haqu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.MessageEvent;
import com.dalsaria.haqu.utils.ToastUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Holds the last isDisconnected value passed on, despite its name; because it starts at false,
     * a first report of a connected network is silent.
     */
    private boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isChange = false;
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // Only the settled DISCONNECTED and CONNECTED states count; intermediate states
                // such as CONNECTING leave isChange false.
                isChange = NetworkInfo.DetailedState.DISCONNECTED.equals(networkInfo.getDetailedState()) || NetworkInfo.DetailedState.CONNECTED.equals(networkInfo.getDetailedState());
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int currentNetWorkMode = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, 0);
            if (currentNetWorkMode == ConnectivityManager.TYPE_ETHERNET) {
            }
            // Every connectivity broadcast leads to a check, whatever the network type.
            isChange = true;
        }

        if (isChange) {
            ConnectivityManager
                    connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The state comes from the active network, not from the broadcast extras; null means
            // there is no active network and is reported as disconnected.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                boolean isAvailable = info.isConnected();
                int type = info.getType();

                if (!isAvailable) {
                    notifyNetworkState(context, true);
                } else {
                    notifyNetworkState(context, false);
                }
            } else {
                notifyNetworkState(context, true);
            }
        }
    }

    private void notifyNetworkState(Context context, boolean isDisconnected) {
        // Trace: the field starts false, so a network-up report passes false and nothing happens.
        // A drop then passes true, shows the disconnect toast, posts 4096 and stores true. Coming
        // back up passes false, posts 8192 and stores false.
        if (isDisconnected != connected) {
            connected = isDisconnected;
            String msg;
            if (isDisconnected) {
                msg = "网络断开连接";
            } else {
                msg = "网络已连接";
            }
            ToastUtils.showToast(context, msg);
            EventBus.getInstance().post(new MessageEvent(isDisconnected ? 4096 : 8192));
        }
    }
}
