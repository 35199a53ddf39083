/*
 * Renders a row of series cards whose views are built entirely in code, not inflated.
 * BaseListAdapter calls createItemViewHolder and bindItemViewHolder, which delegate to
 * createSeriesViewHolder and bindSeriesItem. Binding fills a card in one of two ways: as a plain
 * "随便看看" tile, or as a cover with title, duration and an optional rank badge. Each bind attaches
 * fresh click and focus listener objects that call back into onItemClick and onItemFocusChange
 * with the bound position. The row's own index, set through setFocusedPosition, goes with every
 * callback so the listener can tell which row an item belongs to.
 */
package com.dalsaria.haqu.ui.home.series;

import android.content.Context;
import android.graphics.Typeface;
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
import com.dalsaria.haqu.ui.home.classification.ClassificationContract;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.widget.SpaceTextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 剧集.
 */
public class SeriesAdapter extends BaseListAdapter<VideoItemBean, RecyclerView.ViewHolder> {

    /**
     * Receives every focus change, but clicks reach it only when it is a
     * ClassificationContract.ItemView and not a VideoContract.VideoView. It may be null, in which
     * case both callbacks are skipped.
     */
    private ItemEventListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createSeriesViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeriesItem((SeriesViewHolder) holder, position);
    }

    public SeriesAdapter(Context context, List<VideoItemBean> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports four cards however many items the list holds. Because bindSeriesItem checks
        // position against items.size(), with two items cards 2 and 3 are bound without data and
        // keep whatever their views last showed, though they still get listeners.
        return 4;
    }

    /**
     * Builds the card root as a RelativeLayout sized from 396×260 design pixels through
     * ScaleUtils. viewType is ignored, and the SeriesViewHolder constructor adds all the child
     * views.
     */
    protected SeriesViewHolder createSeriesViewHolder(ViewGroup parent, int viewType) {

        RelativeLayout rl_layout = new RelativeLayout(context);
        rl_layout.setLayoutParams(new ViewGroup.LayoutParams(
                ScaleUtils.scaleWidth(396), ScaleUtils.scaleHeight(260)));

        return new SeriesViewHolder(rl_layout);
    }

    protected void bindSeriesItem(SeriesViewHolder holder, int position) {

        // Skips filling when the list is null, empty or shorter than the position; the listener
        // setup after this block still runs for such cards.
        if(items != null && items.size() != 0 && position < items.size()) {
            VideoItemBean bean = items.get(position);
            // A random-look item shows only the icon and text and hides every cover-related view,
            // including the badge.
            if (bean != null
                    &&  bean.isRandomLook() ) {

                holder.randomLookIcon.setVisibility(View.VISIBLE);
                holder.randomLookText.setVisibility(View.VISIBLE);
                holder.maskView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.GONE);
                holder.topBadge.setVisibility(View.GONE);

            } else if (bean != null) {

                // Each branch sets the visibility of every view it relies on, because a recycled
                // holder may last have shown the other kind of card.
                holder.maskView.setVisibility(View.VISIBLE);
                holder.randomLookIcon.setVisibility(View.GONE);
                holder.randomLookText.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.VISIBLE);

                holder.titleView.setText(bean.getTitle("SSS"));
                holder.durationView.setText(bean.getDuration("00:00"));

                // Chooses the loader by a case-sensitive search for ".gif" anywhere in the picture
                // URL. "x/a.gif?v=1" goes through loadUrlWithAppContext, while "x/a.GIF" or
                // "x/a.jpg" use loadUrlWithPlaceholder with this adapter's context; both are
                // passed icon_series_default.
                if(Pattern.compile("\\.gif").matcher(bean.getPic("SSS")).find()) {
                    ImageLoadUtils.loadUrlWithAppContext(bean.getPic("SSS"), holder.coverImage,0 , R.mipmap.icon_series_default);
                } else {
                    ImageLoadUtils.loadUrlWithPlaceholder(context, holder.coverImage, bean.getPic("SSS"), 0, R.mipmap.icon_series_default);
                }

                if (bean.isTop1()) {
                    holder.topBadge.setVisibility(View.VISIBLE);

                    // Only the first three positions have rank icons: an isTop1 item at position
                    // 0, 1 or 2 gets icon_top1, icon_top2 or icon_top3, while at position 3 the
                    // badge is hidden.
                    switch (position) {
                        case 0:
                            ImageLoadUtils.loadResourceId(context, holder.topBadge, R.mipmap.icon_top1, 0);
                            break;
                        case 1:
                            ImageLoadUtils.loadResourceId(context, holder.topBadge, R.mipmap.icon_top2, 0);
                            break;
                        case 2:
                            ImageLoadUtils.loadResourceId(context, holder.topBadge, R.mipmap.icon_top3, 0);
                            break;
                        default:
                            holder.topBadge.setVisibility(View.GONE);
                    }

                } else {
                    holder.topBadge.setVisibility(View.GONE);
                }

            }

        }

        // New listener objects are made on every bind, so each one captures the position just
        // bound rather than one from an earlier use of the holder.
        holder.itemLayout.setOnClickListener(SeriesClickListener.create(this, position));
        holder.itemLayout.setOnFocusChangeListener(SeriesFocusListener.create(this, holder, position));
    }

    /**
     * Clicks reach only ClassificationContract.ItemView listeners that are not also
     * VideoContract.VideoView. They carry the row index (focusedPosition) and the item index.
     */
    void onItemClick(int position, View view) {
        if (listener != null
                && !(listener instanceof VideoContract.VideoView) ){

            if (listener instanceof ClassificationContract.ItemView) {
                ((ClassificationContract.ItemView) listener)
                        .onRowSelected(focusedPosition, position);
            }
        }
    }

    /**
     * Shared by all cards of this adapter. The weak reference lets the focus drawable be
     * collected, after which the next focus reloads it through ResourceUtils.
     */
    private WeakReference<Drawable> cachedFocusDrawable;
    void onItemFocusChange(SeriesViewHolder holder,  int position, View v, boolean focused) {
        if (focused) {
            // A repeat limit of -1 makes the marquee scroll without end; the title must also be
            // selected, or a TextView does not run its marquee.
            holder.titleView.setMarqueeRepeatLimit(-1);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setSelected(true);

            Drawable drawable;
            if(cachedFocusDrawable!=null && cachedFocusDrawable.get()!=null) {
                drawable = cachedFocusDrawable.get();
            } else {
                drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
                cachedFocusDrawable = new WeakReference<>(drawable);
            }
            ImageUtils.setBackground(holder.focusView, drawable);

            // The mask turns red while the card is focused and returns to the dark color set in
            // buildLayout when focus leaves.
            holder.maskView.setBackgroundResource(R.color.bg_red_FFFF0066);
        } else {
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.maskView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));

            ImageUtils.setBackground(holder.focusView, null);
        }

        if (listener != null) {
            // Passes the row index, the item index, the card's parent view and the card itself;
            // this call is made both on gaining and on losing focus.
            listener.onItemFocusChange(focusedPosition, position, (View) v.getParent(), v, focused);
        }
    }



    /**
     * Holds the views of one card, built in code by buildLayout rather than looked up by id.
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;

        private ImageView coverImage;
        private ImageView topBadge;
        private TextView titleView;
        private View maskView;//标题遮罩.
        private TextView durationView;
        private ImageView randomLookIcon;//随便看看 视频item的icon
        private SpaceTextView randomLookText;//随便看看 视频item的text
        private View focusView;

        public SeriesViewHolder(View view) {
            super(view);

            // createSeriesViewHolder always passes a RelativeLayout, so this branch fills every
            // field; any other view would leave them all null.
            if (view instanceof RelativeLayout) {
                itemLayout = (RelativeLayout) view;
                // The card is made focusable so it can take focus and trigger the focus listener.
                // Clipping is turned off so children placed past its bounds stay visible.
                itemLayout.setClipChildren(false);
                itemLayout.setFocusable(true);

                buildLayout(itemLayout);
            }
        }

        /**
         * Children are added to an inner layout in drawing order, later ones on top: background,
         * focus frame, cover, badge, mask, random-look icon and text, title, then duration.
         */
        private void buildLayout(RelativeLayout itemLayout) {

            RelativeLayout rl_home_item =  new RelativeLayout(context);
            itemLayout.addView(rl_home_item, LayoutUtils.createLayoutParams(0, 0, 372, ViewGroup.LayoutParams.WRAP_CONTENT));

            View view_default_bg = new View(context);
            view_default_bg.setBackgroundResource(R.mipmap.focus_home_series_defaults);
            rl_home_item.addView(view_default_bg);
            LayoutUtils.applyLayout(view_default_bg, -23, -23, -30, -27,418, 306);

            focusView = new View(context);
            rl_home_item.addView(focusView);
            focusView.setId(R.id.item_home_focused);
            // The focus frame is 424×312. That is the 372-wide card plus 26 on each side, and the
            // 260-high card (208 cover plus 52 strip) plus 26 above and below, matching the -26
            // offsets.
            LayoutUtils.applyLayout(focusView, -26, -26,
                    -26, -26, 424, 312);

            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setImageResource(R.mipmap.icon_series_default);
            // The cover fills the width at 208 high; the 52-high mask and title below it bring the
            // card to 260, the root height.
            rl_home_item.addView(coverImage,
                    LayoutUtils.createLayoutParams(0, 0, -1, 208));

            topBadge = new ImageView(context);
            topBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl_home_item.addView(topBadge,
                    LayoutUtils.createLayoutParams(0, 10, 106, 42));

            maskView = new View(context);
            maskView.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
            rl_home_item.addView(maskView);
            LayoutUtils.applyLayoutWithRules(maskView, 0, 0,
                    0, 0, -1, 52, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});


            randomLookIcon = new ImageView(context);
            randomLookIcon.setImageResource(R.mipmap.icon_home_random_look);
            randomLookIcon.setVisibility(View.GONE);
            rl_home_item.addView(randomLookIcon,
                    LayoutUtils.createLayoutParams(0, 0, -2, -2));

            randomLookText = new SpaceTextView(context);
            randomLookText.setGravity(Gravity.CENTER);
            randomLookText.setEllipsize(TextUtils.TruncateAt.END);
            randomLookText.setMaxLines(1);
            randomLookText.setTextColor(ResourceUtils.getColorSafe(R.color.remote_push_white));
            randomLookText.setTextSize(ScaleUtils.scaleTextSize(48));
            randomLookText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            randomLookText.setVisibility(View.GONE);
            randomLookText.setLetterSpacingPx(ScaleUtils.scaleWidth(5));
            randomLookText.setText("随便看看");
            rl_home_item.addView(randomLookText,
                    LayoutUtils.createLayoutParams(0, 0, -2, -2));

            //标题.
            titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_view, rl_home_item, false);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setId(R.id.item_video_name);
            titleView.setPadding(ScaleUtils.scaleSize(18), 0,
                    ScaleUtils.scaleSize(10), 0);
            titleView.setTextColor(ResourceUtils.getColorSafe(R.color.ad_title_white_FFCCCCCC));
            titleView.setTextSize(ScaleUtils.scaleTextSize(24));
            rl_home_item.addView(titleView);
            // The title has the same 52 height and bottom alignment as the mask, so its text sits
            // on the mask strip.
            LayoutUtils.applyLayoutWithRules(titleView, 0, 0, 0,
                    0, -1, 52, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});


            //时长.
            durationView = new TextView(context);
            ImageUtils.setBackgroundResource(durationView, R.drawable.shape_time_bg);
            durationView.setTextColor(ResourceUtils.getColorSafe(R.color.remote_push_white_thirty_percent));
            durationView.setGravity(Gravity.CENTER);
            durationView.setPadding(ScaleUtils.scaleWidth(5), 0, ScaleUtils.scaleWidth(5), 0);
            durationView.setTextSize(ScaleUtils.scaleTextSize(14));
            rl_home_item.addView(durationView);
            // The duration label wraps its text and is pinned to the right edge; it is drawn above
            // the cover because it is added last.
            LayoutUtils.applyLayoutWithRules(durationView,
                    0, 10, 10, 0, -2, -2, new int[]{
                            RelativeLayout.ALIGN_PARENT_RIGHT});

        }

    }

    /**
     * Index of the row this adapter fills. It is 0 until setFocusedPosition is called, and it is
     * sent as the first index in click and focus callbacks.
     */
    private int focusedPosition;

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }
}
