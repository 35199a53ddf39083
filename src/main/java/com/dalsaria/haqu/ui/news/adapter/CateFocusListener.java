/*
 * Adapts a category cell's focus callback to NewsCateAdapter.onFocusChanged, carrying the
 * position, bean and view holder captured when the cell was bound.
 */
package com.dalsaria.haqu.ui.news.adapter;

import android.view.View;

import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;

final class CateFocusListener implements View.OnFocusChangeListener {
    private final NewsCateAdapter adapter;
    private final NewsCateBean.CateBean bean;
    private final int position;
    private final NewsCateAdapter.CateViewHolder holder;

    private CateFocusListener(NewsCateAdapter newsCateAdapter, int i, NewsCateBean.CateBean cateBean, NewsCateAdapter.CateViewHolder cateViewHolder) {
        this.adapter = newsCateAdapter;
        this.position = i;
        this.bean = cateBean;
        this.holder = cateViewHolder;
    }

    public static View.OnFocusChangeListener create(NewsCateAdapter newsCateAdapter, int i, NewsCateBean.CateBean cateBean, NewsCateAdapter.CateViewHolder cateViewHolder) {
        return new CateFocusListener(newsCateAdapter, i, cateBean, cateViewHolder);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Passes the captured values on with the view and focus flag; the adapter then starts or
        // cancels the delayed selection and repaints the cell.
        this.adapter.onFocusChanged(this.position, this.bean, this.holder, view, hasFocus);
    }
}
