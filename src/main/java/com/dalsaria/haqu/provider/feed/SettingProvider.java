/*
 * Backs a settings list. It checks for updates over the network, builds the setting rows from
 * stored preferences and the cache size, starts an APK download, and clears cached data. The
 * update check and the row building return Observables that the caller must subscribe to.
 * requestUpdate and clearCache subscribe on their own, so their work starts as soon as they are
 * called.
 */
package com.dalsaria.haqu.provider.feed;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.download.DownloadHelper;
import com.dalsaria.haqu.provider.net.http.model.SettingBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;
import com.dalsaria.haqu.utils.common.CacheCleaner;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingProvider extends BaseProvider {

  public Observable<UpdateBean> fetchUpdate() {
    return HttpRequestBuilder.forUrl("http://api.video.example/v3/hqtv/check")
                             .withFlags().enableEncrypt()
                             .withTag(this)
                             .withParser(new HaQuTvBaseBeanParser(UpdateBean.class))
                             .execute(UpdateBean.class)
                             .compose(SchedulerProvider.net())
                             .compose(mapBean(new XFunc1<UpdateBean, UpdateBean>() {
                               @Override
                               public UpdateBean call(UpdateBean bean) {
                                 return bean;
                               }
                             }))
        ;
  }

  /**
   * The rows are built in buildSettingList on the io scheduler, since building them reads
   * preferences and computes the total cache size.
   */
  public Observable<List<SettingBean>> fetchSettings() {
    return fromCallable(new Callable<List<SettingBean>>() {
      @Override
      public List<SettingBean> call() {
        return buildSettingList();
      }
    }).compose(SchedulerProvider.io());
  }

  public void requestUpdate(final Context context, final String url) {
    fromAction(new Callable() {
      @Override
      public Object call() {
        new DownloadHelper().downloadApk(context, url);
        return null;
      }
    }).compose(SchedulerProvider.net()).subscribe(new Consumer<Void>() {
      @Override
      public void accept(Void v) {
        // nothing
      }
    });
  }

  /**
   * Clears three stores in order on the io scheduler: the app cache, every home-data row, and the
   * saved splash-ad image path, which is overwritten with an empty value.
   */
  public void clearCache(final Context context) {
    fromAction(new Callable() {
      @Override
      public Object call() {
        CacheCleaner.clearAllCache(context);
        new HomeDataRepository(HaquApplication.getInstance()).deleteAll();
        PrefsUtil.putString(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, "");
        return null;
      }
    }).compose(SchedulerProvider.io()).subscribe(new Consumer<Void>() {
      @Override
      public void accept(Void v) {
        // nothing
      }
    });
  }

  /**
   * Returns five rows in a fixed order: the player model, the total cache size, the version-update
   * row, and then two rows with empty values.
   */
  final List<SettingBean> buildSettingList() {
    List<SettingBean> list = new ArrayList<>();
    // The stored player model becomes the row's value, and the literal default is used when
    // nothing is saved.
    String model = PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, "软解");
    list.add(new SettingBean("解码模式", model));
    String totalCache = CacheCleaner.getTotalCacheSize(HaquApplication.getInstance());
    list.add(new SettingBean("清除缓存", totalCache));
    boolean isVersionUpdate = false;
    // Only a stored 1 marks an update as pending. The unset default of 0, or any other number,
    // counts as up to date.
    int needVersionUpdate = PrefsUtil.getInt(PrefsUtil.PrefKey.SETTING_VERSION_UPDATE, 0);
    if (needVersionUpdate == 1) {
      isVersionUpdate = true;
    }
    SettingBean updateSetting = new SettingBean();
    // A pending update gets the update flag and an empty value. Otherwise the flag is cleared and
    // the row shows a fixed up-to-date message.
    if (isVersionUpdate) {
      updateSetting.setUpdate(true);
      updateSetting.setValue("");
    } else {
      updateSetting.setUpdate(false);
      updateSetting.setValue("当前已是最新版本");
    }
    updateSetting.setTitle("检查新版本");
    list.add(updateSetting);
    list.add(new SettingBean("关于我们", ""));
    list.add(new SettingBean("意见反馈", ""));
    return list;
  }
}
