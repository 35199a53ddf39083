/*
 * Displays quick-transfer entries as programmatically built tiles, each a cover image with a
 * single-line title below it. Binding picks how the cover is loaded from the entry's type, then
 * attaches focus and click handlers to the tile root. A focus change restyles the tile locally and
 * is then forwarded to the ItemEventListener, as a click is. Both pass the item position as
 * container and position and the tile's parent as the view.
 */
package com.dalsaria.haqu.ui.home.quicktransfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.util.List;

public class QuickTransferAdapter extends BaseListAdapter<PushFileOpenTip, QuickTransferAdapter.ItemViewHolder> {

    /**
     * May be null; focus restyling still happens without it, and only the forwarding is skipped.
     */
    private final ItemEventListener listener;

    public QuickTransferAdapter(Context context, List<PushFileOpenTip> items, ItemEventListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference and refreshes nothing, so the caller has to notify the adapter
     * afterwards.
     */
    public void setItems(List<PushFileOpenTip> items) {
        this.items = items;
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(300), ScaleUtils.scaleHeight(260));
        laParams.setMargins(ScaleUtils.scaleWidth(30), ScaleUtils.scaleHeight(30), ScaleUtils.scaleWidth(30), ScaleUtils.scaleHeight(30));
        layout.setLayoutParams(laParams);
        return new ItemViewHolder(layout);
    }

    @Override
    @SuppressWarnings("SuspicousNameCombination")
    protected void bindItemViewHolder(final QuickTransferAdapter.ItemViewHolder holder, int position) {
        // A null entry leaves the previous title and cover in place, but the listeners below are
        // still re-bound.
        PushFileOpenTip item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // Type 0 loads the icon URL, and types 1 and 2 load the file path at 300 by 180
            // together with the URL. Any other type goes through the resource loader with 0 as the
            // last argument.
            switch (item.getType()){
                case 0:
                    ImageLoadUtils.loadDrawable(context, holder.coverView, item.getIconUrl(), R.mipmap.icon_kuaichuan_default);
                    break;
                case 1:
                case 2:
                    ImageLoadUtils.loadUrlSized(context, holder.coverView, item.getFilePath(), R.mipmap.icon_kuaichuan_default, item.getUrl(),
                            300, 180);
                    break;
                default:
                    ImageLoadUtils.loadResourceId(context, holder.coverView, item.getUrl(), 0);
                    break;
            }

        }
        // The lambdas capture the position at bind time, so the reported position is only as
        // current as the last bind.
        holder.rootLayout.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(holder, position, view, hasFocus));
        holder.rootLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    void onItemFocusChange(ItemViewHolder holder, int position, View v, boolean hasFocus) {
        // Selected must be set for the marquee to scroll, and a repeat limit of -1 keeps it
        // running while the tile has focus.
        if (hasFocus) {
            ImageUtils.setBackgroundResource(holder.focusBorder, R.mipmap.icon_focus_local_file);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setMarqueeRepeatLimit(-1);
            holder.titleView.setTextColor(0xffffffff);
            holder.titleView.setSelected(true);
        }else {
            // Losing focus clears the border and goes back to the gray, end-ellipsized style set
            // at creation.
            ImageUtils.setBackground(holder.focusBorder, null);
            holder.titleView.setTextColor(0xFF999999);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (listener != null) {
            listener.onItemFocusChange(position, position, (View) v.getParent(), v, hasFocus);
        }
    }

    void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position, position, (View) v.getParent(), v);
        }
    }

    /**
     * Builds the tile's three children once per holder and keeps references to them so binding and
     * focus handling can reach them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private ImageView coverView;
        private View focusBorder;
        private TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView;
            // Clip children is off so the focus border, laid out with negative offsets, can draw
            // past the tile's edges.
            rootLayout.setFocusable(true);
            rootLayout.setClipChildren(false);
            initLayout(rootLayout);
        }

        @SuppressWarnings("SuspicousNameCombination")
        private void initLayout(RelativeLayout rootLayout) {
            // 视频背景
            coverView = new ImageView(context);
            // The title's BELOW rule further down depends on this id.
            coverView.setId(R.id.activity_local_file_item_tv);
            coverView.setBackgroundResource(R.mipmap.icon_kuaichuan_default);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(300), ScaleUtils.scaleHeight(180));
            coverView.setLayoutParams(rlParams);
            rootLayout.addView(coverView);

            // 焦点图片
            focusBorder = new View(context);
            // Added after the cover so it draws on top of it; it has no background until the tile
            // gains focus.
            rootLayout.addView(focusBorder);
            LayoutUtils.applyLayout(focusBorder, -18, -19, -18, -7, 416, 220);

            // 标题
            titleView = new TextView(context);
            titleView.setTextSize(ScaleUtils.scaleTextSize(30));
            titleView.setTextColor(0xFF999999);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Same scaled width as the cover, with the height following the single text line,
            // placed 26 scaled units under the cover.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
            titleParams.addRule(RelativeLayout.BELOW, R.id.activity_local_file_item_tv);
            titleView.setLayoutParams(titleParams);
            rootLayout.addView(titleView);
        }
    }
}
