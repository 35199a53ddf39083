/*
 * Section adapter that stands for at most one row, the ScreenItem content holder. The count is 1
 * when no holder is set or the holder is visible, and 0 otherwise. The view type comes from the
 * holder, or from getDefaultViewType when there is none. Subclasses supply the section's items and
 * view holder, and notifyDataSetChanged pushes those items into that holder's inner
 * BaseListAdapter, so one call refreshes both the row and its inner list.
 */
package com.dalsaria.haqu.ui.list;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.wangjie.seizerecyclerview.b_2;
import com.wangjie.seizerecyclerview.c;

import java.util.List;

public abstract class BaseSectionAdapter extends b_2 {
    private ScreenItem contentHolder;

    public void setContentHolder(ScreenItem contentHolder) {
        this.contentHolder = contentHolder;
    }

    @Override
    public int getSourceItemViewType(int i) {
        return contentHolder != null ? contentHolder.getType() : getDefaultViewType();
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return null ;
    }

    @Override
    public Object getItem(int position) {
        return contentHolder;
    }

    @Override
    public int getSourceItemCount() {
        return contentHolder == null || contentHolder.isVisible() ? 1 : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Same visibility rule as getSourceItemCount; an empty or null item list leaves the inner
        // adapter unchanged.
        if (contentHolder == null || contentHolder.isVisible()) {

            KeyAwareViewHolder viewHolder = getViewHolder();
            if (viewHolder != null) {
                BaseListAdapter adapter = viewHolder.getAdapter();
                List<? extends HaQuTvBaseBean> items = getSectionItems();
                if (adapter != null && !CollectionUtils.isEmpty(items)) {
                    adapter.replaceItems(items);
                }
            }
        }
    }

    public void focusContent() {
        // getViewHolder must not return null here; notifyDataSetChanged checks for null, this
        // method does not.
        View view = getViewHolder().getView();
        if (view != null) view.requestFocus();
    }

    public abstract List<? extends HaQuTvBaseBean> getSectionItems();

    public abstract KeyAwareViewHolder getViewHolder();

    public abstract int getDefaultViewType();
}
