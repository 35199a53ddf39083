/*
 * Reuses the recommend row for a hot ranking built from second-screen data. bindSecondScreen
 * stores the bean, marks the hot videos, then takes the row title from the bean. Until the bean is
 * stored, getVideos returns null, because both the field and the bean are still null.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class HotRankModule extends RecommendModule {
    public static String TITLE_HOT_ROW = "热度榜";

    private HomeSecondScreenBean bean;
    private List<VideoItemBean> videos;

    public HotRankModule(@NonNull HomeFirstScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_HOT_ROW;
    }

    /**
     * The bean must be stored first, because prepareHotRank reads it from the field.
     */
    public void bindSecondScreen(HomeSecondScreenBean bean){
        this.bean = bean;
        prepareHotRank();
        setTitle(bean.getTitle5());
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public List<VideoItemBean> getVideos() {
        if (CollectionUtils.isEmpty(videos) && bean !=null) {
            videos = bean.getHot();
        }
        return videos;
    }

    /**
     * With three or fewer videos, appends an empty item flagged for random look; otherwise flags
     * index 3. It then marks indices 0 to 2 as top entries. Example: six videos give index 3 the
     * random-look flag and 0 to 2 the top flag.
     */
    private void prepareHotRank() {
        //into the HotRank module,setting the bean`s videos
        List<VideoItemBean> videos = bean.getHot();
        int size = videos.size();
        if (size <= 3) {
            VideoItemBean videoItemBean = new VideoItemBean();
            videoItemBean.setRandomLook(true);
            videos.add(videoItemBean);
        } else {
            videos.get(3).setRandomLook(true);
        }
        for (int i = 0; i < videos.size(); i++) {
            if (i <= 2) {
                VideoItemBean video = videos.get(i);
                video.setTop1(true);
            }
        }
        setVideos(videos);
    }
}
