/*
 * Lays out a RecyclerView as eight fixed leading cells followed by one cell per play record.
 * Positions 0–3 are menu tiles with a fixed icon and label. Positions 4–7 are empty, non-focusable
 * spacer cells. Positions from 8 onward map to items at position minus 8. getItemViewType picks
 * the cell kind from the position alone, createRecordViewHolder builds the matching view, and the
 * ViewHolder constructor looks up only that kind's child views. Binding dispatches on the same
 * type, and focus and click events on menu and record cells go to the ItemEventListener given at
 * construction.
 */
package com.dalsaria.haqu.ui.playrecord2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放记录适配器
 */
public class PlayRecordAdapter extends BaseListAdapter {

    /**
     * These view-type codes come from getItemViewType and also choose the ViewHolder's init
     * branch, so the switches that use them must agree.
     */
    private final static int MENU_ITEM = 0;
    private final static int RECORD_ITEM = 1;
    private final static int ADD_ITEM = 2;

    /**
     * Receives focus and click callbacks from every holder; each holder checks it for null, so a
     * null listener leaves only the visual focus changes.
     */
    private ItemEventListener listener;

    public PlayRecordAdapter(Context context, List<PlayRecordBean> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The eight leading cells are always there, even with no records: three records give 8 + 3
        // = 11 cells, and a null or empty list gives 8.
        if (null != items && items.size() > 0) {
            return items.size() + 8;
        }
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so position 7 is the last spacer and position 8 is
        // the first record.
        if (position <= 3) {
            return MENU_ITEM;
        } else if (position > 7) {
            return RECORD_ITEM;
        } else {
            return ADD_ITEM;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    protected ViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout view = null;
        switch (viewType) {
            case MENU_ITEM:
                view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_my_fragment_title, parent, false);
                break;
            case RECORD_ITEM:
                view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_home_fragment_recommend_item, parent, false);
                break;
            case ADD_ITEM:
                // Spacer cells are built in code rather than inflated, and they hold only the
                // caption label that the ViewHolder adds.
                view = new RelativeLayout(parent.getContext());
                // Focus can't land on a spacer; only menu and record holders register focus
                // listeners.
                view.setFocusable(false);
                view.setLayoutParams(LayoutUtils.createLayoutParams(0, 0, 372, -1));
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    protected void bindViewHolder(ViewHolder holder, int position) {
        // The type is derived again from the position, which matches the holder because
        // RecyclerView binds a holder only to a position of the type it was created for.
        switch (getItemViewType(position)) {
            case MENU_ITEM:
                bindMenuItem(holder, position);
                break;
            case RECORD_ITEM:
                bindRecordItem(holder, position);
                break;
            case ADD_ITEM:
                // Spacer holders are recycled among positions 4–7, so the caption is reset on
                // every bind. Only position 4 shows it, and INVISIBLE keeps its space in the other
                // cells.
                if (4 == position) {
                    holder.recordLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.recordLabel.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void bindRecordItem(ViewHolder holder, int position) {
        // Records start at position 8, so position 8 reads items[0] and position 10 reads
        // items[2].
        PlayRecordBean record = (PlayRecordBean) items.get(position - 8);
        // A null record or a record without a videoItem is skipped, and its views are left as they
        // are.
        if (null != record && null != record.videoItem) {
            VideoItemBean videoItem = record.videoItem;
            // The string arguments are passed to the bean getters as given, and the mipmap serves
            // as the image placeholder.
            ImageLoadUtils.loadUrlWithPlaceholder(context, holder.recommendPic, videoItem.getPic("sss"),
                    0, R.mipmap.icon_small_video_defaults);
            holder.nameText.setText(videoItem.getTitle("sss"));
            holder.timeText.setText(videoItem.getDuration("00:00"));
        }
    }

    private void bindMenuItem(ViewHolder holder, int position) {

        int imgRes = 0;
        switch (position) {
            case 0:
                imgRes = R.mipmap.bg_my_login;
                holder.nameView.setText("账号登录");
                break;
            case 1:
                imgRes = R.mipmap.bg_my_remotepush;
                holder.nameView.setText("快传");
                break;
            case 2:
                imgRes = R.mipmap.bg_my_store;
                holder.nameView.setText("收藏");
                break;
            case 3:
                imgRes = R.mipmap.bg_my_youlike;
                holder.nameView.setText("猜你喜欢");
                break;
        }

        // Menu icons go through Glide by resource id rather than being set directly on the view.
        Glide.with(context).load(imgRes).into(holder.titlePic);

    }


    /**
     * Only swaps the list reference read by getItemCount and bindRecordItem. A null list counts as
     * no records, so only the eight leading cells are bound.
     */
    public void setRecords(List<PlayRecordBean> records) {
        this.items = records;
    }

    /**
     * One holder class serves all three cell kinds. Only the fields for its kind are looked up and
     * the rest stay null, which is why the listeners branch on the view id first.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private TextView recordLabel;

        //标题
        private DBRelativeLayout rootLayout;
        private DBImageView titlePic;
        private DBTextView nameView;
        private DBView unfocusView;
        private DBView focusView;

        //推荐
        private RelativeLayout strongRecommendView;
        private DBImageView recommendPic;
        private DBTextView nameText, timeText;
        private DBView focusBg;
        private DBView nameFocusBg;

        /**
         * Per-holder cache of the record focus frame. Because the reference is weak, the drawable
         * can be collected while the cell is unfocused and is then loaded again on the next focus.
         */
        private WeakReference<Drawable> drawableRef;


        ViewHolder(RelativeLayout view, int viewType) {
            super(view);
            switch (viewType) {
                case MENU_ITEM:
                    initTitleViews(view);
                    break;
                case RECORD_ITEM:
                    initRecommendViews(view);
                    break;
                // ADD_ITEM takes this default branch and gets only the caption label.
                default:
                    initRecordView(view);
                    break;
            }

        }

        private void initRecordView(RelativeLayout view) {
            recordLabel = new TextView(context);
            recordLabel.setTextColor(Color.WHITE);
            recordLabel.setTypeface(Typeface.DEFAULT_BOLD);
            recordLabel.setText("观看记录");
            recordLabel.setTextSize(ScaleUtils.scaleTextSize(30));
            // Starts hidden; bindViewHolder makes it visible only at position 4.
            recordLabel.setVisibility(View.INVISIBLE);
            view.addView(recordLabel, LayoutUtils.createLayoutParams(0, 10, -1, -1));
        }

        private void initTitleViews(RelativeLayout view) {
            rootLayout = view.findViewById(R.id.item_my_fragment_title_rl_parent);
            titlePic = view.findViewById(R.id.item_my_fragment_title_iv_pic);
            nameView = view.findViewById(R.id.item_my_fragment_title_tv_name);
            focusView = view.findViewById(R.id.item_my_fragment_title_focus);
            unfocusView = view.findViewById(R.id.item_my_fragment_title_unfocus);
            // Menu tiles start with the unfocus background, and onFocusChange swaps it with
            // focusView's background.
            ImageUtils.setBackground(unfocusView, R.mipmap.unfocus_my_fragment_title);

            rootLayout.setOnClickListener(this);
            rootLayout.setOnFocusChangeListener(this);
        }

        private void initRecommendViews(RelativeLayout view) {
            strongRecommendView = view.findViewById(R.id.item_home_fragment_strong_recommend_view);
            recommendPic = view.findViewById(R.id.item_home_fragment_strong_recommend_pic_iv);
            recommendPic.setScaleType(ImageView.ScaleType.FIT_XY);
            nameText = view.findViewById(R.id.item_home_fragment_strong_recommend_name_tv);
            timeText = view.findViewById(R.id.item_home_fragment_strong_recommend_time_tv);
            focusBg = view.findViewById(R.id.item_home_fragment_strong_recommend_focus);
            nameFocusBg = view.findViewById(R.id.item_home_fragment_strong_recommend_name_focus);

            strongRecommendView.setOnFocusChangeListener(this);
            strongRecommendView.setOnClickListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_my_fragment_title_rl_parent:
                    // The position is sent as both position arguments. It is
                    // RecyclerView.NO_POSITION (-1) if the holder is no longer tied to an adapter
                    // position.
                    int pos = getAdapterPosition();
                    if (hasFocus) {
                        // One of the two background views carries an image at a time: focus fills
                        // focusView and clears unfocusView, and blur does the reverse.
                        ImageUtils.setBackground(focusView, R.mipmap.focus_my_fragment_title);
                        ImageUtils.setBackground(unfocusView, null);
                    } else {
                        ImageUtils.setBackground(focusView, null);
                        ImageUtils.setBackground(unfocusView, R.mipmap.unfocus_my_fragment_title);
                    }
                    if (null != listener) {
                        listener.onItemFocusChange(pos, pos, rootLayout, rootLayout, hasFocus);
                    }
                    break;
                case R.id.item_home_fragment_strong_recommend_view:
                    if (hasFocus) {
                        Drawable focusDrawable;
                        // The drawable is loaded on first focus or after the weak reference has
                        // been cleared; otherwise the cached one is reused.
                        if (null == drawableRef || null == drawableRef.get()) {
                            focusDrawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
                            drawableRef = new WeakReference<>(focusDrawable);
                        } else {
                            focusDrawable = drawableRef.get();
                        }

                        nameFocusBg.setBackgroundColor(ResourceUtils.getColorSafe(R.color.bg_red_FFFF0066));
                        ImageUtils.setBackground(focusBg, focusDrawable);
                        // A repeat limit of -1 scrolls the title without end, and the marquee runs
                        // only while the TextView is selected.
                        nameText.setMarqueeRepeatLimit(-1);
                        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        nameText.setSelected(true);
                    } else {
                        // On blur the title falls back to end truncation, the name strip turns
                        // dark, and the focus frame is removed.
                        nameText.setEllipsize(TextUtils.TruncateAt.END);
                        nameFocusBg.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
                        ImageUtils.setBackground(focusBg, null);
                    }
                    if (null != listener) {
                        // Record cells report 0 for both positions, not their adapter position,
                        // and pass the focused view as both view arguments.
                        listener.onItemFocusChange(0, 0, v, v, hasFocus);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_my_fragment_title_rl_parent:
                case R.id.item_home_fragment_strong_recommend_view:
                    // Both cell kinds report the raw adapter position, so the first record arrives
                    // as 8. The clicked view's parent is passed as the item view.
                    int pos = getAdapterPosition();
                    if (null != listener) {
                        listener.onItemClick(pos, pos, (View) v.getParent(), v);
                    }
                    break;
            }
        }
    }
}
