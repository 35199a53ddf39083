/*
 * Keeps the bean's life entries for a second-screen row, set by bindData.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class LifeModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_LIFE = "生活";
    private List<HomeSecondScreenBean.LifeBean> lifeList;

    public LifeModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        List<HomeSecondScreenBean.LifeBean> life = bean.getLife();
        // An empty list is not stored, so lifeList keeps its earlier value. That value is null
        // until a non-empty list arrives, so callers of getLifeList must handle null.
        if (!CollectionUtils.isEmpty(life)) {
            this.lifeList = life;
        }
    }

    @Override
    public int getType() {
        return HOME_LIFE;
    }

    public List<HomeSecondScreenBean.LifeBean> getLifeList() {
        return lifeList;
    }
}
