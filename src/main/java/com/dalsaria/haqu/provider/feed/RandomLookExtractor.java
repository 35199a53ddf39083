/*
 * Pulls the follow list out of a parsed RandomLookBean for
 * ClassificationRepository.loadFollowedVideos, using one shared instance.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.RandomLookBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

final class RandomLookExtractor implements XFunc1<RandomLookBean, List<VideoItemBean>> {

    private static final RandomLookExtractor INSTANCE = new RandomLookExtractor();

    private RandomLookExtractor() {
    }

    public static XFunc1<RandomLookBean, List<VideoItemBean>> instance() {
        return INSTANCE;
    }

    @Override
    public List<VideoItemBean> call(RandomLookBean randomLookBean) {
        // A null bean throws NullPointerException here.
        return randomLookBean.getFollow();
    }
}
