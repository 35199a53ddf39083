/*
 * Callback interfaces for the classification screen. ItemView extends ItemEventListener with grid
 * events keyed by row and cell: selection, clicks and moves to the previous or next row.
 * DataCallback receives loaded catalog rows with their videos, a related-video list, or an error.
 */
package com.dalsaria.haqu.ui.home.classification;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;

import java.util.List;

public interface ClassificationContract {

    interface ItemView extends ItemEventListener {
        void onRowSelected(int parentPosition,int position);
        void onItemClick(int parentPosition,int position);
        void onItemLongClick(int parentPosition,int position);
        void onPreviousRow(int parentPosition,int position);
        void onNextRow(int parentPosition,int position);
    }


    interface DataCallback {
        void onError(String message);
        void onVideosLoaded(List<VideoItemBean> relatedVideos);
        void onClassificationsLoaded(List<ClassificationAdapterData> catalog,List<VideoItemBean> related);
        void onNetError(String error);

    }

}
