/*
 * Section adapter for a category block whose single data model, set by setCateData, supplies both
 * the item returned for any position and the list of random tags. It creates CategoryViewHolder
 * only for the HOME_CATE view type, which is also the default type. It remembers the most recently
 * created holder and returns it from getViewHolder. The holder reads the listener and the data
 * from this adapter while it is being built.
 */
package com.dalsaria.haqu.ui.home.series.category;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.home.secondscreen.ContentCategoryModule;
import com.dalsaria.haqu.ui.list.BaseSectionAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

/**
 * 分类-标签adapter的纵向列表.
 */


public class CategoryTypeAdapter extends BaseSectionAdapter {

    /**
     * listener 事件监听.
     */
    private VideoContract.VideoView listener;

    /**
     * Section数据Model.
     */
    private ContentCategoryModule cateData;

    public CategoryTypeAdapter(VideoContract.VideoView listener) {
        this.listener = listener;
    }

    public VideoContract.VideoView getListener() {
        return listener;
    }

    ContentCategoryModule getCateData() {
        return cateData;
    }
    /**
     * Call this before the view holder is created: CategoryViewHolder reads the tags once in its
     * constructor, so data set later changes the title on bind but not the tag list.
     */
    public void setCateData(ContentCategoryModule cateDataModule) {
        this.cateData = cateDataModule;
        this.setContentHolder(cateDataModule);
    }


    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder viewHolder = null;

        // Any view type other than HOME_CATE yields null.
        switch (viewType) {
            case ScreenItem.HOME_CATE:
                typeViewHolder = new CategoryViewHolder(this, parent);
                viewHolder = typeViewHolder;
                break;
        }

        return viewHolder;
    }

    private CategoryViewHolder typeViewHolder;
    @Override
    public Object getItem(int position) {
        // Returns the same model for every position.
        return cateData;
    }

    @Override
    public KeyAwareViewHolder getViewHolder() {
        return typeViewHolder;
    }

    @Override
    public List<? extends HaQuTvBaseBean> getSectionItems() {
        return cateData != null ? cateData.getRandomTags() : null;
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_CATE;
    }


}
