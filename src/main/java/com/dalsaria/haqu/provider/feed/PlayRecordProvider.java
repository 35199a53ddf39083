/*
 * Reads the recent play records from PlayRecordRepository inside fromCallable. The query therefore
 * runs only on subscription, and on the database scheduler rather than the caller's thread.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.db.dao.PlayRecordRepository;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;

import java.util.List;
import java.util.concurrent.Callable;

public class PlayRecordProvider extends BaseProvider {

  public Observable<List<PlayRecordBean>> fetchPlayRecords() {
    return this.fromCallable(new Callable<List<PlayRecordBean>>() {
      @Override
      public List<PlayRecordBean> call() {
        return PlayRecordRepository.getInstance().getRecent();
      }
    }).compose(SchedulerProvider.db());
  }
}
