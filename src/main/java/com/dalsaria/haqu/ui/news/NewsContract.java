/*
 * Callbacks from the presenter to the news screen: one success and one error callback each for the
 * category list and the content list.
 */
package com.dalsaria.haqu.ui.news;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;
import com.dalsaria.haqu.provider.net.http.model.NewsContentBean;

import java.util.List;

public interface NewsContract {

    interface NewsView {

        void onCateLoaded(@NonNull List<NewsCateBean.CateBean> items);

        void onContentLoaded(@NonNull List<NewsContentBean.DataBean> items);

        void onCateError(String errorString);

        void onContentError(String errorString);
    }
}
