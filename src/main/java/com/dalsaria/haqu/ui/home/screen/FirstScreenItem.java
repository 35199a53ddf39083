/*
 * Wraps a first-screen bean and splits it into three section modules (a carousel, a news block and
 * a recommend block), each titled from its own type through the base class's title lookup. The
 * modules are built while the base constructor runs, so the getters return them as soon as the
 * object exists.
 */
package com.dalsaria.haqu.ui.home.screen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.home.secondscreen.NewsModule;
import com.dalsaria.haqu.ui.home.secondscreen.RecommendModule;
import com.dalsaria.haqu.ui.home.secondscreen.RollPlayModule;

public class FirstScreenItem extends ScreenItem<HomeFirstScreenBean> {

    // 轮播图
    private RollPlayModule mainData;
    // 今日头条 含 专题、头部滚动
    private NewsModule subData;
    // 强烈推荐
    private RecommendModule extraData;

    public FirstScreenItem(@NonNull HomeFirstScreenBean bean) {
        super(bean);
    }

    /**
     * Called from the ScreenItem constructor before this class's constructor body runs; the three
     * fields have no initializers, so what is assigned here is not reset afterwards.
     */
    @Override
    public void bindData(HomeFirstScreenBean data) {
        mainData = new RollPlayModule(data);
        mainData.setTitleForType(mainData.getType());

        subData = new NewsModule(data);
        subData.setTitleForType(subData.getType());

        extraData = new RecommendModule(data);
        extraData.setTitleForType(extraData.getType());
    }

    @Override
    public int getType() {
        return HOME_FIRST_SCREEN;
    }

    public RollPlayModule getRollModule() {
        return mainData;
    }

    public NewsModule getNewsModule() {
        return subData;
    }

    public RecommendModule getRecommendModule() {
        return extraData;
    }

}
