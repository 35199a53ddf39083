/*
 * Identity mapper that lets MenuRepository emit the parsed MenuBean through mapBean without
 * changes, using one shared instance.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.xfunc.func.XFunc1;

final class MenuExtractor implements XFunc1<MenuBean, MenuBean> {

    private static final MenuExtractor INSTANCE = new MenuExtractor();

    private MenuExtractor() {
    }

    public static XFunc1<MenuBean, MenuBean> instance() {
        return INSTANCE;
    }

    @Override
    public MenuBean call(MenuBean menuBean) {
        return menuBean;
    }
}
