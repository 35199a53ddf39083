/*
 * Wraps one int server timestamp in seconds, readable only through getTime.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 服务器时间（秒）
 */
public class CurrentTimeBean extends HaQuTvBaseBean {

    private int time;

    public int getTime() {
        return time;
    }
}
