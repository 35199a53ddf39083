/*
 * Callbacks through which the channel-detail presenter hands its view a page result, an error
 * message or the end-of-list signal.
 */
package com.dalsaria.haqu.ui.hotchannel.detail;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HotChannelBean;

public interface HotChannelContract {

    interface ChannelView {

        void showChannel(@NonNull HotChannelBean.ChannelBean channel);

        void showError(String message);

        void showNoMore();
    }
}
