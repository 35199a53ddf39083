/*
 * Declares the two callback interfaces of the hot home screen. VideoView lists the playback,
 * paging and list-change events a view must handle on top of ItemEventListener. LoaderCallback is
 * how VideoDataLoader reports the fetched time, home and detail data, warnings and errors.
 */
package com.dalsaria.haqu.ui.home.hot;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.category.adapter.CateAdapter;
import com.dalsaria.haqu.ui.home.firstscreen.roll.RollAdapter;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;
import com.dalsaria.haqu.ui.home.smallvideo.adapter.SmallVideoAdapter;
import com.dalsaria.haqu.ui.home.todaynews.adapter.TodayNewsAdapter;
import com.dalsaria.haqu.widget.HQVideoView;
import com.dalsaria.haqu.widget.PlayerRelativeLayout;

public interface VideoContract {
  /**
   * Implementers also get item focus and click events through the inherited ItemEventListener
   * methods. attachPlayerLayout and attachPlayer each pass a player view together with the adapter
   * it belongs to.
   */
  interface VideoView extends ItemEventListener {
    void showLoading();
    void showVideoListDialog();
    void showAlbumInfo(CateAdapter item);
    void updateProgress(int pos, int duration);

    void onItemSelected(int index);
    void onRollClick(int position);
    void showTodayNewsInfo(TodayNewsAdapter item);
    void setVolume(int progress);

    void showEpisode(int index);

    boolean isPlaying();
    void onReplay();
    void onPlayStart();
    void onRollVideoCompleted();
    void onRollVideoPlaying();
    void onSpeedChanged(int speed);
    void onToggle();
    void onPlayStop();
    void attachPlayerLayout(HQVideoView playerView, PlayerRelativeLayout layout, RollAdapter adapter);
    void attachPlayer(HQVideoView playerView, SmallVideoAdapter adapter);
    void onWindowChanged();
    void onIndexChanged(int index);
    void onItemRemoved(int pos);
    void onPageScrolled(int pos);
    void onUpdate();
    void onRangeMoved(int position, int modularId);
    void onRangeInserted(int position, int categoryType);
    void onItemRangeChanged(int start, int count);
    void onPageChanged(int pageNum);
    void onVisible();
  }

  /**
   * VideoDataLoader passes consume as false for network results and true for cached fallbacks.
   * onErrorWithRetry gets retry false when the network home load fails and true when the cached
   * load fails as well.
   */
  interface LoaderCallback {
    void onCountFetched(long expire, boolean consume, VideoItemBean item);
    void onWarning(String s);
    void onHomeDataLoaded(FirstScreenItem item, boolean consume);
    void onErrorWithRetry(String message, boolean retry);
    void onError(String s);
    void onDetailLoaded(SecondScreenItem item, boolean consume);
  }
}
