/*
 * Serves the weekly topic list for a second-screen row, read from the base item's bean on first
 * use.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class HotTopicModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_HOT_SPOT = "一周话题";
    private List<HomeSecondScreenBean.TopicBean> topics;

    public HotTopicModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_HOT_SPOT;
    }

    public List<HomeSecondScreenBean.TopicBean> getTopics() {
        // An empty cache triggers a fresh read, so an empty topic list is looked up again on every
        // call.
        if (CollectionUtils.isEmpty(topics)) {
            topics = getBean().getTopic();
        }
        return topics;
    }

}
