/*
 * Builds and binds grid cards for a list of discovery entries, each with a picture and a one-line
 * title, with all views created in code. The base list adapter calls createItemViewHolder and
 * bindItemViewHolder, which forward to createDiscoveryViewHolder and bindItem. The view holder
 * constructs its child views once, and binding fills in text and images and attaches click and
 * focus handlers. Focus changes restyle the card locally and are then forwarded, like clicks, to
 * the ItemEventListener given at construction, together with the section value and the item
 * position.
 */
package com.dalsaria.haqu.ui.discovery;

import android.content.Context;
import android.graphics.Color;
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
import com.dalsaria.haqu.provider.net.http.model.DiscoveryBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoveryAdapter extends BaseListAdapter<DiscoveryBean.MgserieBean, RecyclerView.ViewHolder> {
    /**
     * Passed to every listener call; nothing in this class assigns it, so listeners receive 0.
     */
    private int section;
    private ItemEventListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createDiscoveryViewHolder(viewGroup, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast relies on createItemViewHolder producing DiscoveryViewHolder instances, as
        // createDiscoveryViewHolder does.
        bindItem((DiscoveryViewHolder) viewHolder, i);
    }

    public DiscoveryAdapter(Context context, List<DiscoveryBean.MgserieBean> items, ItemEventListener listener) {
        super(context, items);
        this.listener = listener;
    }

    /**
     * viewType is ignored, so every item shares one card layout; the holder builds all children
     * inside this bare root.
     */
    protected DiscoveryViewHolder createDiscoveryViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        rootLayout.setLayoutParams(layoutParams);
        return new DiscoveryViewHolder(rootLayout);
    }

    protected void bindItem(DiscoveryViewHolder holder, int position) {
        // Guards against a null or empty list, but the listeners below are still attached when no
        // item data is bound.
        if (items != null && items.size() > 0) {
            DiscoveryBean.MgserieBean album = items.get(position);
            if (album != null) {
                String title = album.getTitle("SSS");
                // Removes every ASCII space, inner ones included, so "A B" is shown as "AB"; trim
                // then strips any other leading or trailing whitespace.
                title = title.replace(" ", "").trim();
                holder.titleView.setText(title);
                // find() matches ".gif" anywhere in the URL, not only at the end, so a URL such as
                // "x.gif?w=1" also takes the first loader.
                Pattern pattern = Pattern.compile("\\.gif");
                Matcher matcher = pattern.matcher(album.getPic("SSS"));
                if (matcher.find()) {
                    // GIF URLs use the application-context loader; other URLs use the adapter
                    // context, and both fall back to the same default icon.
                    ImageLoadUtils.loadUrlWithAppContext(album.getPic("SSS"), holder.picture, 0, R.mipmap.icon_discovery_default);
                } else {
                    ImageLoadUtils.loadUrlWithPlaceholder(context, holder.picture, album.getPic("SSS"), 0, R.mipmap.icon_discovery_default);
                }
            }
        }
        // The lambdas capture position at bind time and report that value until the item is bound
        // again.
        holder.rootLayout.setOnClickListener(v -> onItemClick(position, v));
        holder.rootLayout.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(holder, position, v, hasFocus));
    }

    void onItemClick(int position, View v) {
        if (listener != null) {
            // Reports the root's parent as the item view and the clicked root itself as the view.
            listener.onItemClick(section, position, (View) v.getParent(), v);
        }
    }

    void onItemFocusChange(DiscoveryViewHolder holder, int position, View v, boolean hasFocus) {
        if (hasFocus) {
            holder.titleView.setTextColor(Color.WHITE);
            // A repeat limit of -1 loops the marquee indefinitely, and setSelected(true) is what
            // lets the single-line TextView start scrolling.
            holder.titleView.setMarqueeRepeatLimit(-1);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setSelected(true);
            ImageUtils.setBackground((View) holder.focusBorder, R.mipmap.focus_home_special);
        } else {
            // Unfocused state restores the initial ellipsis and text color and clears the border
            // image.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setTextColor(-6710887);
            ImageUtils.setBackground(holder.focusBorder, null);
        }
        if (listener != null) {
            listener.onItemFocusChange(section, position, holder.rootLayout, holder.rootLayout, hasFocus);
        }
    }

    /**
     * Appends to the current list when it has entries; otherwise it adopts the given list object
     * itself. No notify call is made here, so the caller refreshes the view.
     */
    public void addItems(List<DiscoveryBean.MgserieBean> items) {
        if (this.items != null && this.items.size() > 0) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }
    }

    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootLayout;
        private RelativeLayout contentLayout;
        private ImageView picture;
        private ImageView focusBorder;
        private TextView titleView;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = (RelativeLayout) itemView;
            // Focusable so D-pad focus lands on the card and fires the focus handler; clipping is
            // off so children may draw beyond the root's bounds.
            this.rootLayout.setFocusable(true);
            this.rootLayout.setClipChildren(false);
            initViews(this.rootLayout);
        }

        private void initViews(RelativeLayout rootLayout) {
            contentLayout = new RelativeLayout(context);
            contentLayout.setClipChildren(false);
            rootLayout.addView(contentLayout);
            LayoutUtils.setLayout(contentLayout, 0, 0, 0, 0, 528, 394);

            // Children stack in add order: the default background sits under the focus border,
            // which sits under the picture and the title.
            View defaultBg = new View(context);
            ImageUtils.setBackground(defaultBg, R.mipmap.focus_home_special_defaults);
            contentLayout.addView(defaultBg);
            LayoutUtils.setLayout(defaultBg, -23, -23, -25, -25, 550, 296);

            focusBorder = new ImageView(context);
            contentLayout.addView(focusBorder);
            LayoutUtils.setLayout(focusBorder, -26, -26, -26, -26, 556, 302);

            picture = new ImageView(context);
            // The id lets the title be positioned BELOW the picture.
            picture.setId(R.id.discovery_item_pic);
            ImageUtils.setBackground(picture, R.mipmap.icon_discovery_default);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentLayout.addView(picture);
            LayoutUtils.setLayout(picture, 0, 0, 0, 0, 504, 250);

            titleView = new TextView(context);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(ScaleUtils.scaleText(28));
            titleView.setTextColor(-6710887);
            // The setGravity(Gravity.CENTER) call after the layout params replaces this value, so
            // the final gravity is CENTER.
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.addView(titleView);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(504), RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.addRule(RelativeLayout.BELOW, R.id.discovery_item_pic);
            titleLayoutParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
            titleView.setLayoutParams(titleLayoutParams);
            titleView.setGravity(Gravity.CENTER);
        }
    }
}
