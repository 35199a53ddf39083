/*
 * Drives the home first-screen roll row of exactly two cells: position 0 is a video player, and
 * position 1 is an ad panel with a large picture, a title and a nested AdRollAdapter list.
 * Selecting an item in that list shows its picture and title and unmasks it. A handler posts a
 * delayed message that advances the selection every 5000 ms for as long as the callback reports
 * that a video is playing. Holders write shared adapter fields (rollList, adRollAdapter,
 * playerLayout) as they are built, so the scroll, key and mask code relies on both cells having
 * been created. Key presses and ad focus changes stop, restart or suppress the auto-scroll through
 * the autoScrollEnabled flag.
 */
package com.dalsaria.haqu.ui.home.firstscreen.roll;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播适配器
 */

public class RollAdapter extends BaseListAdapter<HomeFirstScreenBean.RollBean, RecyclerView.ViewHolder> {
    private VideoContract.VideoView callback;
    private final AutoScrollHandler autoScrollHandler;
    private DBHorizontalRecyclerView rollList;
    /**
     * A reference to this adapter, handed to the handler and to the callback's attachPlayerLayout.
     */
    private final RollAdapter self;
    /**
     * Index of the ad item selected last; autoScrollNext steps it forward.
     */
    private int selectedIndex;
    private AdRollAdapter adRollAdapter;
    private PlayerRelativeLayout playerLayout;
    /**
     * While true, the first focus gain in the ad list stops the scroll and is reported. It is set
     * false by that gain and set true again by a left key on the first item or by a down key.
     */
    private boolean autoScrollEnabled = true;

    public RollAdapter(Context context, List<HomeFirstScreenBean.RollBean> list, VideoContract.VideoView callback) {
        super(context, list);
        this.callback = callback;
        this.self = this;
        autoScrollHandler = new AutoScrollHandler(self);
    }

