/*
 * Holds one video entry's fields as public strings, plus three boolean flags that start false, and
 * offers getters that fall back to a default the caller gives when a field is missing.
 */
package com.dalsaria.haqu.provider.net.http.model;

import android.net.Uri;

import com.dalsaria.haqu.utils.CharSequenceUtils;

public class VideoItemBean extends HaQuTvBaseBean {

    /**
     * 相关视频id
     */
    public String id;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 网址
     */
    public String video;

    /**
     * 视频类型
     */
    public String ctype;

    /**
     * 视频预览图片
     */
    public String pic;
    /**
     * 标签
     */
    public String tag;

    private boolean isRandomLook = false;
    /**
     * 是否已观看
     */
    private boolean isWatched = false;

    private boolean isTop1 = false;

    public boolean isWatched() {
        return isWatched;
    }

    public void setWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 视频时长
     */
    public String duration;

    /**
     * 热度
     */
    public String playNum;

    /**
     * 类型
     */
    public String cate;

    public boolean isRandomLook() {
        return isRandomLook;
    }

    public void setRandomLook(boolean randomLook) {
        isRandomLook = randomLook;
    }

    public boolean isTop1() {
        return isTop1;
    }

    public void setTop1(boolean top1) {
        isTop1 = top1;
    }

    public String getVideoUrl() {
        if (video == null) {
            return null;
        }
        Uri uri = Uri.parse(video);
        if ("https".equals(uri.getScheme())) {
            return "http" + video.substring("https".length());
        }
        return video;
    }

    public String getTitle(String defaultTitle) {
        // Only null falls back here; an empty title is returned as it is, unlike the getters
        // below, which also treat empty as missing.
        return title != null ? title : defaultTitle;
    }

    public String getPlayNum(String defaultPlayNum) {
        return !CharSequenceUtils.isEmpty(playNum) ? playNum : defaultPlayNum;
    }

    public String getDuration(String defaultDuration) {
        // Both an empty value and the string "0" count as missing, so a duration of "0" yields
        // defaultDuration.
        return !CharSequenceUtils.isEmpty(duration) && !"0".equals(duration) ? duration : defaultDuration;
    }

    public String getPic(String defaultPic) {
        return !CharSequenceUtils.isEmpty(pic) ? pic : defaultPic;
    }
}
