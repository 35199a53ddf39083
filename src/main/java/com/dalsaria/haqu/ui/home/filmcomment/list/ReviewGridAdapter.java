/*
 * Shows the film review list as a grid of up to eight picture cells inside the second cell of
 * ReviewListAdapter. Each bind loads a review picture with a placeholder, a click reports the
 * cell's adapter position to the VideoView listener through onPageScrolled, and focus shows or
 * clears a frame drawable and forwards the change to the same listener.
 */
package com.dalsaria.haqu.ui.home.filmcomment.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 宫格类型
 */
public class ReviewGridAdapter extends BaseListAdapter<HomeSecondScreenBean.FilmreviewBean, RecyclerView.ViewHolder> {

    /**
     * Target of click and focus callbacks from every cell; when null those callbacks do nothing.
     */
    private final VideoView listener;


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReviewItemHolder) holder, position);
    }

    /**
     * Package-private, so only classes in this package create it; ReviewListAdapter's grid cell
     * passes an empty list when the module has no reviews.
     */
    ReviewGridAdapter(Context context, List<HomeSecondScreenBean.FilmreviewBean> items, VideoView listener) {
        super(context, items);
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Caps the grid at eight cells and also shows eight when the list is empty: three reviews
        // give three cells, twelve give eight showing reviews 0 to 7.
        return CollectionUtils.isEmpty(items) || items.size() > 8 ? 8 : items.size();
    }

    protected ReviewItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_film_comment_right_item, parent, false);
        return new ReviewItemHolder(view);
    }

    protected void bindHolder(ReviewItemHolder holder, int position) {
        // With an empty list the eight cells get no image load and keep whatever their views
        // already show; a null review at a position is skipped the same way.
        if (!CollectionUtils.isEmpty(items)) {
            // position is below items.size() here because, for a non-empty list, getItemCount
            // never exceeds its size.
            HomeSecondScreenBean.FilmreviewBean item = items.get(position);
            if (item != null) {
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.pic, item.getPic(), 0, R.mipmap.icon_film_comment_mix_defaults);
            }
        }
    }


    class ReviewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private final DBImageView pic;
        private final DBView focus;
        private final DBRelativeLayout container;
        /**
         * Weak cache of the focus frame, loaded again once it has been collected.
         */
        private WeakReference<Drawable> focusDrawableRef;

        ReviewItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_home_film_comment_up_item_view);
            pic = itemView.findViewById(R.id.item_home_film_comment_up_item_pic_iv);
            focus = itemView.findViewById(R.id.item_home_film_comment_up_item_focus);
            // Listeners go on the container so the whole cell handles clicks and focus.
            container.setOnClickListener(this);
            container.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_film_comment_up_item_view:
                    if (hasFocus) {
                        Drawable drawable = null;
                        if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_film_comment_mix);
                            focusDrawableRef = new WeakReference<>(drawable);
                        } else {
                            drawable = focusDrawableRef.get();
                        }
                        // Draws the frame through ImageUtils onto the focus view; passing null on
                        // focus loss removes it.
                        ImageUtils.setFocusDrawable(focus, drawable);
                    } else {
                        ImageUtils.setFocusDrawable(focus, null);
                    }
                    if (listener != null) {
                        listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_film_comment_up_item_view:
                    if (listener != null) {
                        // A click reports the cell's adapter position, not a review object.
                        listener.onPageScrolled(getAdapterPosition());
                    }
                    break;
            }
        }
    }

}
