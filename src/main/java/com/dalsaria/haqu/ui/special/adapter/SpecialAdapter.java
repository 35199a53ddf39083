/*
 * Shows VideoItemBean rows, each built in code as a narrow column (two line segments around a
 * select icon) beside a poster card with a title strip. Binding uses the row's view type to choose
 * which segment shows, then sets the title, play icon and poster, and installs click and focus
 * listeners that call back into this adapter. Focus changes restyle the row and, like clicks, are
 * passed to the ItemEventListener with specialId, the position, the row's parent and the row
 * itself.
 */
package com.dalsaria.haqu.ui.special.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 精彩系列节目adapter.
 */

public class SpecialAdapter extends BaseListAdapter<VideoItemBean, SpecialAdapter.ItemViewHolder> {
    /**
     * Receives the forwarded clicks and focus changes. It may be null, in which case focus changes
     * only restyle the row.
     */
    private final ItemEventListener itemListener;
    private int specialId;
    /**
     * Holds the focus frame that all rows share. It is held weakly, so it is reloaded only after
     * it has been collected.
     */
    private WeakReference<Drawable> focusDrawableRef;
    /**
     * Holds one flag per item that says whether its play icon shows; a null or empty list hides
     * every icon. A non-empty list must cover every bound position and contain no null entries,
     * because get(position) is unboxed directly.
     */
    private List<Boolean> selectedStates = new ArrayList<>();

    public SpecialAdapter(Context context, List<VideoItemBean> list, ItemEventListener itemListener) {
        super(context, list);
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Returns type 0 for the first row, 2 for the last and 1 for those between. With three
        // items the types are 0, 1, 2; a single item gets 0 because the first test wins.
        if (position == 0) {
            result = 0;
        } else if (position == items.size() - 1) {
            result = 2;
        } else {
            result = 1;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same fixed-size row shell, with a right margin that separates
        // rows; the type only matters at bind time.
        RelativeLayout itemLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(388), ScaleUtils.scaleY(264));
        layoutParams.setMargins(0, 0, ScaleUtils.scaleX(100), 0);
        itemLayout.setLayoutParams(layoutParams);
        return new ItemViewHolder(itemLayout);
    }

    @Override
    protected void bindItemViewHolder(ItemViewHolder itemHolder, final int position) {
        final VideoItemBean item = items.get(position);

        int itemViewType = getItemViewType(position);

        // Middle rows (type 1) skip both branches, so both segments keep their initial VISIBLE
        // state. RecyclerView reuses a holder only for rows of the same type, so a segment hidden
        // in a first or last row never carries into a middle row.
        if (0 == itemViewType) {
            itemHolder.bottomLine.setVisibility(View.GONE);
            itemHolder.topLine.setVisibility(View.VISIBLE);
        } else if (2 == itemViewType) {
            itemHolder.bottomLine.setVisibility(View.VISIBLE);
            itemHolder.topLine.setVisibility(View.GONE);
        }

        if (null != item) {
            itemHolder.titleView.setText(item.title);
            if (selectedStates == null || selectedStates.size() == 0) {
                itemHolder.playIcon.setVisibility(View.GONE);
            } else {
                if (selectedStates.get(position)) {
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.playIcon.setVisibility(View.GONE);
                }
            }
            ImageLoadUtils.loadUrlWithPlaceholder(context, itemHolder.posterView, item.getPic("SSS"), 0, R.mipmap.icon_series_default);
        }

        // New listeners are made on every bind so the captured position matches the row this
        // recycled holder now shows.
        itemHolder.itemLayout.setOnClickListener(ItemClickListener.create(this, position));
        itemHolder.itemLayout.setOnFocusChangeListener(
                ItemFocusListener.create(this, itemHolder, position));
    }

    void onItemClick(int position, View view) {
        if (null != itemListener) {
            // The clicked view is the row shell itself, so getParent() gives the listener the
            // RecyclerView that holds it.
            itemListener.onItemClick(specialId, position, (View) view.getParent(), view);
        }
    }

