/*
 * Home category page that, on first view creation, builds its list, shows a full-screen progress
 * overlay and asks the presenter for data, which comes back as showData or showError. The rows
 * arrive already grouped, while the fragment keeps its own copy of the tag list, minus the first
 * entry, for opening the category screen on click. The dataLoaded flag is set by a failed load and
 * cleared by a successful one, and it decides whether becoming visible or pressing the menu key
 * takes the retry path or reloads. The scroll offset summed from the list drives the message icon,
 * and up/down moves select a matching column in the neighbouring row.
 */
package com.dalsaria.haqu.ui.home.classification2;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.event.ChannelEvent;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.provider.net.http.model.ClassificationListAdapterData;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.home.classification3.ClassificationListAdapter;
import com.dalsaria.haqu.ui.home.classification3.ClassificationListAdapter2;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.NProgressBar;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类
 */
public class ClassificationFragment extends HomeRecyclerFragment implements ClassificationContract.ClassificationView,
        ClassificationListAdapter2.ItemBindListener {

  private RelativeLayout rootView;

  private ClassificationListAdapter adapter;
  private DBVerticalRecyclerView recyclerView;

  private RelativeLayout loadingView;
  private NProgressBar progressBar;
  /**
   * Despite its name, true means the last load ended in showError; showData resets it to false.
   */
  private boolean dataLoaded;
  private ClassificationPresenter presenter;
  /**
   * Last value passed to setUserVisibleHint; showError reads it to decide whether to take the
   * retry path at once.
   */
  private boolean userVisible;
  /**
   * The fragment's own copy of the presenter's tag list with the first entry removed; onItemClick
   * passes it to the category screen.
   */
  private List<MenuBean.TagsBean> tags = new ArrayList<>();
  /**
   * Last view reported through onItemBind; every bind overwrites it, and onDataEvent moves focus
   * to it.
   */
  private RelativeLayout focusView;

  /**
   * Running sum of every dy the list reports, which tracks how far the list has scrolled from its
   * starting position.
   */
  private int scrollY;

  /**
   * Adds a scaled gap below every row of the list.
   */
  private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

      outRect.bottom = ScaleUtils.scaleX(10);

    }
  };





  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root view is built only once and reused when the fragment's view is requested again, so
    // the presenter, the list and the first load are set up a single time.
    if (rootView == null) {
      presenter = new ClassificationPresenter(this, getContext());
      rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_classification_list, container,false);
      initRecyclerView();
      loadData();
    }
    return rootView;
  }

  private void initRecyclerView() {
    DBRelativeLayout dbRelativeLayout = rootView.findViewById(R.id.fragment_classification_list_rl);
    recyclerView = rootView.findViewById(R.id.fragment_classification_list_vgv);
    // In touch mode the list gets a one-column grid layout that always reports it can scroll
    // vertically; otherwise the layout manager is left as it is.
    if (PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE, false)) {
      GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1) {
        @Override
        public boolean canScrollVertically() {
          return true;
        }
      };
      recyclerView.setLayoutManager(gridLayoutManager);
    }

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is signed, so scrolling back lowers the sum; e.g. +60 then -30 leaves scrollY at 30.
        scrollY+= dy;
        Log.d("hll", "分类 onScrolled scrollY="+scrollY);
        updateMessageByOffset(scrollY);
      }
    });
    recyclerView.setPadding(0, ScaleUtils.scaleY(120), 0, 0);

    recyclerView.addItemDecoration(itemDecoration);

    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    recyclerView.setLayoutParams(listParams);

    // The adapter starts empty; showData fills it through replaceItems.
    adapter = new ClassificationListAdapter(getContext(), new ArrayList<ClassificationListAdapterData>(),
            this, this);
    recyclerView.setAdapter(adapter);
    messageIcon = new ImageView(getContext());
    rootView.addView(messageIcon);
    LayoutUtils.setLayoutRules(messageIcon, 0, 0, 30,30,240,148,
            new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.ALIGN_PARENT_RIGHT});
    Glide.with(this).load(Integer.valueOf(R.mipmap.ic_home_message)).into(messageIcon);
    // The icon starts hidden, and showData hides it again after each successful load.
    messageIcon.setVisibility(View.GONE);
  }

  private void loadData() {
    // The overlay is shown before the request starts, so it covers the whole load.
    showLoadingView();
    presenter.loadClassification();
  }

  private void showLoadingView() {
    // The overlay and its progress bar are built lazily once and added as the last child of the
    // root, so they are drawn above the list and the message icon.
    if (loadingView == null) {
      loadingView = new RelativeLayout(getContext());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT);
      loadingView.setLayoutParams(layoutParams);
      progressBar = new NProgressBar(getContext());
      RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleX(100),
              ScaleUtils.scaleY(100));
      progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      progressBar.setLayoutParams(progressParams);
      progressBar.setVisibility(View.GONE);
      loadingView.setVisibility(View.GONE);
      loadingView.addView(progressBar);
      rootView.addView(loadingView);
    }
    // Visibility is only switched when the overlay is hidden, so repeated loads leave an already
    // visible overlay untouched.
    if (loadingView.getVisibility() != View.VISIBLE) {
      loadingView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  private void hideLoadingView(){
    FragmentActivity context = getActivity();
    // Nothing is done once the activity is gone or finishing, because the presenter result can
    // arrive after the page has closed.
    if (loadingView != null && context!= null &&!context.isFinishing()) {
      loadingView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Stored before anything else, so a showError arriving later sees the current visibility.
    userVisible = isVisibleToUser;
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming visible after a failed load repeats the retry path that showError takes for a
    // visible page.
    if (isVisibleToUser &&dataLoaded) {
      release();
      super.showAlbumInfo(this);
    }
    // The event subscription follows visibility: subscribed while shown, unsubscribed while
    // hidden.
    if (isVisibleToUser) {
      subscribeEvents();
      Log.d("hll", "分类 setUserVisibleHint scrollY="+scrollY);
      // More than 40 px of summed scroll hides the message icon when the page is shown; e.g.
      // scrollY 41 hides it and 40 shows it.
      if (scrollY > 40) {
        setMessageVisible(false);
      } else {
        setMessageVisible(true);
      }
    } else {
      unsubscribeEvents();
    }
  }
  @Override
  public void onDataEvent() {
    super.onDataEvent();
    // With a bound row view: if it already holds focus, focus goes to the host activity's menu;
    // otherwise the row view takes focus. The cast requires the host context to be a
    // NewMainActivity.
    if (focusView != null) {
      if (focusView.isFocused()) {
        ((NewMainActivity) getContext()).focusMenu();
      } else {
        focusView.requestFocus();
      }
    }
  }

  @Override
  public void onLeftEdge() {
    // ChannelEvent(true) is posted before the superclass handles the left edge.
    EventBus.getInstance().post(new ChannelEvent(true));
    super.onLeftEdge();
  }

  @Override
  public void showData(List<ClassificationListAdapterData> list, List<MenuBean.TagsBean> listType) {
    //隐藏正在加载中的动画
    hideLoadingView();
    // A successful load clears the failed flag, so later visibility changes and menu-key presses
    // no longer take the retry path.
    dataLoaded = false;
    tags.clear();
    // Cleared first so a reload replaces the old tags instead of appending to them.
    tags.addAll(listType);
    // Drops the first tag, which is the 随心看 entry the presenter inserts at index 0, so tags holds
    // only the remaining categories.
    rmRecommend();
    adapter.replaceItems(list);
    messageIcon.setVisibility(View.GONE);
  }

  private void rmRecommend() {
    if (tags!=null && tags.size() > 0) {
      tags.remove(0);
    }
  }

  @Override
  public void showError(String msg) {
    Log.d("hll","分类页面："+msg);
    // Any failed load marks the page and leaves the loading state; a hidden page shows the retry
    // dialog when it becomes visible.
    dataLoaded = true;
    hideLoadingView();
    if (userVisible) {
      release();
      super.showAlbumInfo(this);
    }
  }


  @Override
  public void onMainMenuKey() {
    Log.e("hll","按了分类中的菜单键");
    super.dismissRetryDialog();
    // The menu key reloads only after a failed load; after a successful one it just dismisses the
    // retry dialog.
    if(dataLoaded){
      loadData();
    }
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    super.dismissRetryDialog();
    // Any click that reaches here dismisses the retry dialog and always reloads, whatever the
    // previous result was.
    loadData();
  }

  @Override
  public void onItemFocusChange(int i, int j, View previewFocusView, View currentFocusView, boolean isSelected) {
    // Forwards the focus change to the superclass handler unchanged.
    super.onItemFocusChanged(i, j, previewFocusView, currentFocusView, isSelected);
  }

  @Override
  public void onItemClick(int adapterPos, int currentSelectedPos, View view, View adapterView) {
    super.onItemClick(adapterPos, currentSelectedPos, view, adapterView);
    // A selected position of -1 opens the random video screen; any other value is passed with tags
    // as the start position of the category screen.
    if(currentSelectedPos == -1){

      ActivityNavigator.startRandomSmallVideo(getContext(),true);
      EventTracker.getInstance().trackEvent("fenleisuixinkan");
    }
    else {
      if (tags!=null && tags.size() > 0) {
        ActivityNavigator.startClassificationActivity(getContext(), tags, currentSelectedPos);
        EventTracker.getInstance().trackEvent("fenleiliebiao");
      } else {
        ToastUtils.showToastWithDuration(getContext(), "网络有问题，请退出重试！", Toast.LENGTH_SHORT);
      }
    }
  }

  @Override
  public void onMoveUp(int verticalPosition, int horizontalPos) {

    // findViewByPosition returns null for a row that isn't laid out, which fails the instanceof
    // check, so the move then does nothing.
    View tempView = recyclerView.getLayoutManager().findViewByPosition(verticalPosition - 1);
    if (tempView instanceof DBRelativeLayout) {
      // The horizontal list must be the row's last child; rows built any other way are skipped.
      int recyclerViewPo = ((DBRelativeLayout) tempView).getChildCount() - 1;
      if (((DBRelativeLayout) tempView).getChildAt(recyclerViewPo) instanceof DBHorizontalRecyclerView) {
        DBHorizontalRecyclerView listView = (DBHorizontalRecyclerView) ((DBRelativeLayout) tempView).getChildAt
                (recyclerViewPo);
        // the top row holds fewer items, so clamp the position there
        if((verticalPosition - 1) == 0 && (horizontalPos >= 2)){
          horizontalPos = 1;
        }else if((verticalPosition - 1) == 0){
          horizontalPos = 0;
        }
        listView.setSelectedPosition(horizontalPos);
      }
    }
  }

  @Override
  public void onMoveDown(int verticalPosition, int horizontalPos) {

    // The same lookup as onMoveUp for the row below, but with no clamping, so the column index
    // carries over unchanged.
    View tempView = recyclerView.getLayoutManager().findViewByPosition(verticalPosition + 1);
    if (tempView instanceof DBRelativeLayout) {
      int recyclerViewPo = ((DBRelativeLayout) tempView).getChildCount() - 1;
      if (((DBRelativeLayout) tempView).getChildAt(recyclerViewPo) instanceof DBHorizontalRecyclerView) {
        DBHorizontalRecyclerView listView = (DBHorizontalRecyclerView) ((DBRelativeLayout) tempView).getChildAt
                (recyclerViewPo);
        listView.setSelectedPosition(horizontalPos);
      }
    }
  }

  @Override
  public void onItemBind(RelativeLayout view) {
    focusView = view;
  }

}
