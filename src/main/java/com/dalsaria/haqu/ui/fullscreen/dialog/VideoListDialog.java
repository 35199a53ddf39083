/*
 * Slide-in side panel over the full-screen player with two menu entries: a play list of the videos
 * and a decoding-mode chooser. The left menu decides which right-hand panel is visible, on a touch
 * tap or once key focus settles, and which view DPAD right moves focus to. Picking a video signs
 * its URL and passes it, with the next title, to the Callback; picking a mode updates
 * PlayerConfig, tells the Callback and stores the choice in preferences. The real dismissal waits
 * for the slide-out to end, after which the panels, focus and menu selection are reset.
 */
package com.dalsaria.haqu.ui.fullscreen.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.fullscreen.adapter.FullScreenMenuAdapter;
import com.dalsaria.haqu.ui.fullscreen.adapter.VideoListAdapter;
import com.dalsaria.haqu.utils.CdnUrlSigner;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.hqplayer.PlayerConfig;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.leanback.BaseGridView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.util.ArrayList;
import java.util.List;

public class VideoListDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener,
        View.OnFocusChangeListener, FullScreenMenuAdapter.Listener, VideoListAdapter.OnItemActionListener {


    private RelativeLayout rootLayout;
    private HQVerticalRecyclerView videoListView;
    private HQVerticalRecyclerView menuRecyclerView;
    private List<VideoItemBean> videos = new ArrayList<>();
    private List<String> menuTitles = new ArrayList<>();
    /**
     * True while the slide-out animation runs; animateSlide ignores any call while it is set.
     */
    private boolean animating;
    private Callback callback;
    private VideoListAdapter videoAdapter;
    private FullScreenMenuAdapter menuAdapter;
    private DBRelativeLayout modelLayout;
    private DBTextView softDecodeTv;
    private TextView headTv;
    private DBView softFocusView, headFocusView;
    /**
     * One flag per menu title, true for the entry drawn as selected; rebuilt whenever the selected
     * entry changes.
     */
    private ArrayList<Boolean> menuSelection;
    /**
     * Text view paired with the menu entry that last gained focus; it is repainted as selected
     * when focus leaves the menu.
     */
    private View lastFocusedView;
    /**
     * Read once in onCreate; it decides whether layout managers are installed and whether taps on
     * menu entries switch panels.
     */
    private boolean touchMode;
    /**
     * Spacing for play-list items: a scaled 20 above the first item and 10 above the rest, 35 on
     * the left, and 20 below the last. With 5 items, position 0 gets top 20, positions 1 to 3 top
     * 10, and position 4 top 10 plus bottom 20.
     */
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            outRect.top = ScaleUtils.scale(position == 0 ? 20 : 10);
            outRect.left = ScaleUtils.scale(35);

            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int count = adapter.getItemCount();
                if (position == count - 1) {
                    outRect.bottom = ScaleUtils.scale(20);
                }
            }
        }
    };

    public VideoListDialog(@NonNull Context context, List<VideoItemBean> videoList) {
        super(context, R.style.Dialog_transparent);
        // The list is stored by reference, so it is the same list object the caller holds.
        videos = videoList;
    }

    @Override
    protected void onCreate(Bundle savedLnstanceState) {
        super.onCreate(savedLnstanceState);

        Window window = this.getWindow();
        if (window != null) {
            // The window fills the screen and is anchored to the start edge, the side the panel
            // slides in from.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.START);
            window.setWindowAnimations(R.style.VideoListDialog);
        }

        setContentView(R.layout.dialog_video_list);
        // touchMode must be known before initViews, which branches on it.
        touchMode = getWindow().getDecorView().isInTouchMode();

        initViews();
        initMenu();
    }

    static final String MENU_PLAY_LIST = "播放列表";
    static final String MENU_MODEL = "解码方式";

    private void initViews() {
        rootLayout = findViewById(R.id.dialog_video_list_view);
        menuRecyclerView = findViewById(R.id.dialog_video_list_menu_grid_view);
        modelLayout = findViewById(R.id.dialog_video_list_model_view);

        softDecodeTv = findViewById(R.id.dialog_video_list_soft_tv);
        headTv = findViewById(R.id.dialog_video_list_head_tv);

        softFocusView = findViewById(R.id.dialog_video_list_soft_focus);
        headFocusView = findViewById(R.id.dialog_video_list_head_focus);

        // The menu list gets a fixed scaled size in place of its layout size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(194), ScaleUtils.scaleHeight(178));
        menuRecyclerView.setLayoutParams(params);

        menuAdapter = new FullScreenMenuAdapter(getContext(), null);
        menuAdapter.setListener(this);
        menuRecyclerView.setAdapter(menuAdapter);

        videoListView = findViewById(R.id.dialog_video_list_grid_view);


        // Only in touch mode are single-column grid managers installed for both lists, with
        // vertical scrolling always allowed.
        if (touchMode) {
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            videoListView.setLayoutManager(new GridLayoutManager(getContext(), 1) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }

        videoAdapter = new VideoListAdapter(getContext(), videos);
        videoAdapter.setListener(this);
        videoListView.setAdapter(videoAdapter);

        videoListView.addItemDecoration(spacingDecoration);
        // Keys the video list leaves unhandled reach handleKey through VideoListKeyHandler.
        videoListView.setOnUnhandledKeyListener(VideoListKeyHandler.create(this));

        softDecodeTv.setOnFocusChangeListener(this);
        headTv.setOnFocusChangeListener(this);
        softDecodeTv.setOnClickListener(this);
        headTv.setOnClickListener(this);
        setOnShowListener(this);

        // The stored decoding model defaults to the soft-decode value; the matching option is
        // drawn in the highlight color and the other in grey.
        String model = PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, "软解");
        boolean isSoftModel = "软解".equals(model);

        if (isSoftModel) {
            softDecodeTv.setTextColor(0xffff0066);
            headTv.setTextColor(0xff999999);
        } else {
            headTv.setTextColor(0xffff0066);
            softDecodeTv.setTextColor(0xff999999);
        }

        // Focus starts on the video list, so the first key press moves through the videos.
        videoListView.requestFocus();
    }

    /**
     * Shakes the selected item when the list can move no further, and returns false so the key
     * remains unhandled.
     */
    boolean handleKey(KeyEvent event) {
        dispatchKeyFocus(videoListView, event);
        return false;
    }

    /**
     * Builds the two menu entries, with the first, the play list, marked as selected.
     */
    private void initMenu() {
        menuTitles.clear();
        menuTitles.add(MENU_PLAY_LIST);
        menuTitles.add(MENU_MODEL);

        menuSelection = new ArrayList<>();
        for (int i = 0; i < menuTitles.size(); i++) {
            if (i == 0) {
                menuSelection.add(true);
            } else {
                menuSelection.add(false);
            }
        }
        menuAdapter.setFocusStates(menuSelection);

        menuAdapter.setTitles(menuTitles);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                dismiss();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position, View view) {
        dismiss();

        int index = position;
        if (index >= videos.size() || index < 0) {
            index = 0;
        }
        VideoItemBean video = videos.get(index);

        int nextIndex = position + 1;
        String nextTitle;
        if (nextIndex < videos.size()) {
            nextTitle = videos.get(nextIndex).title;
        } else {
            nextTitle = videos.get(0).title;
        }

        // The URL is signed here with the local clock in seconds, so the activity receives it
        // ready to play.
        String url = CdnUrlSigner.buildSignedCdnUrl(video.video, System.currentTimeMillis() / 1000);

        if (callback != null) {
            // The callback gets the position as received; the tracking event is sent only when a
            // callback is set.
            callback.onVideoSelected(position, view, url, nextTitle, video);

            EventTracker.getInstance().trackEvent("bofang_tuijian");
        }
    }

    @Override
    public void onItemFocusChange(int position, View view, boolean hasFocus) {
        if (hasFocus) {
            ScaleAnimator.scaleView(view, 1.0f, 1.1f, 100);
        } else {
            ScaleAnimator.scaleView(view, 1.1f, 1.0f, 100);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (callback != null) {
            setSelectedItem(callback.getCurrentIndex());
        }
    }

    @Override
    public void dismiss() {
        animateSlide(false);
    }

    @Override
    public void show() {
        super.show();
        animateSlide(true);
    }

    @Override
    public void onItemClick(int position) {
        // Tapping an entry switches panels only in touch mode. With key focus, onFocusDelayed
        // handles it.
        if (touchMode) {
            menuSelection.clear();
            for (int i = 0; i < menuTitles.size(); i++) {
                if (i == position) {
                    menuSelection.add(true);
                } else {
                    menuSelection.add(false);
                }
            }
            menuAdapter.setFocusStates(menuSelection);
            menuAdapter.notifyDataSetChanged();
            showMenuPanel(position);
        }
    }

    @Override
    public void onItemFocusChange(int position, View view, View anotherView, boolean hasFocus) {
        if (hasFocus) {
            lastFocusedView = anotherView;
        } else {
            restoreFocusColor();
        }
    }

    @Override
    public void onFocusDelayed(int position, View view) {
        showMenuPanel(position);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.dialog_video_list_soft_tv:
                updateFocusBackground(softFocusView, hasFocus);
                break;

            case R.id.dialog_video_list_head_tv:
                updateFocusBackground(headFocusView, hasFocus);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        String model = "";
        TextView textView = (TextView) view;
        switch (view.getId()) {
            case R.id.dialog_video_list_soft_tv:
                textView.setTextColor(0xffff0066);
                headTv.setTextColor(0xff999999);

                PlayerConfig.getInstance().setWidth(981);
                PlayerConfig.getInstance().setHeight(358);
                model = "软解";
                break;

            case R.id.dialog_video_list_head_tv:
                textView.setTextColor(0xffff0066);
                softDecodeTv.setTextColor(0xff999999);

                PlayerConfig.getInstance().setWidth(178);
                model = "硬解";
                break;

            default:
                break;
        }

        if (callback != null) {
            callback.onPlayerModelChanged();
        }

        PrefsUtil.putString(PrefsUtil.PrefKey.PLAYER_MODEL, model);
    }

    private void onDismissed() {
        // Clears the guard first so later show or dismiss calls animate again, then closes the
        // dialog for real and resets it to the play-list panel with the first menu entry selected.
        animating = false;
        super.dismiss();
        videoListView.setVisibility(View.VISIBLE);
        modelLayout.setVisibility(View.GONE);

        menuRecyclerView.setFocusRightView(videoListView);
        videoListView.requestFocus();
        menuRecyclerView.setSelectedPosition(0);

        menuSelection.clear();
        for (int i = 0; i < menuTitles.size(); i++) {
            if (i == 0) {
                menuSelection.add(true);
            } else {
                menuSelection.add(false);
            }
        }
        menuAdapter.setFocusStates(menuSelection);
        menuAdapter.notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        // Moves the video list selection; the activity calls it after each new play, and onShow
        // calls it on each appearance.
        videoListView.setSelectedPosition(position);
    }

    private void animateSlide(boolean fromLeftToRight) {
        // Slides rootLayout along X by a scaled 500 over 400: from -500 to 0 when showing, from 0
        // to -500 when dismissing. Only the slide-out keeps animating set until it ends, so a
        // second dismiss during it is ignored, while a show never holds the guard.
        if (!animating) {
            PropertyValuesHolder holder = fromLeftToRight ?
                    PropertyValuesHolder.ofFloat("translationX", ScaleUtils.scale(-500), 0f)
                    : PropertyValuesHolder.ofFloat("translationX", 0f, ScaleUtils.scale(-500));

            ObjectAnimator animator = ObjectAnimator
                    .ofPropertyValuesHolder(rootLayout, holder)
                    .setDuration(400);

            animating = true;
            if (!fromLeftToRight) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        onDismissed();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            } else {
                animating = false;
            }

            if (rootLayout != null) {
                animator.start();
            }
        }
    }

    private void restoreFocusColor() {
        // Returns early if any menu child holds focus; otherwise focus has left the menu, and the
        // last focused entry keeps the highlight color.
        RecyclerView.LayoutManager manager = menuRecyclerView.getLayoutManager();
        int count = manager.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = manager.findViewByPosition(i);
            if (childAt.isFocused()) {
                return;
            }
        }

        // No focused child, then restore.
        if (lastFocusedView != null && lastFocusedView instanceof TextView) {
            TextView lastTextView = (TextView) lastFocusedView;
            lastTextView.setTextColor(0xffff0066);
        }
    }

    private void showMenuPanel(int position) {
        // A position of -1 or beyond the titles falls back to the first entry.
        int index = position;
        if (index == -1 || index >= menuTitles.size()) {
            index = 0;
        }

        String menuTitle = menuTitles.get(index);
        switch (menuTitle) {
            case MENU_PLAY_LIST:
                videoListView.setVisibility(View.VISIBLE);
                modelLayout.setVisibility(View.GONE);
                // The focus-right view is updated so DPAD right lands in the panel just made
                // visible.
                menuRecyclerView.setFocusRightView(videoListView);

                break;

            case MENU_MODEL:
                videoListView.setVisibility(View.GONE);
                modelLayout.setVisibility(View.VISIBLE);
                menuRecyclerView.setFocusRightView(softDecodeTv);

                break;

            default:
                break;
        }
    }

    private void updateFocusBackground(View view, boolean hasFocus) {
        if (hasFocus) {
            ImageUtils.setBackgroundResource(view, R.mipmap.focus_full_screen_model);
        } else {
            ImageUtils.setBackground(view, null);
        }
    }

    private void dispatchKeyFocus(BaseGridView recyclerView, KeyEvent event) {
        // Acts only on first presses, not repeats: DPAD down on the last item shakes it one way,
        // and DPAD up on the first item shakes it the other way.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && event.getRepeatCount() == 0) {
            if (recyclerView.getSelectedPosition() == adapter.getItemCount() - 1 &&
                    event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                ScaleAnimator.shakeView(recyclerView.getLayoutManager().findViewByPosition(recyclerView.getSelectedPosition()),
                        false, true);
            } else if (recyclerView.getSelectedPosition() == 0 &&
                    event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                ScaleAnimator.shakeView(recyclerView.getLayoutManager().findViewByPosition(recyclerView.getSelectedPosition()),
                        false, false);
            }
        }
    }

    /**
     * Replaces the list used for clicks and refreshes the adapter with it.
     */
    public void setVideos(List<VideoItemBean> newVideos) {
        videos = newVideos;
        videoAdapter.setVideos(newVideos);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the player screen; getCurrentIndex is read on each show to place the
     * selection.
     */
    public interface Callback {

        void onVideoSelected(int index, View view, String url, String nextTitle, VideoItemBean item);

        void onPlayerModelChanged();

        int getCurrentIndex();
    }
}
