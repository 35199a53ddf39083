/*
 * Keeps the bean's small video entries for a second-screen row, set by bindData.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSmallVideoModularBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class SmallVideoModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_SMALL_VIDEO = "小视频";
    private List<HomeSmallVideoModularBean.SmallVideo> smallVideos;

    public SmallVideoModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        List<HomeSmallVideoModularBean.SmallVideo> xsp = bean.getXsp();
        // Only a non-empty list replaces the field. An empty result leaves smallVideos as before,
        // null on the first bind, so getSmallVideos can return null.
        if (!CollectionUtils.isEmpty(xsp)) {
            this.smallVideos = xsp;
        }
    }

    @Override
    public int getType() {
        return HOME_SMALL_VIDEO;
    }

    public List<HomeSmallVideoModularBean.SmallVideo> getSmallVideos() {
        return smallVideos;
    }
}
