/*
 * Prunes the category list from a MenuBean and attaches pictures, for
 * CategoryRepository.loadMenuTags. It edits the bean's own list in place through an iterator, then
 * copies the first three entries of the bean's picture list onto the first three remaining
 * categories.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.Iterator;
import java.util.List;

final class TagsExtractor implements XFunc1<MenuBean, List<MenuBean.TagsBean>> {

    private static final TagsExtractor INSTANCE = new TagsExtractor();

    private TagsExtractor() {
    }

    public static XFunc1<MenuBean, List<MenuBean.TagsBean>> instance() {
        return INSTANCE;
    }

    @Override
    public List<MenuBean.TagsBean> call(MenuBean menuBean) {
        List<MenuBean.TagsBean> tagsBean = menuBean.getCate();
        // Removing through the iterator keeps the loop valid while entries are taken out of the
        // list.
        Iterator<MenuBean.TagsBean> iterator = tagsBean.iterator();
        while (iterator.hasNext()) {
            MenuBean.TagsBean tag = iterator.next();
            // The "更多" entry is removed on every platform; "羞羞" and "影视" are removed only when
            // DeviceInfo reports the "yunos" platform.
            if ("更多".equals(tag.getName())) {
                iterator.remove();
            }
            if ("yunos".equals(DeviceInfo.getInstance().getPlatform())) {
                if ("羞羞".equals(tag.getName()) || "影视".equals(tag.getName())) {
                    iterator.remove();
                }
            }
        }
        //一级分类前三个配置一张标签图
        menuBean.getCate().get(0).setPic(menuBean.getPic().get(0).getPic());
        // This needs at least three categories left after removal and at least three pictures;
        // with fewer, get throws IndexOutOfBoundsException.
        menuBean.getCate().get(1).setPic(menuBean.getPic().get(1).getPic());
        menuBean.getCate().get(2).setPic(menuBean.getPic().get(2).getPic());
        return tagsBean;
    }
}
