/*
 * Builds a home tab holding three quick-transfer entries in a horizontal recycler, with a
 * description image pinned below them. The view tree is created on the first onCreateView and
 * returned as is on later calls. Clicks dispatch by row to the remote-push screen, the local file
 * activity, or a "coming soon" toast. Key events handed to handleKeyEvent check for a left press
 * at the first item, which makes the recycler unfocusable and posts a ChannelEvent, and up presses
 * are reported as consumed.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.provider.net.http.model.QuickTransferItemBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.quicktransfer.adapter.QuickTransferAdapter;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuickTransferFragment extends HomeRecyclerFragment {

    private RelativeLayout rootView;
    /**
     * Filled once by addItems before the adapter is created; entry positions 0 to 2 match the rows
     * that onItemClicked dispatches on.
     */
    private List<QuickTransferItemBean> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the layout, so addItems and initRecycler run once and the
        // list never gets a second set of three entries.
        if (rootView == null) {
            rootView = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            addItems();
            initRecycler();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tracked every time the fragment becomes visible to the user, not once per creation.
            EventTracker.getInstance().trackEvent("kuaichuan");
        }
    }

    /**
     * Runs only from the first onCreateView, while items is still empty, so the list ends up with
     * exactly these three entries.
     */
    private void addItems() {
        // Order matters: onItemClicked dispatches on rows 0, 1 and 2 in exactly this sequence.
        items.add(0, new QuickTransferItemBean("文件快传", R.mipmap.icon_quick_transfer_file));
        items.add(1, new QuickTransferItemBean("本地文件", R.mipmap.icon_quick_transfer_local_file));
        items.add(2, new QuickTransferItemBean("示例云盘", R.mipmap.icon_quick_transfer_air));
    }

    private void initRecycler() {
        DBHorizontalRecyclerView recyclerView = new DBHorizontalRecyclerView(getContext());
        // With clipping off, children can draw into the scaled 10-unit left padding and outside
        // their own bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(ScaleUtils.scaleWidth(10), 0, 0, 0);
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(recyclerView);
        recyclerView.setAdapter(new QuickTransferAdapter(getContext(), items, this));
        recyclerView.setOnUnhandledKeyListener(FragmentKeyListeners.create(this, recyclerView));

        ImageView describeIv = new ImageView(getContext());
        // Scaled 1206 by 453, centred horizontally at the bottom of the root, 70 scaled units
        // above the bottom edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(1206), ScaleUtils.scaleHeight(453));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layoutParams.setMargins(0, 0, 0, ScaleUtils.scaleHeight(70));
        describeIv.setLayoutParams(layoutParams);
        ImageLoadUtils.loadResourceId(getContext(), describeIv, R.mipmap.icon_quick_transfer_describe, 0);
        rootView.addView(describeIv);
    }

    /**
     * Runs the left-edge check first, then returns true only for a DPAD_UP press; every other key,
     * including a left press just acted on, returns false.
     */
    boolean handleKeyEvent(DBHorizontalRecyclerView recyclerView, KeyEvent event) {
        handleLeftKey(recyclerView, event);

        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
    }

    @Override
    public void onItemFocus(int position, int row, View parent, View child, boolean inFocus) {
        super.onItemFocus(position, row, parent, child, inFocus);
    }

    @Override
    public void onItemClicked(int position, int row, View parent, View child) {
        // The row argument, not position, picks the action; rows above 2 do nothing, and only row
        // 0 records an analytics event here.
        super.onItemClicked(position, row, parent, child);
        if (row == 0) {
            ActivityNavigator.startRemotePushActivity(getContext());
            EventTracker.getInstance().trackEvent("kuaichuanwenjian");
        } else if (row == 1) {
            ActivityNavigator.startQuickTransferLocalFileActivity(getContext());
        } else if (row == 2) {
            ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.soon_to_be_shown));
        }
    }

    /**
     * Acts only on the first DPAD_LEFT press (repeat count 0) while item 0 is selected, so holding
     * the key does not post the event again; the recycler stops being focusable and
     * ChannelEvent(true) goes out on the app EventBus.
     */
    private void handleLeftKey(DBHorizontalRecyclerView recyclerView, KeyEvent event) {
        if (event.getRepeatCount() == 0 && recyclerView.getAdapter() != null) {
            if (recyclerView.getSelectedPosition() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                recyclerView.setFocusable(false);
                EventBus.getInstance().post(new ChannelEvent(true));
            }
        }
    }
}
