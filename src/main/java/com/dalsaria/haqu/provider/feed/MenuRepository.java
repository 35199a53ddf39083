/*
 * Loads the full category menu as a MenuBean. It uses the same catelist request as
 * CategoryRepository.loadMenuTags, but MenuExtractor leaves the bean untouched, so no tags are
 * removed and no pictures are attached.
 */
package com.dalsaria.haqu.provider.feed;

import io.reactivex.Observable;

import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.provider.base.BaseProvider;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.HttpRequestBuilder;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;

public class MenuRepository extends BaseProvider {
    public Observable<MenuBean> loadMenu() {
        return HttpRequestBuilder
                .forUrl("http://api.example/v3/hqtv/catelist")
                .withFlags()
                .enableEncrypt()
                .withTag(this)
                .withParser(new HaQuTvBaseBeanParser(MenuBean.class))
                .execute(MenuBean.class)
                .compose(SchedulerProvider.network())
                .compose(mapBean(MenuExtractor.instance()));
    }
}