    void onItemFocusChange(ItemViewHolder itemViewHolder, int position, View view, boolean hasFocus) {

        if (hasFocus) {
            Drawable focusDrawable;
            // Reuses the cached frame while anything still references it; otherwise it loads the
            // frame again and caches a new weak reference.
            if (focusDrawableRef != null && focusDrawableRef.get() != null) {
                focusDrawable = focusDrawableRef.get();
            } else {
                focusDrawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_special_list);
                focusDrawableRef = new WeakReference<>(focusDrawable);
            }
            ImageUtils.setBackgroundDrawable(itemViewHolder.focusView, focusDrawable);
            // Marquee scrolling runs only while the TextView is selected. A repeat limit of -1
            // makes it scroll without end for as long as the row keeps focus.
            itemViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemViewHolder.titleView.setMarqueeRepeatLimit(-1);
            itemViewHolder.titleView.setSelected(true);
            itemViewHolder.selectIcon.setImageResource(R.mipmap.icon_special_item_select);
            itemViewHolder.maskView.setBackgroundResource(R.color.bg_red_FFFF0066);
        } else {
            // Losing focus restores the unfocused look: no frame, the default mask color, gray
            // text and END ellipsizing, which stops the marquee.
            ImageUtils.setBackgroundDrawable(itemViewHolder.focusView, null);
            itemViewHolder.maskView.setBackgroundColor(
                    ResourceUtils.getColorSafe(R.color.special_list_name_bg));
            itemViewHolder.titleView.setTextColor(Color.LTGRAY);
            itemViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            itemViewHolder.selectIcon.setImageResource(R.mipmap.icon_special_item_unselect);
        }
        if (null != itemListener) {
            itemListener.onItemFocusChange(specialId, position, (View) view.getParent(), view, hasFocus);
        }
    }

    /**
     * Stores the given list itself, not a copy. Nothing here notifies the adapter, so rows show a
     * change only when they are bound again.
     */
    public void setSelectedStates(List<Boolean> selectedStates) {
        this.selectedStates = selectedStates;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView titleView;
        private View focusView;
        private ImageView posterView;
        private ImageView playIcon;
        private View maskView;
        private View topLine, bottomLine;
        private ImageView selectIcon;

        /**
         * Children are built only when itemView is a RelativeLayout, which createItemViewHolder
         * always passes; any other view would leave every field null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof RelativeLayout) {
                itemLayout = (RelativeLayout) itemView;
                itemLayout.setFocusable(true);
                itemLayout.setClipChildren(false);
                buildLayout(itemLayout);
            }
        }

        /**
         * Views are added in drawing order, so later children draw over earlier ones. In the
         * content box the two focus frames lie under the poster, and the play icon, mask and title
         * lie over it.
         */
        private void buildLayout(RelativeLayout layout) {
            RelativeLayout linebox = new RelativeLayout(context);
            linebox.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleX(14), ScaleUtils.scaleY(264)));
            layout.addView(linebox);

            bottomLine = new View(context);
            bottomLine.setBackgroundColor(Color.LTGRAY);
            linebox.addView(bottomLine);
            LayoutUtils.setLayout(bottomLine, 0, 0, 0, 0, 2, 114, new int[]{2, 14});
            selectIcon = new ImageView(context);
            selectIcon.setImageResource(R.mipmap.icon_special_item_unselect);
            linebox.addView(selectIcon);
            LayoutUtils.setLayout(selectIcon, 0, 114, 0, 0, 14, 14);
            topLine = new View(context);
            topLine.setBackgroundColor(Color.LTGRAY);
            linebox.addView(topLine);
            LayoutUtils.setLayout(topLine, 0, 128, 0, 0, 2, 168, new int[]{14});
            RelativeLayout itemContentLayout = new RelativeLayout(context);
            layout.addView(itemContentLayout);
            LayoutUtils.setLayout(itemContentLayout, 58, 0, 0, 0, 330, 234, new int[]{12});

            View defaultFocusView = new View(context);
            itemContentLayout.addView(defaultFocusView);
            defaultFocusView.setBackgroundResource(R.mipmap.focus_special_list_default);
            LayoutUtils.setLayout(defaultFocusView, -23, -23, -23, -23, 376, 280, new int[]{12});

            focusView = new View(context);
            itemContentLayout.addView(focusView);
            LayoutUtils.setLayout(focusView, -26, -25, -26, -26, 382, 286, new int[]{12});
            posterView = new ImageView(context);
            itemContentLayout.addView(posterView);
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutUtils.setLayout(posterView, 0, 0, 0, 50, 330, 184, new int[]{12});
            playIcon = new ImageView(context);
            playIcon.setImageResource(R.mipmap.icon_special_play);
            playIcon.setVisibility(View.GONE);
            itemContentLayout.addView(playIcon);
            LayoutUtils.setLayout(playIcon, 12, 0, 0, 60, 30, 30, new int[]{12});
            maskView = new View(context);
            itemContentLayout.addView(maskView);
            LayoutUtils.setLayout(maskView, 0, 0, 0, 0, 330, 50, new int[]{12});
            maskView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.special_list_name_bg));

            // Inflating with the row as parent but without attaching gives the TextView
            // RelativeLayout layout params; it is then added to the content box instead.
            titleView = (TextView) (LayoutInflater.from(context).inflate(R.layout.text_view, layout, false));
            titleView.setSingleLine(true);
            titleView.setId(R.id.item_video_name);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(Color.LTGRAY);
            titleView.setTextSize(ScaleUtils.scaleTextSize(24));
            itemContentLayout.addView(titleView);
            LayoutUtils.setLayout(titleView, 20, 0, 20, 0, 330, 50, new int[]{12});
        }
    }
}
