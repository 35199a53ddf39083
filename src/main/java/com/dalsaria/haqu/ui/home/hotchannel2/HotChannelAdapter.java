/*
 * Shows up to six hot channels in a RecyclerView, each with a title and a logo, and routes clicks
 * and focus changes to one ItemEventListener. If no channels are loaded, it still reports five or
 * six rows, depending on the limited flag, and leaves them unbound. The view holder checks the
 * listener's runtime type on each click, so the same adapter serves both a video view and the main
 * tab presenter. On focus, the holder scrolls the title as a marquee and overlays a focus drawable
 * that is cached through a weak reference.
 */
package com.dalsaria.haqu.ui.home.hotchannel2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.main.MainContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotChannelAdapter extends BaseListAdapter<HomeHotChannelModularBean.HotChannel, RecyclerView.ViewHolder> {
    /**
     * Receives focus events always; clicks reach it only if it is also a VideoContract.VideoView
     * or a MainContract.Presenter.
     */
    private ItemEventListener listener;
    /**
     * Affects the row count only while items is empty: true gives five placeholder rows, false
     * gives six.
     */
    private boolean limited;

    public HotChannelAdapter(Context context, List<HomeHotChannelModularBean.HotChannel> items) {
        super(context, items);
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    @Override
    public int getItemCount() {
        // Non-empty lists are capped at six, so 9 channels give 6 rows and 4 channels give 4. An
        // empty or null list gives 5 or 6 blank rows.
        if (CollectionUtils.isEmpty(items)) {
            if (limited) {
                return 5;
            } else {
                return 6;
            }
        } else {
            if (items.size() > 6) {
                return 6;
            } else {
                return items.size();
            }
        }
    }

    @Override
    protected HotChannelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment_hot_channel_item, parent, false);
        return new HotChannelViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindChannel((HotChannelViewHolder) viewHolder, position);
    }

    /**
     * 绑定频道条目
     *
     * @param viewHolder 频道条目容器
     * @param position   条目位置
     */
    protected void bindChannel(HotChannelViewHolder viewHolder, int position) {
        // Placeholder rows from an empty list skip binding and keep the inflated layout's
        // defaults. With data, the count never exceeds items.size(), so position is always a valid
        // index.
        if (!CollectionUtils.isEmpty(items)) {
            HomeHotChannelModularBean.HotChannel hotChannel = items.get(position);
            if (hotChannel != null) {
                viewHolder.name.setText(hotChannel.getTitle());
                ImageLoadUtils.loadUrlWithTransform(context, viewHolder.pic, hotChannel.getLogo(), R.mipmap.icon_channel_defaults);
            }
        }
    }

    /**
     * Only swaps the backing list; it calls no notify method, so the caller must refresh the
     * RecyclerView for the new channels to appear.
     */
    public void setChannels(List<HomeHotChannelModularBean.HotChannel> channels) {
        items = channels;
    }

    class HotChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final RelativeLayout root;
        private final DBImageView pic;
        private final DBTextView name;
        private final DBView focus;
        private WeakReference<Drawable> focusDrawable;

        HotChannelViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_home_fragment_hot_channel_view);
            pic = itemView.findViewById(R.id.item_home_fragment_hot_channel_pic_iv);
            name = itemView.findViewById(R.id.item_home_fragment_hot_channel_name_Tv);
            focus = itemView.findViewById(R.id.item_home_fragment_hot_channel_focus);

            root.setOnClickListener(this);
            root.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_hot_channel_view:
                    // VideoView is tested first, so a listener implementing both interfaces gets
                    // onItemRemoved, not setSelectedTab.
                    if (listener != null && listener instanceof VideoContract.VideoView) {
                        ((VideoContract.VideoView) listener).onItemRemoved(getAdapterPosition());
                    } else if (listener != null && listener instanceof MainContract.Presenter) {
                        ((MainContract.Presenter) listener).setSelectedTab(getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_hot_channel_view:
                    if (hasFocus) {
                        // A repeat limit of -1 makes the marquee loop for as long as the row stays
                        // selected; setSelected(true) is what starts the scrolling.
                        name.setMarqueeRepeatLimit(-1);
                        name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        name.setSelected(true);
                        Drawable drawable;
                        // The weak reference lets the drawable be reclaimed between focus events;
                        // if it has been cleared, the drawable is loaded again and re-cached.
                        if (focusDrawable != null && focusDrawable.get() != null) {
                            drawable = focusDrawable.get();
                        } else {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_hot_channel);
                            focusDrawable = new WeakReference<>(drawable);
                        }
                        ImageUtils.setFocusDrawable(focus, drawable);
                    } else {
                        ImageUtils.setFocusDrawable(focus, null);
                        // Switching back to END truncation stops the marquee once focus leaves.
                        name.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (listener != null) {
                        // Passes the row's parent view and the row itself, so the listener can
                        // locate the focused row within its list.
                        listener.onItemFocusChanged(0, getAdapterPosition(), (View) v.getParent(), v, hasFocus);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
