/*
 * Wraps one list of VideoItemBean, returned by getFollow, or null if it was never set.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 随便看看：随机挑选的视频
 */
public class RandomLookBean extends HaQuTvBaseBean {

    private List<VideoItemBean> follow;

    public List<VideoItemBean> getFollow() {
        return follow;
    }
}