    @Override
    public int getItemCount() {
        // Fixed at two cells whatever the item count; the rolls are shown inside the ad cell's
        // list instead.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 maps to the ad type.
        return position == 0 ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RollViewHolder holder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_player_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_ad, parent, false);
                break;
        }
        holder = new RollViewHolder(view, viewType);
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RollViewHolder holder = (RollViewHolder) viewHolder;
        bindItemView(holder, i);
    }

    /**
     * Does nothing; each cell is set up once, when its holder is created.
     */
    protected void bindItemView(RollViewHolder holder, int pos) {

    }

    public AdRollAdapter getAdRollAdapter() {
        return adRollAdapter;
    }

    /**
     * One class serves both cell types; only the fields set up for its view type are initialized,
     * and the others stay null.
     */
    class RollViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, AdRollAdapter.AdFocusListener, HQVideoView.VideoViewListener {
        // Play
        private HQVideoView videoView;
        private DBView focusView;
        private WeakReference<Drawable> focusDrawableRef;
        // AD
        private DBRelativeLayout playerContainer;
        private DBImageView adImage;
        private DBTextView adName;


        RollViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 0:
                    initPlayerViews(itemView);
                    break;
                case 1:
                    initAdViews(itemView);
                    break;
            }
        }

        private void initAdViews(View itemView) {
            playerContainer = itemView.findViewById(R.id.item_home_fragment_ad_view);

            adImage = itemView.findViewById(R.id.item_home_fragment_ad_pic_iv);
            adName = itemView.findViewById(R.id.item_home_fragment_ad_name_tv);

            // Stores the list in the adapter field, where the mask, key and scroll code read it.
            rollList = itemView.findViewById(R.id.item_home_fragment_ad_list_hrl);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(800),
                    ScaleUtils.scaleHeight(118));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_ad_pic_iv);
            rollList.setLayoutParams(layoutParams);

            // Adds a scaled 5: a left gap on the last item and a right gap on the first. With one
            // item, position 0 is also the last, so it gets only the left gap.
            rollList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter != null && position == adapter.getItemCount() - 1) {
                        outRect.left = ScaleUtils.scaleWidth(5);
                    } else if (adapter != null && position == 0) {
                        outRect.right = ScaleUtils.scaleWidth(5);
                    }
                }
            });
            // A null item list is replaced by an empty one, so the ad adapter always starts with a
            // list.
            adRollAdapter = new AdRollAdapter(context, items == null ? new ArrayList<>() : items, callback);
            rollList.setAdapter(adRollAdapter);
            // This holder then hears ad item focus changes through onFocusChanged.
            adRollAdapter.setListener(this);

            rollList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    // Recording the index lets the auto-scroll continue from whichever item the
                    // user or the scroll selected last.
                    selectedIndex = position;
                    if (items != null && items.get(position) != null && context != null) {
                        final String url = items.get(position).getPic();
                        ImageLoadUtils.loadUrlWithoutCache(context, adImage, url, 0, R.mipmap.icon_rolling_graph_max_defaults);
                        adName.setText(items.get(position).getTitle());
                    }
                    updateMaskVisibility(position);
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                }
            });
            // Keys the list leaves unhandled go to onRollKeyEvent, whose result says whether the
            // key is consumed.
            rollList.setOnUnhandledKeyListener(keyEvent -> onRollKeyEvent(keyEvent));
        }

        //AD 向上键拦截
        boolean onRollKeyEvent(KeyEvent event) {
            // Any pending advance is dropped first, so the delayed message that handleRollKey may
            // post is the only one queued.
            autoScrollHandler.removeMessages(7);
            handleRollKey(rollList, event);
            // Consumes a pressed up key, and a pressed left key on the first ad item, which
            // handleRollKey has already turned into a focus move to the player. Other keys return
            // false.
            return (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    || (rollList.getSelectedPosition() == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT);
        }

        private void initPlayerViews(View itemView) {
            // Stored in the adapter field so that a left key on the first ad item can move focus
            // here.
            playerLayout = itemView.findViewById(R.id.item_home_fragment_player_item_view);
            videoView = itemView.findViewById(R.id.item_home_fragment_player_item_play);
            focusView = itemView.findViewById(R.id.item_home_fragment_player_item_focus);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(766),
                    ScaleUtils.scaleHeight(434));
            videoView.setLayoutParams(layoutParams);
            videoView.setOnVideoViewListener(this);

            playerLayout.setOnClickListener(this);
            playerLayout.setOnFocusChangeListener(this);
            if (callback != null) {
                callback.attachPlayerLayout(videoView, playerLayout, self);
            }
        }

        private void handleRollKey(DBHorizontalRecyclerView rollList, KeyEvent event) {
            if (rollList.getSelectedPosition() == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Leaving the first ad item to the left: the list stops taking focus, auto-scroll
                // is re-armed for 5000 ms, focus goes to the player and the masks are refreshed
                // for the current selection.
                rollList.setFocusable(false);
                autoScrollEnabled = true;
                autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(7), 5000L);
                playerLayout.requestFocus();

                updateMaskVisibility(rollList.getSelectedPosition());
            } else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

            } else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // A pressed down key also re-arms the auto-scroll; a pressed up key changes
                // nothing here and is consumed by onRollKeyEvent.
                autoScrollEnabled = true;
                autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(7), 5000L);

            }
        }

        @Override
        public void onVideoPlaying() {
            if (callback != null)
                callback.onRollVideoPlaying();
        }

        @Override
        public void onVideoPaused() {

        }

        @Override
        public void onVideoCompleted() {
            if (callback != null)
                callback.onRollVideoCompleted();
        }

        @Override
        public void onMenuKey() {
            if (callback != null)
                callback.showVideoListDialog();
        }

        @Override
        public void onExitFullscreen() {
            if (callback != null)
                callback.onPlayStop();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_home_fragment_player_item_view:
                    if (callback != null)
                        callback.showLoading();
                    break;
            }
        }

        @Override
        public void onFocusChange(View view, boolean isHasFocus) {
            switch (view.getId()) {
                case R.id.item_home_fragment_player_item_view:
                    if (isHasFocus) {
                        Drawable drawable;
                        if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_title_player);
                            focusDrawableRef = new WeakReference<>(drawable);
                        } else {
                            drawable = focusDrawableRef.get();
                        }
                        // Falls back to a fresh load if the weak reference was cleared in between.
                        ImageUtils.setDrawable(focusView, null == drawable ? ResourceUtils.getDrawableSafe(R.mipmap.focus_home_title_player) : drawable);
                    } else {
                        ImageUtils.setDrawable(focusView, null);
                    }
                    if (callback != null) {
                        // Reports section 0, this holder's adapter position and the parent of the
                        // focused view.
                        callback.onItemFocusChanged(0, getAdapterPosition(),
                                (View) view.getParent(), view, isHasFocus);
                    }
                    break;
            }
        }

        @Override
        public void onFocusChanged(boolean focus) {
            // Only the first focus gain after the flag is set counts: it stops the scroll, reports
            // the ad container as focused and clears the flag. Moving between ad items then
            // reports nothing more until a left or down key sets the flag again. A focus loss
            // while the flag is set reports the container as unfocused and refreshes the masks.
            if (autoScrollEnabled && callback != null) {
                if (focus) {
                    stopAutoScroll();
                    callback.onItemFocusChanged(0, 0, playerContainer, playerContainer, true);

                    autoScrollEnabled = false;
                } else {
                    callback.onItemFocusChanged(0, 0, playerContainer, playerContainer, false);
                    updateMaskVisibility(rollList.getSelectedPosition());
                }
            }
        }
    }


    /**
     * Replaces the list reference only; the nested ad adapter is updated separately, as
     * TitleViewHolder.bindRolls does.
     */
    public void setRolls(List<HomeFirstScreenBean.RollBean> list) {
        items = list;
    }

    /**
     * Hides the mask only on the child whose adapter position equals the given position, and shows
     * it on all others.
     */
    private void updateMaskVisibility(int index) {
        int size = rollList.getChildCount();
        for (int i = 0; i < size; i++) {
            // Looks the mask up by the ad item's id, so it expects the children of rollList to be
            // AdRollAdapter items.
            ImageView maskView = rollList.getChildAt(i).findViewById(R.id.item_home_fragment_ad_item_mask_iv);
            if (rollList.getChildAdapterPosition(rollList.getChildAt(i)) == index) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the adapter weakly, so a queued message does not keep it alive; once the adapter is
     * collected, the message is ignored.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<RollAdapter> adapterRef;

        AutoScrollHandler(RollAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            RollAdapter adapter = adapterRef.get();
            if (adapter == null) return;

            // Only message 7, the auto-scroll step, is handled.
            switch (msg.what) {
                case 7:
                    adapter.autoScrollNext();
                    break;
            }
        }
    }

    /**
     * Advances only while items exist and the callback says a video is playing; otherwise the
     * pending step is cancelled and the loop ends. Example: with 3 items and selectedIndex 2, the
     * index becomes 3, which is past the end, so position 0 is selected. Each step schedules the
     * next one through startAutoScroll.
     */
    private void autoScrollNext() {
        boolean enabled = callback.isPlaying();
        if (!CollectionUtils.isEmpty(items) && enabled) {
            selectedIndex++;

            rollList.setSelectedPosition(selectedIndex >= items.size() ? 0 : selectedIndex);
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        // obtainMessage().getTarget() is this handler, so this checks for an already queued step
        // and avoids posting a second one.
        if (!autoScrollHandler.obtainMessage().getTarget().hasMessages(7)) {
            autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(7), 5000L);
        }
    }

    public void stopAutoScroll() {
        // Cancels any queued step; the next one comes only from startAutoScroll or from a left or
        // down key in the ad list.
        autoScrollHandler.removeMessages(7);
    }
}
