/*
 * Splits a second-screen bean into eleven section modules while the base constructor runs, and
 * exposes each one through a getter. Ten of them are built from the bean and titled by calling
 * setTitleForType with their own type. The hot-rank module is instead built with null and then
 * given the bean through bindSecondScreen. Getters are keyed by module type rather than by field
 * name: for example, getGameModule returns rankData and getHotChannelModule returns gameData.
 */
package com.dalsaria.haqu.ui.home.screen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.secondscreen.ContentCategoryModule;
import com.dalsaria.haqu.ui.home.secondscreen.DocumentaryModule;
import com.dalsaria.haqu.ui.home.secondscreen.FilmReviewModule;
import com.dalsaria.haqu.ui.home.secondscreen.FunnyModule;
import com.dalsaria.haqu.ui.home.secondscreen.GameModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotChannelModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotRankModule;
import com.dalsaria.haqu.ui.home.secondscreen.HotTopicModule;
import com.dalsaria.haqu.ui.home.secondscreen.LifeModule;
import com.dalsaria.haqu.ui.home.secondscreen.SeductiveModule;
import com.dalsaria.haqu.ui.home.secondscreen.SmallVideoModule;

public class SecondScreenItem extends ScreenItem<HomeSecondScreenBean> {

    public SecondScreenItem(@NonNull HomeSecondScreenBean bean) {
        super(bean);
    }

    /**
     * Runs inside super(bean), before this class's constructor body; each module gets its title
     * right after it is created.
     */
    @Override
    public void bindData(HomeSecondScreenBean data) {
        // 影评线上
        rowData = new FilmReviewModule(data);
        rowData.setTitleForType(rowData.getType());
        // 热播频道
        gameData = new HotChannelModule(data);
        gameData.setTitleForType(gameData.getType());
        // 小视频
        extraData = new SmallVideoModule(data);
        extraData.setTitleForType(extraData.getType());
        // 纪录片
        liveData = new DocumentaryModule(data);
        liveData.setTitleForType(liveData.getType());
        // 热搜榜
        hotSpotData = new HotRankModule(null);
        hotSpotData.bindSecondScreen(data);
        // 生活
        carouselData = new LifeModule(data);
        carouselData.setTitleForType(carouselData.getType());
        // 游戏
        rankData = new GameModule(data);
        rankData.setTitleForType(rankData.getType());
        // 搞笑
        channelData = new FunnyModule(data);
        channelData.setTitleForType(channelData.getType());
        // 诱惑
        filmData = new SeductiveModule(data);
        filmData.setTitleForType(filmData.getType());
        // 近期热点
        recommendData = new HotTopicModule(data);
        recommendData.setTitleForType(recommendData.getType());
        // 分类推荐
        bannerData = new ContentCategoryModule(data);
        bannerData.setTitleForType(bannerData.getType());
    }

    @Override
    public int getType() {
        return HOME_SECOND_SCREEN;
    }

    /**
     * These fields have no initializers; any initializer would run after super(bean) returns and
     * overwrite what bindData assigned.
     */
    private FilmReviewModule rowData;
    private HotChannelModule gameData;
    private SmallVideoModule extraData;
    private DocumentaryModule liveData;
    private HotRankModule hotSpotData;
    private LifeModule carouselData;
    private GameModule rankData;
    private FunnyModule channelData;
    private SeductiveModule filmData;
    private HotTopicModule recommendData;
    private ContentCategoryModule bannerData;

    public FilmReviewModule getFilmReviewModule() {
        return rowData;
    }

    public HotChannelModule getHotChannelModule() {
        return gameData;
    }

    public DocumentaryModule getDocumentaryModule() {
        return liveData;
    }

    public HotRankModule getHotRankModule() {
        return hotSpotData;
    }

    public LifeModule getLifeModule() {
        return carouselData;
    }

    public GameModule getGameModule() {
        return rankData;
    }

    public FunnyModule getFunnyModule() {
        return channelData;
    }

    public SeductiveModule getSeductiveModule() {
        return filmData;
    }

    public HotTopicModule getHotTopicModule() {
        return recommendData;
    }

    /**
     * Returns the content-category module held in bannerData; the documentary module comes from
     * getDocumentaryModule.
     */
    public ContentCategoryModule getLiveData() {
        return bannerData;
    }

    public SmallVideoModule getSmallVideoModule() {
        return extraData;
    }

}
