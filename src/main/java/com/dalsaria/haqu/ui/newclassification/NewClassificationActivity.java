/*
 * Shows the category screen: a vertical menu of tags on the left and a pager of category pages on
 * the right. Tags come from the intent, or from MenuLoader when the intent has none, and
 * appendMenus feeds them through bindMenus into both adapters. Focus changes in the menu switch
 * the visible page, track the focused position and toggle the "more" arrow. Menu navigation wraps
 * from top to bottom and back. A ChannelEvent can move focus back to the menu. In touch mode the
 * selected tag is marked with a focus flag, and clicks switch the page.
 */
package com.dalsaria.haqu.ui.newclassification;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.newclassification.adapter.ClassificationAdapter;
import com.dalsaria.haqu.ui.newclassification.adapter.ClassificationPagerAdapter;
import com.dalsaria.haqu.ui.newclassification.listener.ClassificationCallback;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.NotScrollTvViewPager;
import com.dalsaria.xfunc.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类界面
 */
public class NewClassificationActivity extends BaseActivity
        implements ClassificationCallback, MenuContract.MenuPresenterView {
    //菜单列表
    private HQVerticalRecyclerView menuList;
    //viewpager
    private NotScrollTvViewPager viewPager;
    //适配器
    private ClassificationAdapter menuAdapter;
    /**
     * Holds the same tag list as menuAdapter, so both stay in step through bindMenus.
     */
    private ClassificationPagerAdapter tabAdapter;
    /**
     * Starts from the intent extra, then follows each focused menu position. It is where
     * focusSelectedPosition puts the selection back.
     */
    private int initialPosition;
    /**
     * Index of the tag flagged as focused in touch mode. Clicks clear that flag before setting it
     * on the new tag.
     */
    private int currentPosition = 0;
    /**
     * Time of the last menu focus gain; handleWrapNavigation swallows right presses within 350 ms
     * of it.
     */
    private long lastRightKeyTime;
    /**
     * The child view of the item that last gained focus. clearFocusedTextColor recolours it when
     * focus leaves the menu.
     */
    private View focusedView;
    private Flowable<ChannelEvent> subscription;
    private MenuKeyListener menuKeyListener;
    private List<MenuBean.TagsBean> menuTags;
    private MenuLoader menuLoader;
    private ImageView moreArrow;
    private boolean inTouchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_classification);
        // The tag list comes from the intent. When it is missing, an empty list lets the network
        // path append into it.
        menuTags = (List<MenuBean.TagsBean>) getIntent().getSerializableExtra("extra_cate_list");
        if (menuTags == null) {
            menuTags = new ArrayList<>();
        }
        initialPosition = getIntent().getIntExtra("extra_cate_position", 0);
        currentPosition = initialPosition;
        menuLoader = new MenuLoader(this);

        // Subscribing and building views come before loading, because bindMenus uses the adapters
        // created in initViews.
        subscribeCategories();
        initViews();
        loadMenus();
    }

    private void subscribeCategories() {
        // Each ChannelEvent is mapped to its request-focus flag; when the flag is true, focus
        // returns to the menu.
        subscription = EventBus.getInstance().register(ChannelEvent.class);
        subscription
                .map(channelEvent -> channelEvent.isRequestFocus())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::focusSelectedPosition);
    }

    void focusSelectedPosition(Boolean b) {
        if (b) {
            menuList.requestFocus();
            menuList.setSelectedPosition(initialPosition);
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration is removed before the activity is torn down.
        unsubscribe();
        super.onDestroy();
    }

    private void unsubscribe() {
        RxUtils.ifNotNull(subscription, o -> EventBus.getInstance().unregister(ChannelEvent.class, o));
    }

    private void initViews() {
        // Read once at creation and saved to preferences. It decides the layout manager, the arrow
        // and the focus flags.
        inTouchMode = getWindow().getDecorView().isInTouchMode();
        PrefsUtil.putBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, inTouchMode);
        //设置根布局背景
        RelativeLayout root = findViewById(R.id.activity_new_classification_rl);
        root.setBackgroundColor(ResourceUtils.getColorSafe(R.color.theme_bg));
        menuList = findViewById(R.id.activity_new_classification_gv);
        viewPager = findViewById(R.id.activity_new_classification_vp);
        moreArrow = findViewById(R.id.activity_new_classification_iv_more);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.getScaleW(215), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScaleUtils.getScaleH(98), 0, ScaleUtils.getScaleH(100));
        menuList.setLayoutParams(params);
        menuList.setPadding(ScaleUtils.getScaleW(10), 0, 0, 0);
        menuList.setClipChildren(false);
        menuAdapter = new ClassificationAdapter(this, new ArrayList<>(), this);
        menuList.setAdapter(menuAdapter);
        // Keys the menu does not handle go through handleWrapNavigation for wrap-around and
        // right-key swallowing.
        menuList.setOnUnhandledKeyListener(
                (keyEvent) -> handleWrapNavigation(keyEvent)
        );
        if (inTouchMode) {
            // One-column grid whose vertical scrolling is always allowed, used only in touch mode.
            menuList.setLayoutManager(new GridLayoutManager(this, 1) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ScaleUtils.getScaleW(40), ScaleUtils.getScaleH(13));

        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arrowParams.setMargins(ScaleUtils.getScaleW(110), 0, 0, ScaleUtils.getScaleH(70));
        moreArrow.setLayoutParams(arrowParams);
        moreArrow.setImageResource(R.mipmap.icon_arrow_down);
        // Hidden when the start position is the last tag or in touch mode. With an empty tag list,
        // size minus one is -1, so position 0 keeps the arrow visible.
        if (initialPosition == menuTags.size() - 1 || inTouchMode) {
            moreArrow.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vpParams.addRule(RelativeLayout.RIGHT_OF, R.id.activity_new_classification_gv);
        viewPager.setLayoutParams(vpParams);
        tabAdapter = new ClassificationPagerAdapter(getSupportFragmentManager());
        tabAdapter.setTags(menuTags);
        viewPager.setAdapter(tabAdapter);
        // Jumps without animation to the page for the starting tag. Only one page on each side is
        // kept off-screen.
        viewPager.setCurrentItem(initialPosition, false);
        viewPager.setOffscreenPageLimit(1);

        ImageView logo = findViewById(R.id.activity_new_classification_logo_iv);
        // Picks one of two logos by the device channel string.
        logo.setImageResource(
                "yunos".equals(DeviceInfo.getInstance().getChannel()) ?
                        R.mipmap.icon_logo_haqu :
                        R.mipmap.icon_logo_dalsaria
        );
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScaleUtils.getScaleH(36));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.setMargins(0, ScaleUtils.getScaleW(46), ScaleUtils.getScaleW(100), 0);
        logo.setLayoutParams(logoParams);

    }

    private void loadMenus() {
        // Tags from the intent are bound at once; otherwise the loader fills the list
        // asynchronously and calls appendMenus.
        if (menuTags != null && menuTags.size() > 0) {
            bindMenus();
        } else {
            menuLoader.fetchMenusFromNetwork();
        }
    }

    private void bindMenus() {
        // In touch mode initialPosition must index an existing tag, because that tag gets the
        // focus flag.
        if (inTouchMode) {
            menuTags.get(initialPosition).setFocus(true);
        }
        menuAdapter.setTags(menuTags);
        menuAdapter.notifyDataSetChanged();
        menuList.smoothScrollToPosition(initialPosition);
        tabAdapter.setTags(menuTags);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * 菜单首尾循环切换；焦点变化后 350ms 内的右键被拦截
     */
    private boolean handleWrapNavigation(KeyEvent keyEvent) {
        // Example: with 5 items, UP at position 0 selects 4 and DOWN at 4 selects 0. Returning
        // false leaves the key to normal handling.
        boolean handled = true;
        int position = menuList.getSelectedPosition();
        int lastPosition = menuAdapter.getItems().size() - 1;
        boolean isLongRightKey = keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && System.currentTimeMillis() - lastRightKeyTime < 350;
        // A right press within 350 ms of a focus gain is consumed with no action.
        if (isLongRightKey) {
            // 拦截该右键
        } else if (position == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            menuList.setSelectedPosition(lastPosition);
        } else if (position == lastPosition && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            menuList.setSelectedPosition(0);
        } else {
            handled = false;
        }
        return handled;
    }

    private void clearFocusedTextColor() {
        // Recolours the last focused child only when the selected item no longer holds focus,
        // which happens when focus has left the menu.
        int selectedPosition = menuList.getSelectedPosition();

        View itemView = menuList.getLayoutManager().findViewByPosition(selectedPosition);
        boolean isSelectedItemHasFocus = itemView != null && itemView.isFocused();

        if (!isSelectedItemHasFocus && focusedView != null
                && focusedView instanceof TextView
                && focusedView.getVisibility() == View.VISIBLE) {
            ((TextView) focusedView).setTextColor(0xFFFF0066);
        }
    }

    /**
     * 切换
     */
    @Override
    public void onFocusDelayed(int position) {
        // Called by the menu after focus has rested on an item, and switches the page to it
        // without animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onItemFocusChanged(int itemPosition, int position, View itemView, View childView, boolean hasFocus) {
        Log.e("hll", "当前左侧位置" + position);
        if (hasFocus) {
            // A focus gain resets the right-key window, moves initialPosition and records the
            // child for later recolouring.
            lastRightKeyTime = System.currentTimeMillis();
            initialPosition = position;
            focusedView = childView;
        } else {
            clearFocusedTextColor();
        }
        // The arrow is hidden on the last tag and shown on any other.
        if (position == menuTags.size() - 1) {
            moreArrow.setVisibility(View.GONE);
        } else {
            moreArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemFocusChanged(int itemPosition, View itemView, View childView, ImageView imageView, boolean hasFocus) {

    }

    @Override
    public void onItemClicked(int itemPosition, int position, View itemView, View childView) {
        super.onItemClicked(itemPosition, position, itemView, childView);
        // Only touch mode acts on clicks: it switches the page, moves the focus flag from
        // currentPosition to the clicked tag and rebinds the menu.
        MenuBean.TagsBean menu = menuTags.get(position);
        if (inTouchMode) {
            if (menu != null) {
                viewPager.setCurrentItem(position, false);
            }
            menuTags.get(currentPosition).setFocus(false);
            menuTags.get(position).setFocus(true);
            currentPosition = position;
            menuAdapter.setTags(menuTags);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendMenus(List<MenuBean.TagsBean> menuBeanList) {
        // Network or database tags are added after any tags already in the list, then both
        // adapters are rebound.
        menuTags.addAll(menuBeanList);
        bindMenus();
    }

    @Override
    public void showLoadError(String errorMessage) {
        // Only the database fallback calls this. A generic network error toast is shown instead of
        // errorMessage, and the screen closes.
        ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.net_error));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The MENU key is consumed only when a listener is set; otherwise it goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && menuKeyListener != null) {
            menuKeyListener.onMenuKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMenuKeyListener(MenuKeyListener menuKeyListener) {
        this.menuKeyListener = menuKeyListener;
    }

    public interface MenuKeyListener {
        void onMenuKey();
    }
}
