/*
 * Defines the callbacks between the small-video list screen and its loader: a loaded page of
 * videos, an end-of-list signal, or an error message.
 */
package com.dalsaria.haqu.ui.smallvideo;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;

import java.util.List;

public interface SmallVideoContract {

    interface SmallVideoView{

        void showVideos(List<HomeSmallVideoModularBean.SmallVideo> smallVideoList);

        void showEmpty();

        void showError(String msg);
    }
    interface SmallVideoListener extends ItemEventListener {
    }

}
