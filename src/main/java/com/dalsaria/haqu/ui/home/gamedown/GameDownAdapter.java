/*
 * Shows up to three game pictures in a RecyclerView row and reports each item's focus and clicks
 * to a VideoContract.VideoView listener. BaseListAdapter calls createItemViewHolder and
 * bindItemViewHolder, and these hand off to createDownViewHolder and bindGame. bindGame loads each
 * GameBean's picture URL into the holder's image. Each DownViewHolder listens on its root layout
 * and draws a focus frame while that layout has focus. It passes focus changes and clicks to the
 * listener; clicks carry the adapter position and the section index given at construction.
 */
package com.dalsaria.haqu.ui.home.gamedown;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameDownAdapter extends BaseListAdapter {

    private final int sectionIndex;
    /**
     * May be null; every callback checks it before use.
     */
    private final VideoContract.VideoView listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        return createDownViewHolder(parent, type);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGame((DownViewHolder) viewHolder, position);
    }

    public GameDownAdapter(Context context, List<HomeSecondScreenBean.GameBean> data, VideoContract.VideoView listener, int sectionIndex) {
        super(context, data);
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public int getItemCount() {
        // Caps the row at three: five items give 3 and two items give 2. A null or empty list also
        // gives 3, and bindGame leaves those rows without a picture.
        int count = !CollectionUtils.isEmpty(items) && items.size() <= 3 ? items.size() : 3;
        return count;
    }

    //动态列表，自定义ViewHolder，这里由于只有一种类型，直接自定义了
    protected DownViewHolder createDownViewHolder(ViewGroup parent, int type) {
        View itemRootView = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_game_down_item, parent, false);
        return new DownViewHolder(itemRootView);
    }

    protected void bindGame(DownViewHolder viewHolder, int position) {
        // This guard keeps the three rows reported for an empty list away from items.get. For a
        // non-empty list, position stays below items.size() because the count never exceeds it.
        if (!CollectionUtils.isEmpty(items)) {
            HomeSecondScreenBean.GameBean data = (HomeSecondScreenBean.GameBean) items.get(position);
            if (null != data) {
                ImageLoadUtils.loadUrlWithPlaceholder(context, viewHolder.picView, data.getPic(), 0, R.mipmap.icon_game_down_mix_defaults);
            }
        }
    }

    class DownViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final DBImageView picView;
        private final DBView focusView;
        /**
         * Held weakly, so the focus-frame drawable may be collected between focus events;
         * onFocusChange loads it again when the reference is empty.
         */
        private WeakReference<Drawable> focusDrawable;

        DownViewHolder(View itemRootView) {
            super(itemRootView);
            DBRelativeLayout rootView = itemRootView.findViewById(R.id.item_home_fragment_game_down_view);
            picView = itemRootView.findViewById(R.id.item_home_fragment_game_down_pic_iv);
            focusView = itemRootView.findViewById(R.id.item_home_fragment_game_down_focus);
            rootView.setOnClickListener(this);
            rootView.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.item_home_fragment_game_down_view:
                    Drawable resource;
                    if (hasFocus) {
                        if (focusDrawable != null && focusDrawable.get() != null) {
                            resource = focusDrawable.get();
                        } else {
                            resource = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_game_mix);
                            focusDrawable = new WeakReference<>(resource);
                        }
                        // The frame is drawn only while the root has focus and is cleared when
                        // focus is lost.
                        ImageUtils.setDrawable(focusView, resource);
                    } else {
                        ImageUtils.setDrawable(focusView, null);
                    }
                    if (null != listener) {
                        // Focus changes are passed on for both gain and loss, with the root's
                        // parent as the container view and zeros as the first two arguments.
                        listener.onItemFocusChanged(0, 0, (View) view.getParent(), view, hasFocus);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_home_fragment_game_down_view:
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // detached or an update is pending; the click then goes nowhere.
                    if (null != listener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Clicks report the item's adapter position together with the section
                        // index, so the listener can tell which section's row was chosen.
                        listener.onRangeMoved(getAdapterPosition(), sectionIndex);
                    }
                    break;
            }
        }
    }

}
