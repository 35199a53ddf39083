/*
 * Holds one list of short entries for a second-screen row, choosing which list of the bean to read
 * from getType.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;

import java.util.List;

public class FunnyModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_FUNNY = "搞笑";
    private List<HomeSecondScreenBean.FunnyBean> funnyList;

    public FunnyModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        // SeductiveModule overrides getType, so this same bindData reads getFunny here and
        // getBeauty in that subclass; any other type leaves funnyList unset.
        switch (getType()) {
            case HOME_FUNNY:
                setFunnyList(bean.getFunny());
                break;
            case HOME_SEDUCTIVE:
                setFunnyList(bean.getBeauty());
                break;
        }
    }

    @Override
    public int getType() {
        return HOME_FUNNY;
    }

    public void setFunnyList(List<HomeSecondScreenBean.FunnyBean> funnyList) {
        this.funnyList = funnyList;
    }

    public List<HomeSecondScreenBean.FunnyBean> getFunnyList() {
        return funnyList;
    }

}
