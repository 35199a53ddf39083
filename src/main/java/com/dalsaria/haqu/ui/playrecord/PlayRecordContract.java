/*
 * Declares the callback through which the presenter hands loaded play records, or an error
 * message, to the view.
 */
package com.dalsaria.haqu.ui.playrecord;

import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.mvparchitecture.view.MvpView;

import java.util.List;

public interface PlayRecordContract extends MvpView {
    interface DataCallback {
        void onSuccess(List<PlayRecordBean> records);
        void onError(String message);
    }
}
