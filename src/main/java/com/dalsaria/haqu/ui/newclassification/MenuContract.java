package com.dalsaria.haqu.ui.newclassification;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;

import java.util.List;

/**
 * 菜单契约: what MenuLoader hands the category screen.
 */
interface MenuContract {

    interface MenuPresenterView {

        /**
         * Menus loaded from the network (the first one dropped) or, failing that, from the stored
         * home tags.
         */
        void appendMenus(List<MenuBean.TagsBean> menus);

        /**
         * Neither the network nor the stored tags gave menus.
         */
        void showLoadError(String errorMessage);
    }
}
