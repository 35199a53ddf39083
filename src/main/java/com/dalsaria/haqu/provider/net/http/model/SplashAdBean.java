/*
 * Holds a picture string and a nested countdown config whose two values are both strings, so
 * callers compare on with "0" and parse time into a number themselves.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 开机广告图和答题倒计时配置
 */
public class SplashAdBean extends HaQuTvBaseBean {

    private String pic;

    private cdInfoBean cdInfo;

    public String getPic() {
        return pic;
    }

    public cdInfoBean getCdInfo() {
        return cdInfo;
    }

    /**
     * on 为 "0" 时不显示倒计时；time 为倒计时时长（毫秒）
     */
    public static class cdInfoBean extends HaQuTvBaseBean {

        private String on;

        private String time;

        public String getOn() {
            return on;
        }

        public String getTime() {
            return time;
        }
    }
}
