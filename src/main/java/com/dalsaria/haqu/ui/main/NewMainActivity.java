/*
 * Runs a TV home screen: a vertical menu on the left picks pages in a view pager on the right,
 * with a search box above the menu and a clock and logo in the top corner. The activity is the
 * view for MainPresenter: it asks the presenter for menus, search hints, hot channels and clock
 * ticks, and the presenter answers through showMenus, showSearchHot, showHotChannels,
 * showClockText and refresh. Menu focus and selection are tracked in shared fields (menuPosition,
 * currentMenuIndex, lastFocusTime, lastFocusedView) that the key, focus and back handlers all
 * read. Bus events move focus back to the menu and switch the search box between its large and
 * small forms. Back presses first return to the first menu entry, then either exit on a double
 * press or show an exit dialog.
 */
package com.dalsaria.haqu.ui.main;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.dalsaria.haqu.AppConfig;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.event.AppEvent;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.event.ExitEvent;
import com.dalsaria.haqu.event.MenuEvent;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean;
import com.dalsaria.haqu.receiver.NetworkChangeReceiver;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.main.exit.ExitAppDialog;
import com.dalsaria.haqu.ui.main.menu.MenuAdapter;
import com.dalsaria.haqu.ui.main.menu.MenuPagerAdapter;
import com.dalsaria.haqu.ui.newclassification.listener.ClassificationCallback;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.FloatingCountDownManager;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.device.ChannelIdUtil;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.haqu.widget.LoadingView;
import com.dalsaria.haqu.widget.NotScrollTvViewPager;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;
import com.dalsaria.update.Update;
import com.dalsaria.xfunc.utils.RxUtils;
import com.dalsaria.zenith.library.application.api.ZenithManager;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener,
        ItemEventListener, ExitAppDialog.ExitListener, MainContract.Presenter, MainContract.MainView,
        ClassificationCallback {

	/**
	 * Time in milliseconds of the previous back press on the "yunos" channel, compared against a
	 * 1500 ms window in onBackPressed.
	 */
	private long lastBackPressTime = 0;

	private DBRelativeLayout searchRootLayout;
	private DBRelativeLayout searchMinLayout;
	private DBRelativeLayout searchMaxLayout;
	private DBImageView     searchMaxIcon;
	private DBImageView     searchMinIcon;
	private DBView          searchFocusMax;
	private DBView          searchFocusMin;
	private TextView        timeView;
	private ImageView       logoView;
	private TextView        searchTitleMax;
	private TextView        searchContentMax;

	private LoadingView loadingHelper;

	/**
	 * Set each time a menu item gains focus; handleMenuKey swallows right presses that arrive
	 * within 320 ms of it.
	 */
	private long lastFocusTime;
	private View lastFocusedView;

	/**
	 * Sampled only once in bindViews, so later touch-mode changes are not seen. When true, the
	 * current page is tracked by setFocus flags on menuTags and by currentMenuIndex rather than by
	 * view focus.
	 */
	private boolean isTouchMode;

	/**
	 * When true, menu position 0 is an ordinary entry; otherwise position 0 is skipped and
	 * position 1 is the first entry that focus, back and paging return to.
	 */
	private boolean isYunos2Channel;

	private MainPresenter homeController;

	/**
	 * Both flowables are kept so unsubscribeEvents can hand the same instances back to the bus in
	 * onDestroy.
	 */
	private Flowable<MenuEvent>    eventSubscriber;
	private Flowable<ChannelEvent> stateSubscriber;
	/**
	 * Shared with MenuAdapter through its constructor and filled by showMenus; indices here match
	 * adapter positions and pager pages.
	 */
	private List<MenuBean.TagsBean> menuTags   = new ArrayList<>();
	private MenuAdapter      menuAdapter;
	private MenuPagerAdapter pagerAdapter;
	/**
	 * Adapter position of the menu item that last gained focus, used to restore focus and to gate
	 * the hardware menu key.
	 */
	private int              menuPosition;
	private List<HomeHotChannelModularBean.HotChannel> hotChannels;
	private HQVerticalRecyclerView menuRecyclerView;
	private PlayerRelativeLayout    rootLayout;
	private NotScrollTvViewPager    contentPager;
	private NetworkChangeReceiver connectivityReceiver;
	private ExitAppDialog exitDialog;

	/**
	 * Called from onKeyDown when the hardware menu key is pressed, except at menu position 0
	 * outside the yunos2 channel.
	 */
	public interface MenuKeyListener{
		void onMainMenuKey();
	}

	private MenuKeyListener menuListener;

	public void setMenuListener(MenuKeyListener listener){
		menuListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The channel flag is set before any view or presenter work because bindViews, showMenus
		// and the focus handlers all read it.
		isYunos2Channel = "yunos2".equals(DeviceInfo.getInstance().getChannel());
		// The presenter must exist before initRootLayout, because initComponents calls loadMenu
		// and loadSearchHot on it.
		homeController = new MainPresenter(this);
		initRootLayout();
		checkUpdate();
		EventTracker.getInstance().trackEvent("shouye");
		registerConnectivityReceiver();
	}

	/**
	 * Starts at 1, the first entry when position 0 is skipped; showMenus resets it in touch mode
	 * and the touch-mode paths keep it in step with the selected page.
	 */
	private int currentMenuIndex = 1;

	private void initRootLayout() {
		rootLayout = findViewById(R.id.activity_main_view_ll);
		rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.theme_bg));
		// The loading view covers the root until the presenter calls refresh, which hides it.
		showLoading();
		initComponents();
	}

	public void showLoading() {
		// The LoadingView is created lazily on the first call and reused on later calls.
		if (loadingHelper == null) {
			loadingHelper = new LoadingView(this);
		}
		loadingHelper.show(rootLayout);
	}

	public void hideLoading() {
		if (loadingHelper != null) {
			loadingHelper.hide(rootLayout);
		}
	}

	private void checkUpdate() {
		Update updateHelper = new Update(this, "YOUR_UPDATE_APP_ID");
		updateHelper.setChannel(ChannelIdUtil.getChannelId(this));
		updateHelper.showLog(AppConfig.debug);
		updateHelper.startUpdate(false);
	}

	private void registerConnectivityReceiver() {
		connectivityReceiver = new NetworkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Connectivity and Wi-Fi state broadcasts both go to one NetworkChangeReceiver, which
		// onDestroy unregisters.
		intentFilter.setPriority(1000);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}

	private void initComponents() {
		subscribeEvents();
		// Views and adapters are bound before loadMenu because showMenus writes into menuAdapter,
		// pagerAdapter, the recycler and the pager.
		bindViews();
		homeController.loadMenu();
		refreshHome();
	}

	private void refreshHome() {
		homeController.loadSearchHot();
	}

	private void subscribeEvents() {
		// A ChannelEvent carrying a true request-focus flag sends focus back to the menu; a
		// MenuEvent flag picks the large or small search box.
		stateSubscriber = EventBus.getInstance().register(ChannelEvent.class);
		stateSubscriber
				.map(o -> o.isRequestFocus())
				.compose(SchedulerProvider.applySchedulers())
				.subscribe(aBoolean -> requestMenuFocus(aBoolean));

		eventSubscriber = EventBus.getInstance().register(MenuEvent.class);
		eventSubscriber
				.map(o -> o.isShow())
				.compose(SchedulerProvider.schedulerTransformer())
				.subscribe(aBoolean -> updateSearchVisibility(aBoolean));
	}

	/**
	 * A false flag does nothing. Outside yunos2, a remembered position of 0 is redirected to 1, so
	 * focus never lands on the skipped entry; for example, menuPosition 0 selects 1 and
	 * menuPosition 3 selects 3.
	 */
	void requestMenuFocus(Boolean hasFocus) {
		if (hasFocus) {
			Log.d("dev", "NewMainActivity position:" + menuPosition);
			if (!isYunos2Channel && menuPosition == 0) {
				menuRecyclerView.setSelectedPosition(1);
			} else {
				menuRecyclerView.setSelectedPosition(menuPosition);
			}
			menuRecyclerView.requestFocus();
		}
	}

	/**
	 * True shows the large search box together with the clock and logo; false hides those and
	 * shows the compact box. onFocusChange checks which box is visible to pick its focus art.
	 */
	void updateSearchVisibility(Boolean show) {
		if (show) {
			timeView.setVisibility(View.VISIBLE);
			logoView.setVisibility(View.VISIBLE);
			searchMaxLayout.setVisibility(View.VISIBLE);
			searchMinLayout.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.GONE);
			logoView.setVisibility(View.GONE);
			searchMaxLayout.setVisibility(View.GONE);
			searchMinLayout.setVisibility(View.VISIBLE);
		}
	}

	private void unsubscribeEvents() {
		// ifNotNull covers the case where subscribeEvents never ran, so onDestroy can call this
		// unconditionally.
		RxUtils.ifNotNull(stateSubscriber, subscriber -> EventBus.getInstance().unregister(ChannelEvent.class, subscriber));
		RxUtils.ifNotNull(eventSubscriber, subscriber -> EventBus.getInstance().unregister(MenuEvent.class, subscriber));
	}

	private void bindViews() {
		isTouchMode = getWindow().getDecorView().isInTouchMode();
		PrefsUtil.putBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, isTouchMode);
		menuRecyclerView = findViewById(R.id.activity_main_menu_hgv);
		RelativeLayout.LayoutParams rllp;
		// Sizes go through ScaleUtils, so 223 by 770 are design units scaled to the current
		// screen.
		rllp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(223), ScaleUtils.scaleHeight(770));
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		menuRecyclerView.setPadding(0, 0, 0, 0);
		menuRecyclerView.addItemDecoration(menuItemDecoration);
		menuRecyclerView.setLayoutParams(rllp);
		menuRecyclerView.setClipChildren(false);
		menuRecyclerView.setUseOriginKeyDownTime(false);
		// The adapter gets the shared menuTags list and this activity as its item listener, which
		// receives onMenuItemSelected, onItemFocusChanged and onFocusDelayed.
		menuAdapter = new MenuAdapter(this, menuTags, this);
		menuRecyclerView.setAdapter(menuAdapter);
		// Keys the recycler does not handle itself are passed to handleMenuKey.
		menuRecyclerView.setOnUnhandledKeyListener(this::handleMenuKey);

		searchRootLayout = findViewById(R.id.activity_main_menu_rl_search_root);

		searchMaxLayout = findViewById(R.id.activity_main_menu_rl_search_max);
		searchFocusMax = findViewById(R.id.activity_main_menu_search_focus_max);
		searchMaxIcon = findViewById(R.id.activity_main_menu_iv_search_max);
		searchTitleMax = findViewById(R.id.activity_main_menu_tv_search_title_max);
		searchContentMax = findViewById(R.id.activity_main_menu_tv_search_content_max);

		searchMinLayout = findViewById(R.id.activity_main_menu_rl_search_min);
		searchFocusMin = findViewById(R.id.activity_main_menu_search_focus_min);
		searchMinIcon = findViewById(R.id.activity_main_menu_iv_search_min);

		// Links the two focus areas: down from the search box goes to the first menu child, and up
		// from the menu returns to the search box.
		searchRootLayout.setFocusDownView(menuRecyclerView.getChildAt(0));
		searchRootLayout.setOnFocusChangeListener(this);
		searchRootLayout.setOnKeyListener(this);
		searchRootLayout.setOnClickListener(this);
		menuRecyclerView.setFocusUpView(searchRootLayout);

		logoView = findViewById(R.id.activity_main_logo_iv);
		// On the "yunos" channel the logo uses a different image and a 106-unit width; every other
		// channel uses 202.
		logoView.setImageResource("yunos".equals(DeviceInfo.getInstance().getChannel()) ? R.mipmap
				.icon_logo_haqu : R
				.mipmap.icon_logo_dalsaria);
		rllp = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth("yunos".equals(DeviceInfo.getInstance().getChannel()) ? 106 : 202), ScaleUtils.scaleHeight(36));
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.setMargins(0, ScaleUtils.scaleHeight(40), ScaleUtils.scaleWidth(100), 0);
		logoView.setLayoutParams(rllp);

		timeView = findViewById(R.id.activity_main_time_tv);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
				.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.LEFT_OF, R.id.activity_main_logo_iv);
		rllp.setMargins(0, ScaleUtils.scaleHeight(43), ScaleUtils.scaleWidth(40), 0);
		timeView.setLayoutParams(rllp);
		timeView.setTextSize(ScaleUtils.scaleTextSize(32));
		timeView.setTextColor(ResourceUtils.getColor(R.color.main_time_4DFFFFFF));
		// The clock stays blank until the presenter's first showClockText tick.
		timeView.setText("");

		contentPager = findViewById(R.id.activity_main_vp);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
				.MATCH_PARENT);
		rllp.addRule(RelativeLayout.RIGHT_OF, R.id.activity_main_menu_hgv);
		contentPager.setClipChildren(false);
		contentPager.setLayoutParams(rllp);
		pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current page alive in the pager.
		contentPager.setOffscreenPageLimit(1);
	}

	/**
	 * Spaces menu rows with scaled offsets: the first row gets 20 above and 10 below, and every
	 * other row gets 22 below.
	 */
	private RecyclerView.ItemDecoration menuItemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.top = ScaleUtils.scaleHeight(20);
				outRect.bottom = ScaleUtils.scaleHeight(10);
			} else {
				outRect.bottom = ScaleUtils.scaleHeight(22);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the search box is handled here; clicks on any other id are ignored.
		switch (v.getId()) {
			case R.id.activity_main_menu_rl_search_root:
				ActivityNavigator.startSearchActivity(this);
				EventTracker.getInstance().trackEvent("sousuo");
				break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (v.getId()) {
			case R.id.activity_main_menu_rl_search_root:
				// Down makes the search box unfocusable and is consumed. handleMenuKey makes the
				// box focusable again when up is pressed at menu position 0.
				if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
					searchRootLayout.setFocusable(false);
					return true;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					// Right also makes the box unfocusable but returns false, so normal focus
					// search still moves focus to the right.
					searchRootLayout.setFocusable(false);
					return false;
				}

				// Center starts search on key down and is consumed, so its key up doesn't click the box.
				if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
					ActivityNavigator.startSearchActivity(this);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.activity_main_menu_rl_search_root:
				if (hasFocus) {
					if (searchMaxLayout.getVisibility() == View.VISIBLE) {
						ImageUtils.setBackground(searchFocusMax, R.mipmap.focus_search_bg_max);
						ImageUtils.setBackground(searchMaxLayout, null);
						ImageLoadUtils.loadResourceId(this, searchMaxIcon, R.mipmap.focus_search, 0);
						searchContentMax.setTextColor(Color.WHITE);
						searchTitleMax.setTextColor(Color.WHITE);
						ScaleAnimator.scaleView(searchMaxLayout, 1, 1.1f, 100);
					} else {
						ImageUtils.setBackground(searchFocusMin, R.mipmap.focus_search_bg_min);
						ImageUtils.setBackground(searchMinLayout, null);
						ImageLoadUtils.loadResourceId(this, searchMinIcon, R.mipmap.focus_search, 0);
						ScaleAnimator.scaleView(searchMinLayout, 1, 1.1f, 100);
					}
					// Focusing the search box flips the pager to the first entry: page 0 on
					// yunos2, otherwise page 1.
					contentPager.setCurrentItem(isYunos2Channel ? 0 : 1);
				} else {
					if (searchMaxLayout.getVisibility() == View.VISIBLE) {
						ImageUtils.setBackground(searchFocusMax, null);
						ImageUtils.setBackground(searchMaxLayout, R.drawable.shape_main_search_bg_unfocus);
						ImageLoadUtils.loadResourceId(this, searchMaxIcon, R.mipmap.focus_search_defaults, 0);
						searchContentMax.setTextColor(Color.LTGRAY);
						searchTitleMax.setTextColor(Color.LTGRAY);
						ScaleAnimator.scaleView(searchMaxLayout, 1.1f, 1, 100);
					} else {
						ImageUtils.setBackground(searchFocusMin, null);
						ImageUtils.setBackground(searchMinLayout, R.drawable.shape_main_search_bg_unfocus);
						ImageLoadUtils.loadResourceId(this, searchMinIcon, R.mipmap.focus_search_defaults, 0);
						ScaleAnimator.scaleView(searchMinLayout, 1.1f, 1, 100);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onMenuItemSelected(int adapterPosition, int position, View v, View clickedView) {
		MenuBean.TagsBean currentItem = menuTags.get(position);
		if ("笑话大全".equals(currentItem.getName()) || "答题赢钱".equals(currentItem.getName())) {
			ZenithManager.launch(this);
			FloatingCountDownManager.start();
			EventTracker.getInstance().trackEvent("haquchongding");
		} else if (isTouchMode) {
			contentPager.setCurrentItem(position);
			menuTags.get(currentMenuIndex).setFocus(false);
			menuTags.get(position).setFocus(true);
			currentMenuIndex = position;
			menuAdapter.setMenuList(menuTags);
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemFocusChanged(int adapterPosition, View previousView, View v, ImageView imageView, boolean
			hasFocus) {
		if (hasFocus) {
			lastFocusTime = System.currentTimeMillis();
			menuPosition = adapterPosition;
			lastFocusedView = v;

			if ("笑话大全".equals(menuTags.get(adapterPosition).getName()) || "答题赢钱".equals(menuTags
					.get(adapterPosition).getName())) {
				View secondChild = menuRecyclerView.getChildAt(1);
				if (secondChild != null) {
					View focusItem = secondChild.findViewById(R.id
							.item_main_menu_focus);
					TextView tv = secondChild.findViewById(R.id
							.item_main_menu_tv);
					ImageUtils.setBackground(focusItem, null);
					ImageUtils.setBackground(tv, R.drawable
							.shape_main_menu_current);
					contentPager.setCurrentItem(1);
				}
			}
		} else {
			if (!"笑话大全".equals(menuTags.get(adapterPosition).getName()) && !"答题赢钱".equals(menuTags
					.get(adapterPosition).getName())) {
				updateMenuFocus(previousView, v, imageView);
			}
		}
	}

	/**
	 * If any checked menu row still holds focus, focus only moved within the menu, so v's
	 * background is cleared. Otherwise focus left the menu, and v, if it is a TextView, keeps the
	 * current-item background while the highlight image is cleared.
	 */
	private void updateMenuFocus(View previousView, View v, ImageView imageView) {
		int childCount = menuRecyclerView.getChildCount();
		RecyclerView.LayoutManager layoutManager = menuRecyclerView.getLayoutManager();
		for (int i = 0; i < childCount; i++) {
			View layout = layoutManager.findViewByPosition(i);
			if (layout != null && layout.isFocused()) {
				ImageUtils.setBackground(v, null);
				return;
			}
		}

		if (v != null && v instanceof TextView) {
			ImageUtils.setBackground(v, R.drawable.shape_main_menu_current);
			ImageUtils.setBackground(imageView, null);
		}
	}


	/**
	 * Gives focus back to the menu, moving a selection at position 0 to 1 outside yunos2, and
	 * clears the background of the last focused menu view.
	 */
	public void focusMenu() {
		if (!isYunos2Channel) {
			if (menuRecyclerView.getSelectedPosition() == 0) {
				menuRecyclerView.setSelectedPosition(1);
			}
		}
		menuRecyclerView.requestFocus();
		ImageUtils.setBackground(lastFocusedView, null);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed whenever a listener is set, even when it is not forwarded at
		// position 0; with no listener, it falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && menuListener != null) {
			if (!isYunos2Channel) {
				if (menuPosition != 0) {
					menuListener.onMainMenuKey();
				}
			} else {
				menuListener.onMainMenuKey();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (menuRecyclerView != null) {
			// The first entry is 0 on yunos2, otherwise 1.
			int firstVisibleItemPosition = isYunos2Channel ? 0 : 1;
			int seletedPosition = menuRecyclerView.getSelectedPosition();
			View focusedView = menuRecyclerView.getLayoutManager().findViewByPosition(seletedPosition);
			if (isTouchMode) {
				if (currentMenuIndex != firstVisibleItemPosition) {
					selectMenuItem(firstVisibleItemPosition);
					return;
				}
			} else {
				if (focusedView == null || !focusedView.isFocused()) {
					ExitEvent event = new ExitEvent();
					event.setExit(true);
					EventBus.getInstance().post(event);
					return;
				}
			}

			if (seletedPosition != firstVisibleItemPosition) {
				menuRecyclerView.setSelectedPosition(firstVisibleItemPosition);
			} else {
				if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
					// a second back press within 1.5 seconds exits
					boolean isNeedExit = System.currentTimeMillis() - lastBackPressTime < 1500;
					lastBackPressTime = System.currentTimeMillis();
					if (isNeedExit) {
						contentPager.removeAllViews();
						rootLayout.removeAllViews();
						ToastUtils.cancelToast();
						super.onBackPressed();
					} else {
						ToastUtils.showToast(this, "再按一次退出应用");
					}
				} else {
					// Hot channels are requested on every exit attempt; showHotChannels passes
					// them to the dialog once they arrive.
					homeController.loadHotChannels();
					if (exitDialog == null) {
						// The dialog is built once and reused. The activity is both its exit
						// listener and its show listener, so onShow can set the default focus.
						exitDialog = new ExitAppDialog(this, this);
						exitDialog.setExitListener(this);
						exitDialog.setOnShowListener(this);
						exitDialog.show();
						exitDialog.showBlurBackground(this);
					} else {
						if (!isFinishing()) {
							exitDialog.show();
						}
					}
				}
			}
		}
	}

	@Override
	public void onExitConfirmed() {
		contentPager.removeAllViews();
		rootLayout.removeAllViews();
		ToastUtils.cancelToast();
		FloatingCountDownManager.dismiss();
		super.onBackPressed();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);
		if (dialog == exitDialog && exitDialog != null) {
			exitDialog.requestDefaultFocus();
			EventBus.getInstance().post(new AppEvent(16384));
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver, bus subscriptions, clock and dialog before the base class tears
		// down.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		unsubscribeEvents();
		homeController.toggleClock(false);
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Clock ticks run only between onResume and onPause.
		homeController.toggleClock(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		homeController.toggleClock(true);
		super.onResume();
	}

	@Override
	public void refresh() {
		hideLoading();
	}

	@Override
	public void setSelectedTab(int index) {
		if (!CollectionUtils.isEmpty(hotChannels)) {
			HomeHotChannelModularBean.HotChannel hotChannel = hotChannels.get(index);
			if (hotChannel != null) {
				EventBus.getInstance().post(new AppEvent(24576));
				ActivityNavigator.startHotChannelActivity(this, hotChannel.getId());
				EventTracker.getInstance().trackEvent("tuichupindao");
			}
			if (exitDialog != null) {
				exitDialog.dismiss();
			}
		}
	}

	@Override
	public void onFocusDelayed(int position) {
		if (isYunos2Channel) {
			contentPager.setCurrentItem(position);
		} else {
			if (position != 0) {
				contentPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void showMenus(List<MenuBean.TagsBean> normalTags, List<MenuBean.TagsBean> menus) {
		menuTags.addAll(menus);
		int firstVisibleItemPosition = isYunos2Channel ? 0 : 1;
		if (isTouchMode) {
			menus.get(firstVisibleItemPosition).setFocus(true);
			currentMenuIndex = firstVisibleItemPosition;
		}
		menuAdapter.setMenuList(menus);
		menuAdapter.notifyDataSetChanged();
		pagerAdapter.setPageList(menus);
		pagerAdapter.notifyDataSetChanged();
		menuRecyclerView.setSelectedPosition(firstVisibleItemPosition);
		contentPager.setCurrentItem(firstVisibleItemPosition);
	}

	@Override
	public void showClockText(String charSequence) {
		// Ticks that arrive before the clock view exists or while the activity is finishing are
		// dropped.
		if (timeView == null || isFinishing()) {
			return;
		}
		timeView.setText(charSequence);
	}

	@Override
	public void showHotChannels(List<HomeHotChannelModularBean.HotChannel> hotChannels) {
		// A null or empty result is ignored, so the last good list stays. An open or existing
		// dialog gets the new list right away.
		if (!CollectionUtils.isEmpty(hotChannels)) {
			this.hotChannels = hotChannels;
			if (exitDialog != null) {
				exitDialog.setHotChannels(hotChannels);
			}
		}
	}

	@Override
	public void showSearchHot(List<SearchHotBean.SearchHotItemBean> data) {
		if (!CollectionUtils.isEmpty(data)) {
			// Only the first hot search term is shown. getName receives the random-look string as
			// a fallback, the same text showSearchError sets.
			SearchHotBean.SearchHotItemBean searchHotBean = data.get(0);
			if (searchHotBean != null && searchContentMax != null) {
				searchContentMax.setText(searchHotBean.getName(ResourceUtils.getStringSafe(R.string.random_look)));
			}
		}
	}

	@Override
	public void showSearchError() {
		if (searchContentMax != null) {
			searchContentMax.setText(ResourceUtils.getStringSafe(R.string.random_look));
		}
	}

	private boolean handleMenuKey(KeyEvent event) {
		// Returns true to consume the key. A right press within 320 ms of the last menu focus
		// change is swallowed at any position; for example, focus at 5000 ms and right at 5200 ms
		// gives 200, which is under 320. At position 0, right passes through, and up makes the
		// search box focusable again and is consumed. Every other key, and any key before the
		// views exist, passes through.
		if (menuRecyclerView != null && menuAdapter != null) {
			int seletedPosition = menuRecyclerView.getSelectedPosition();
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
					&& System.currentTimeMillis() - lastFocusTime < 320) {
				// a right key within 320 ms of a menu focus change is consumed
				return true;
			} else if (seletedPosition == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==
					KeyEvent.KEYCODE_DPAD_RIGHT) {
				return false;
			} else if (seletedPosition == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==
					KeyEvent.KEYCODE_DPAD_UP) {
				searchRootLayout.setFocusable(true);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public void selectMenuItem(int index) {
		// Focus and selection move in every mode. In touch mode, the old flag is cleared at
		// currentMenuIndex before that index is overwritten, and then the adapter and pager follow
		// the new index.
		menuRecyclerView.requestFocus();
		menuRecyclerView.setSelectedPosition(index);
		if (isTouchMode) {
			menuTags.get(currentMenuIndex).setFocus(false);
			menuTags.get(index).setFocus(true);
			menuPosition = index;
			currentMenuIndex = index;
			menuAdapter.setMenuList(menuTags);
			menuAdapter.notifyDataSetChanged();
			contentPager.setCurrentItem(index);
		}
	}
}
