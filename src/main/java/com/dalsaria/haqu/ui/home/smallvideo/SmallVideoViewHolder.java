/*
 * Shows the home small-video row: an optional title above a horizontal list driven by a
 * SmallVideoAdapter. The constructor takes the module's videos and the listener from the owning
 * SmallVideoSectionAdapter, sizes the list, and wires key handling and clicks to that listener. It
 * also stops the item player after a large horizontal scroll. Keys the list does not consume go to
 * handleKeyEvent, which reports a left press on the first item and otherwise scrolls the list back
 * to the start on up, down or back. Binding only refreshes the title.
 */
package com.dalsaria.haqu.ui.home.smallvideo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.SmallVideoModule;
import com.dalsaria.haqu.ui.home.smallvideo.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.umeng.socialize.utils.DeviceConfig;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class SmallVideoViewHolder extends KeyAwareViewHolder {
    private final DBTextView titleView;
    private final DBHorizontalRecyclerView recyclerView;
    private final SmallVideoAdapter adapter;
    private final SmallVideoSectionAdapter parentModule;
    private List<HomeSmallVideoModularBean.SmallVideo> videos;

    SmallVideoViewHolder(SmallVideoSectionAdapter parentModule, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_small_video, parent, false));
        this.parentModule = parentModule;
        titleView = itemView.findViewById(R.id.item_home_fragment_small_video_title_tv);
        recyclerView = itemView.findViewById(R.id.item_home_fragment_small_video_hrv);

        // Sets a fixed height of 684 scaled units and places the list below the title with a
        // scaled top gap of 26 units.
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScaleUtils.scaleHeight(684));
        llParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_small_video_title_tv);
        llParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
        recyclerView.setLayoutParams(llParams);

        SmallVideoModule moduleData = parentModule.getModuleData();
        VideoContract.VideoView listener = parentModule.getListener();

        if (moduleData != null) {
            videos = moduleData.getSmallVideos();
        }

        bindKeyListener(recyclerView, listener);

        // 初始化内部的adapter
        adapter = new SmallVideoAdapter(parent.getContext(), (videos == null ? new ArrayList<>() : videos));
        adapter.setClickListener(listener);

        // When the stored touch-mode flag is true, the layout manager is replaced with a
        // horizontal one that always reports it can scroll; otherwise the list keeps its existing
        // layout manager.
        if (PrefsUtil.getBoolean(PrefsUtil.Key.ISIN_TOUCH_MODE, false)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(DeviceConfig.context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            });
        }
        recyclerView.setAdapter(adapter);

        recyclerView.setOnUnhandledKeyListener(keyEvent -> handleKeyEvent(listener, keyEvent));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A single scroll step of at least ScaleUtils.scaleWidth(1920) pixels stops the
                // player found by its item id among the list's views.
                if (dx >= ScaleUtils.scaleWidth(1920 * 1)) {
                    HQVideoView videoView = recyclerView.findViewById(R.id.item_home_fragment_small_video_item_player);
                    videoView.stopVideo();
                }
            }
        });
    }

    /**
     * Returns true only for a left key-down while the selection is at position 0. For example, a
     * down key-down at position 3 scrolls the list back to the start but still returns false, so
     * the key is not consumed here.
     */
    boolean handleKeyEvent(VideoContract.VideoView listener, KeyEvent event) {
        // returning false leaves the key event unhandled here
        if (recyclerView.getSelectedPosition() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // left on the first item is passed on to the listener
            listener.onLeftEdge();
        } else {
            // Before scrolling back, clipping is turned off on the list's parent and also on the
            // grandparent when that is an HQVerticalRecyclerView.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                ViewParent view = recyclerView.getParent().getParent();
                if (view instanceof HQVerticalRecyclerView) {
                    ((HQVerticalRecyclerView) view).setClipChildren(false);
                }
                recyclerView.smoothScrollToPosition(0);
                ((RelativeLayout) recyclerView.getParent()).setClipChildren(false);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(c holder, f payload) {
        SmallVideoModule moduleData = parentModule.getModuleData();
        // With no module, the title uses the fixed label; a module title that comes back empty
        // hides the title view.
        String title = moduleData == null ? "小视频" : moduleData.getTitleOrDefault("");
        if (CharSequenceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        // Returns the horizontal list rather than the whole item view.
        return recyclerView;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return adapter;
    }
}
