/*
 * Serves two first-screen lists, today's news and the specials taken from the bean's hot series.
 * Each list is loaded from the base item's bean on first call and cached in its own field.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class NewsModule extends ScreenItem<HomeFirstScreenBean> {
    private List<HomeFirstScreenBean.TodaynewsBean> todayNews;
    private List<HomeFirstScreenBean.SpecialBean> specials;

    public NewsModule(@NonNull HomeFirstScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_TODAY_NEWS;
    }

    public List<HomeFirstScreenBean.TodaynewsBean> getTodayNews() {
        // Each list is read again from the bean while its cache is empty, so an empty result is
        // never kept as final.
        if (CollectionUtils.isEmpty(todayNews)) {
            todayNews = getBean().getTodaynews();
        }

        return todayNews;
    }

    public List<HomeFirstScreenBean.SpecialBean> getSpecials() {
        if (CollectionUtils.isEmpty(specials)) {
            specials = getBean().getHotserie();
        }

        return specials;
    }
}
