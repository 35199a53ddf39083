/*
 * Supplies the category menu, the home tags, the search hot words and the hot channels to the UI
 * as Observables. Network loaders build an encrypted request tagged with this provider, parse it
 * into a response bean, move it onto the network scheduler, and reduce the bean with a mapper
 * through mapBean. Database loaders wrap a blocking lookup in fromCallable and run it on the
 * database scheduler.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.db.dao.HomeTagRepository;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.provider.db.model.HomeTagBean;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.api.ApiUrls;
import com.dalsaria.haqu.provider.net.http.model.HomeHotChannelModularBean;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean;
import com.dalsaria.haqu.ui.home.secondscreen.HotChannelModule;

import java.util.List;

public class CategoryRepository extends BaseProvider {

    //分类标签
    public Observable<List<MenuBean.TagsBean>> loadMenuTags() {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/catelist")
                .withFlags().enableEncrypt().withTag(this)
                .withParser(new HaQuTvBaseBeanParser(MenuBean.class))
                .execute(MenuBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(TagsExtractor.instance()));
    }
    //首页分类 数据库
    public Observable<List<HomeTagBean>> loadHomeTags(){
        // Reads the top tags from the local HomeTagRepository singleton and makes no network call.
        return fromCallable(() -> HomeTagRepository.getInstance().getTopTags())
                .compose(SchedulerProvider.database());
    }
    //搜索的热词
    public Observable<List<SearchHotBean.SearchHotItemBean>> loadSearchHot() {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/searchkey")
                .withFlags().enableEncrypt().withTag(this)
                .withParser(new HaQuTvBaseBeanParser(SearchHotBean.class))
                .execute(SearchHotBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(SearchHotDataFunction.getInstance()));
    }


    //获取本地数据
    public Observable<List<HomeHotChannelModularBean.HotChannel>> loadHotChannels() {
        //获取本地缓存的
        return fromCallable(() -> {
            // Row 50 of the home-data table holds the cached hot-channel module; the result is
            // null when that row is missing, holds no view model, or holds another ScreenItem
            // type.
            HomeDataVM vm = new HomeDataRepository(HaquApplication.getInstance()).getById(50);
            return vm != null && vm.getVm() != null && vm.getVm() instanceof HotChannelModule
                    ? ((HotChannelModule) vm.getVm()).getHotChannels() : null;
        }).compose(SchedulerProvider.database());
    }

    /**
     * Fetches hot channels from the server; nothing in this chain writes them into row 50, so
     * loadHotChannels only sees what other code stored.
     */
    public Observable<List<HomeHotChannelModularBean.HotChannel>> loadHotChannelModular() {
        return HttpRequestBuilder
                .forUrl(ApiUrls.hotChannelUrl)
                .withFlags().enableEncrypt().withTag(this)
                .withParser(new HaQuTvBaseBeanParser(HomeHotChannelModularBean.class))
                .execute(HomeHotChannelModularBean.class)
                .compose(SchedulerProvider.network())
                .filter((Predicate<HomeHotChannelModularBean>) bean -> bean != null)
                .compose(mapBean(HotChannelMapper.getInstance()));
    }

}
