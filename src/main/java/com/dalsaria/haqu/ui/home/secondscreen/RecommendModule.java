/*
 * Serves the recommended videos for a first-screen row. The list comes from the bean's rec list
 * unless setVideos supplies another, as HotRankModule does.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class RecommendModule extends ScreenItem<HomeFirstScreenBean> {
    public static final String TITLE_RECOMMEND = "重榜推荐";
    private List<VideoItemBean> recommendList;

    public RecommendModule(@NonNull HomeFirstScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_STRONG_RECOMMEND;
    }

    public void setVideos(List<VideoItemBean> videos) {
        recommendList = videos;
    }

    public List<VideoItemBean> getVideos() {
        // An empty list given to setVideos does not stick: the next call falls back to the bean's
        // rec list.
        if (CollectionUtils.isEmpty(recommendList)) {
            recommendList = getBean().getRec();
        }
        return recommendList;
    }
}
