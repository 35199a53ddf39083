/*
 * Loads the home first and second screens and the server time. Each screen loader fetches and
 * parses a bean, filters out null, and maps it through buildFirstScreen or buildSecondScreen,
 * which also stores the built item in the home-data table through saveViewModel. The cached
 * loaders later read those rows back through the Cached*ScreenSupplier callables on the database
 * scheduler. A successful network load therefore refreshes what a later cached load returns.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.api.ApiUrls;
import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;

public class HomeRepository extends BaseProvider {

    /**
     * Emits the server time as a Long through CurrentTimeExtractor.
     */
    public Observable<Long> loadCurrentTime() {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/public/gettime")
                .withFlags().enableEncrypt()
                .withTag(this)
                .withParser(new HaQuTvBaseBeanParser(CurrentTimeBean.class))
                .execute(CurrentTimeBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(CurrentTimeExtractor.instance()));
    }

    /**
     * Unlike the other requests, enableEncrypt is called before withFlags here.
     */
    public Observable<FirstScreenItem> loadFirstScreen() {
        return HttpRequestBuilder
                .forUrl(ApiUrls.selection1Url)
                .enableEncrypt()
                .withFlags()
                .withTag(this)
                .withParser(new HaQuTvBaseBeanParser(HomeFirstScreenBean.class))
                .execute(HomeFirstScreenBean.class)
                .compose(SchedulerProvider.network())
                .filter(FirstScreenNonNullFilter.instance())
                .compose(mapBean(FirstScreenMapper.of(this)));
    }

    /**
     * Writes to the database during mapping, keyed by the item's type as a string, so a built item
     * is saved whether or not the subscriber is still listening.
     */
    FirstScreenItem buildFirstScreen(HomeFirstScreenBean homeFirstScreen) {
        FirstScreenItem firstScreenItem = new FirstScreenItem(homeFirstScreen);
        // The cached first-screen read looks up id 1, so that lookup only finds this item when the
        // type and id match.
        saveViewModel(firstScreenItem, String.valueOf(firstScreenItem.getType()));
        return firstScreenItem;
    }

    public Observable<SecondScreenItem> loadSecondScreen() {
        return HttpRequestBuilder
                .forUrl(ApiUrls.selection2Url)
                .enableEncrypt()
                .withFlags().withTag(this)
                .withParser(new HaQuTvBaseBeanParser(HomeSecondScreenBean.class))
                .execute(HomeSecondScreenBean.class)
                .compose(SchedulerProvider.network())
                .filter(SecondScreenNonNullFilter.instance())
                .compose(mapBean(SecondScreenMapper.of(this)));
    }

    /**
     * Mirrors buildFirstScreen for the second screen; the cached read looks up id 2.
     */
    SecondScreenItem buildSecondScreen(HomeSecondScreenBean homeSecondScreen) {
        SecondScreenItem secondScreenItem = new SecondScreenItem(homeSecondScreen);
        saveViewModel(secondScreenItem, String.valueOf(secondScreenItem.getType()));
        return secondScreenItem;
    }

    /**
     * Emits the stored first screen, or null when none has been saved, as decided by
     * CachedFirstScreenSupplier.
     */
    public Observable<FirstScreenItem> loadCachedFirstScreen() {
        return fromCallable(CachedFirstScreenSupplier.instance()).compose(SchedulerProvider.database());
    }

    public Observable<SecondScreenItem> loadCachedSecondScreen() {
        return fromCallable(CachedSecondScreenSupplier.instance()).compose(SchedulerProvider.database());
    }

    /**
     * Each save wraps the item in a new HomeDataVM with the given id; what happens to an existing
     * row with the same id is up to HomeDataRepository.save.
     */
    public void saveViewModel(ScreenItem vm, String vmId) {
        HomeDataVM homeDataVM = new HomeDataVM();
        homeDataVM.setVm(vm);
        homeDataVM.setVmId(vmId);
        HomeDataRepository repository =
                new HomeDataRepository(HaquApplication.getInstance());
        repository.save(homeDataVM);
    }

}
