package com.dalsaria.haqu.ui.remotepush.server.event;

import com.dalsaria.haqu.ui.remotepush.model.PushFileInfo;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;

/**
 * What the phone-upload server of {@link DeviceEventBus} reports, on the main thread.
 */
public interface RemotePushListener {

    /**
     * The server's port is taken, so nothing can be received.
     */
    void onPortIsUsed();

    void onError(Exception e);

    /**
     * A plain form field of an upload.
     */
    void onMessage(String message);

    void onFileInfo(PushFileInfo file);

    /**
     * No app on this device opens the file.
     */
    void onFileOpenTip(PushFileOpenTip tip);
}
