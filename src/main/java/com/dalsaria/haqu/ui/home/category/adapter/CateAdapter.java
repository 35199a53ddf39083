/*
 * Fills one row of home category cells from a list of tags and reports clicks and focus changes to
 * a VideoView listener. getItemCount fixes the row length, bindHolder titles each cell from the
 * tag at its position or from the fixed trailing label and loads a per-slot default image, and
 * CateViewHolder turns a click into either a tag index or a toggle. setItems replaces the tag list
 * without any refresh, so the caller must notify the adapter afterwards.
 */
package com.dalsaria.haqu.ui.home.category.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Home category row: up to five tag cells plus one trailing cell. The last cell is labelled 换一换, and
 * the row never has more than six cells.
 */
public class CateAdapter extends BaseListAdapter<MenuBean.TagsBean, RecyclerView.ViewHolder> {

    /**
     * Receives tag selection, toggle and focus callbacks from every holder; it may be null, and
     * each use checks it first.
     */
    private final VideoView listener;


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CateViewHolder) holder, position);
    }

    public CateAdapter(Context context, List<MenuBean.TagsBean> items, VideoView listener) {
        super(context, items);
        this.listener = listener;
    }


    /**
     * Swaps the list reference only; no notify call is made, so the shown cells change only after
     * the caller refreshes the adapter.
     */
    public void setItems(List<MenuBean.TagsBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // An empty list or more than five tags gives six cells; otherwise one cell per tag plus
        // the trailing one. For example, three tags give four cells with the trailing cell at
        // position 3, and eight tags give six cells showing tags 0 to 4.
        return CollectionUtils.isEmpty(items) || items.size() > 5 ? 6 : items.size() + 1;
    }

    protected CateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_cate_item, parent, false);
        return new CateViewHolder(view);
    }

    protected void bindHolder(CateViewHolder holder, int position) {

        // Positions before the last cell show a tag name only when a tag exists at that index. A cell
        // without a tag keeps whatever title its view already had.
        if (position < getItemCount() - 1) {
            //Cate合集
            if (!CollectionUtils.isEmpty(items) && position < items.size()) {
                MenuBean.TagsBean item = items.get(position);
                if (item != null) {
                    holder.title.setText(item.getName());
                }
            }
        } else {
//            换一换
            holder.title.setText("换一换");
        }
        // Holds a drawable resource id, not a URL; it stays 0 only if the switch below matches no
        // case.
        int url = 0;
        // The trailing cell is mapped to slot 5 whatever its real position, so with three tags
        // position 3 gets the replace image rather than the fourth tag image; positions 0 to 4
        // otherwise keep their own default image.
        switch (position == getItemCount() - 1 ? 5 : position) {
            case 0:
                url = R.mipmap.icon_home_cate_1_defaults;
                break;
            case 1:
                url = R.mipmap.icon_home_cate_2_defaults;
                break;
            case 2:
                url = R.mipmap.icon_home_cate_3_defaults;
                break;
            case 3:
                url = R.mipmap.icon_home_cate_4_defaults;
                break;
            case 4:
                url = R.mipmap.icon_home_cate_5_defaults;
                break;
            case 5:
                url = R.mipmap.icon_home_cate_replace_defaults;
                break;
        }
        // Glide loads the resource id into the picture view on every bind, replacing the image a
        // recycled holder showed before.
        Glide.with(context).load(url).into(holder.pic);
    }


    /**
     * Binds one cell's views and listens on its container, so clicks and focus changes arrive for
     * the whole cell rather than for the picture or title alone.
     */
    class CateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private final DBImageView pic;
        private final DBTextView title;
        private final HQFocusView focus;
        /**
         * Caches the focus frame drawable weakly: it is reused while still reachable and loaded
         * again after it has been collected.
         */
        private WeakReference<Drawable> focusDrawableRef;

        CateViewHolder(View itemView) {
            super(itemView);
            DBRelativeLayout container = itemView.findViewById(R.id.item_home_fragment_cate_item_view);
            pic = itemView.findViewById(R.id.item_home_fragment_cate_item_pic_iv);
            title = itemView.findViewById(R.id.item_home_fragment_cate_item_name_tv);
            focus = itemView.findViewById(R.id.item_home_fragment_cate_item_focus);
            container.setOnFocusChangeListener(this);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position decides the action: a position that indexes into the list from
            // getItems reports that index, and any later position reports a toggle.
            int pos = getAdapterPosition();
            switch (v.getId()) {
                case R.id.item_home_fragment_cate_item_view:

                    if (listener != null && pos < getItems().size()) {
                        listener.onIndexChanged(pos);
                    } else if (listener != null) {
                        listener.onToggle();
                    }
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_cate_item_view:
                    if (hasFocus) {
                        Drawable drawable = null;
                        // Loads the drawable when no cache exists yet or the weak reference was
                        // cleared, and stores a new reference to it.
                        if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_cate);
                            focusDrawableRef = new WeakReference<>(drawable);
                        } else {
                            drawable = focusDrawableRef.get();
                        }
                        this.focus.setFocusPic(drawable);
                    } else {
                        // Losing focus clears the frame picture.
                        this.focus.setFocusPic(null);
                    }
                    if (listener != null) {
                        // Passes the container's parent and the container itself, with zero for
                        // both leading arguments, on both focus gain and focus loss.
                        listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
                    }
                    break;
            }
        }
    }

}
