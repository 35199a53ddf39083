/*
 * Holds a second-screen row's category tags and a random pick of them. bindData first removes two
 * named tabs when the device channel equals one fixed value. It then draws random indexes into the
 * filtered list and copies the matching tags into randomTags. Position i of randomIndexes
 * therefore names the tag at position i of randomTags. The setters let callers replace both picks
 * after binding.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.RandomUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentCategoryModule extends ScreenItem<HomeSecondScreenBean> {
    /**
     * The bean's category list; the filter removes entries through this list's own iterator, so it
     * works on the object the bean returned.
     */
    private List<MenuBean.TagsBean> tags;
    private List<MenuBean.TagsBean> randomTags;
    private List<Integer> randomIndexes;

    public ContentCategoryModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        tags = bean.getCate();
        // 移除items中 yunos 不显示的元素
        Iterator<MenuBean.TagsBean> iterator = tags.iterator();
        while (iterator.hasNext()) {
            MenuBean.TagsBean tag = iterator.next();
            String tabName = tag.getName();
            String channelName = DeviceInfo.getInstance().getChannel();
            if ("yunos".equals(channelName) && ("影视".equals(tabName) || "羞羞".equals(tabName))) {
                iterator.remove();
            }
        }

        randomTags = new ArrayList<>();
        // Each index is used to look up tags, so every index must fall below tags.size(). Drawing
        // them after the filter keeps that true for the shorter list.
        randomIndexes = RandomUtils.randomDistinctInts(5, tags.size());
        for (int i = 0; i < randomIndexes.size(); i++) {
            MenuBean.TagsBean randomTag = tags.get(randomIndexes.get(i));
            randomTags.add(randomTag);
        }
    }

    @Override
    public int getType() {
        return HOME_CATE;
    }

    public List<MenuBean.TagsBean> getTags() {
        return tags;
    }

    public void setRandomTags(List<MenuBean.TagsBean> randomTags) {
        this.randomTags = randomTags;
    }

    public List<MenuBean.TagsBean> getRandomTags() {
        return randomTags;
    }

    public void setRandomIndexes(List<Integer> randomIndexes) {
        this.randomIndexes = randomIndexes;
    }

    public List<Integer> getRandomIndexes() {
        return randomIndexes;
    }
}
