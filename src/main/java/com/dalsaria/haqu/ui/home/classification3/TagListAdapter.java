/*
 * Shows a horizontal row of tags (title, background and picture) in a layout chosen by the type
 * fixed at construction: type 5 uses the middle layout, and types 2 and 6 use the normal one.
 * Binding fills the views and installs click and focus listeners that capture the item's position.
 * Those listeners call back into onPrimaryClick, onSecondaryClick and onItemFocusChange, which
 * swap focus backgrounds and report to the ItemEventListener. Click indices for type 2 depend on
 * the row index set through setVideoListPosition.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.util.List;

public class TagListAdapter extends BaseListAdapter<MenuBean.TagsBean, RecyclerView.ViewHolder> {

    /**
     * Index of the enclosing row. The parent adapter sets it on each bind, and it is used only to
     * offset click indices for type 2.
     */
    private int videoListPosition;
    private int type;
    private ItemEventListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagHolder((TagViewHolder) holder, position);
    }

    public TagListAdapter(Context context, List<MenuBean.TagsBean> items, int type, ItemEventListener listener) {
        super(context, items);
        this.type = type;
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards, as ClassificationListAdapter does.
     */
    public void setItems(List<MenuBean.TagsBean> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the adapter's type, not on position. Types 5 and 6 map to themselves and
        // any other type maps to 2, so all tags in one adapter share one layout.
        return 5 == type ? 5 : 6 == type ? 6 : 2;
    }
    public void setVideoListPosition(int videoListPosition) {
        this.videoListPosition = videoListPosition;
        Log.d("cq", "videoListposition:" + videoListPosition);
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * View type 5 inflates the middle layout; view types 2 and 6, and any other value, inflate the
     * normal one.
     */
    protected TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        TagViewHolder holder = null;
        switch (viewType) {
            case 5: {
                DBRelativeLayout layout = (DBRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_classification_list_item_middle, parent, false);

                holder = new TagViewHolder(layout, viewType);
                break;
            }
            case 2:
            case 6: {
                DBRelativeLayout layout = (DBRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_classification_list_item_normal, parent, false);
                holder = new TagViewHolder(layout, viewType);
                break;

            }
            default:
                DBRelativeLayout layout = (DBRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_classification_list_item_normal, parent, false);
                holder = new TagViewHolder(layout, viewType);

        }
        return holder;
    }

    /**
     * Switches on the adapter's type, which matches the holder's layout for types 2, 5 and 6.
     * Listeners are replaced on every bind because a recycled holder may now show a different
     * position.
     */
    protected void bindTagHolder(TagViewHolder holder, int position) {
        MenuBean.TagsBean data = items.get(position);
        switch (type) {
            case 5: {
                holder.middleTitle.setText(data.getName());
                ImageUtils.loadBackground((View) holder.middleImage, data.getBg());
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.middleImage, data.getPic(), 0, 0);
                holder.middleRoot.setOnClickListener(TagSecondaryClickListener.create(this, position, holder));
                // Type 5 swaps the middle focus and unfocus backgrounds inline rather than through
                // TagFocusListener. It then reports the change with the position twice and
                // middleRoot as both views.
                holder.middleRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ImageUtils.setBackgroundRes(holder.middleFocus, R.mipmap.focus_classification_list_middle);
                            ImageUtils.loadBackground(holder.middleUnfocus, null);
                        } else {
                            ImageUtils.loadBackground(holder.middleFocus, null);
                            ImageUtils.setBackgroundRes(holder.middleUnfocus, R.mipmap.unfocus_classification_list_middle);
                        }
                        if (listener != null) {
                            listener.onItemFocusChange(position, position, holder.middleRoot, holder.middleRoot, hasFocus);
                        }
                    }
                });
                break;
            }
            case 2:
            case 6: {
                holder.normalTitle.setText(data.getName());
                ImageUtils.loadBackground((View) holder.normalImage, data.getBg());
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.normalImage, data.getPic(), 0, 0);
                holder.normalRoot.setOnClickListener(TagPrimaryClickListener.create(this, position, holder));
                holder.normalRoot.setOnFocusChangeListener(TagFocusListener.create(this, holder, position));
                break;
            }
        }
    }

    /**
     * Used by type 5 tags; it reports the raw position within this row.
     */
    void onSecondaryClick(int position, TagViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(position, position, holder.middleRoot, holder.middleRoot);
        }
    }

    /**
     * Turns the column position into the index passed to onItemClick. Type 6 adds 2, so column 0
     * reports 2. Type 2 adds six times the row index, so row 3, column 2 gives 3 * 6 + 2 = 20.
     * Other types report nothing.
     */
    void onPrimaryClick(int position, TagViewHolder holder, View view) {
        if (6 == type) {
            if (listener != null) {
                listener.onItemClick(position + 2, position + 2, holder.normalRoot, holder.normalRoot);
            }
        } else if (2 == type) {
            if (listener != null) {
                listener.onItemClick(videoListPosition * 6 + position, videoListPosition * 6 + position, holder.normalRoot, holder.normalRoot);
            }
        }
    }

    /**
     * Shows one of the two backgrounds: the focus image while focused and the unfocus image
     * otherwise. It then reports the change with the position twice and normalRoot as both views.
     */
    void onItemFocusChange(TagViewHolder holder, int position, View view, boolean hasFocus) {
        if (hasFocus) {
            ImageUtils.setBackgroundRes(holder.normalFocus, R.mipmap.focus_classification_list_small);
            ImageUtils.loadBackground(holder.normalUnfocus, null);
        } else {
            ImageUtils.loadBackground(holder.normalFocus, null);
            ImageUtils.setBackgroundRes(holder.normalUnfocus, R.mipmap.unfocus_classification_list_small);
        }
        if (listener != null) {
            listener.onItemFocusChange(position, position, holder.normalRoot, holder.normalRoot, hasFocus);
        }
    }


    /**
     * Only the fields for its view type are looked up, and the other set stays null. bindTagHolder
     * reads only the set that matches the adapter's type.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {

        private DBRelativeLayout middleRoot;
        private DBImageView middleImage;
        private DBTextView middleTitle;
        private DBView middleFocus;
        private DBView middleUnfocus;
        private DBRelativeLayout normalRoot;
        private DBImageView normalImage;
        private DBTextView normalTitle;
        private DBView normalFocus;
        private DBView normalUnfocus;

        public TagViewHolder(DBRelativeLayout view, int viewType) {
            super(view);
            switch (viewType) {
                case 5:
                    middleRoot = view.findViewById(R.id.classification_middle_item_rl_parent);
                    middleImage = view.findViewById(R.id.classification_middle_item_iv);
                    middleTitle = view.findViewById(R.id.classification_middle_item_tv);
                    middleFocus = view.findViewById(R.id.classification_middle_item_focus);
                    middleUnfocus = view.findViewById(R.id.classification_middle_item_unfocus);
                    // Starts in the unfocused look, because the focus listener changes backgrounds
                    // only when focus changes.
                    ImageUtils.setBackgroundRes(middleUnfocus, R.mipmap.unfocus_classification_list_middle);
                    break;
                case 2:
                case 6:
                    normalRoot = view.findViewById(R.id.classification_normal_item_rl_parent);
                    normalImage = view.findViewById(R.id.classification_normal_item_iv);
                    normalTitle = view.findViewById(R.id.classification_normal_item_tv);
                    normalFocus = view.findViewById(R.id.classification_normal_item_focus);
                    normalUnfocus = view.findViewById(R.id.classification_normal_item_unfocus);
                    ImageUtils.setBackgroundRes(normalUnfocus, R.mipmap.unfocus_classification_list_small);
                    break;
            }

        }
    }
}
