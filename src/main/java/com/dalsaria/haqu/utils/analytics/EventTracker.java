/*
 * Builds analytics events fluently. start() hands out an Event wrapping a fresh AnalyzeBean, and
 * the setters fill its fields and return the same Event for chaining. upload() puts the bean into
 * AnalyzeBeanCache, which sends it later.
 */
package com.dalsaria.haqu.utils.analytics;

import com.dalsaria.haqu.bean.AnalyzeBean;
import com.dalsaria.haqu.utils.AnalyzeBeanCache;

/**
 * 事件统计：事件存入 AnalyzeBeanCache，页面暂停时上报
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * 记一次按键名的事件
     */
    public void trackEvent(String key) {
        // A key-only event: every other field stays at AnalyzeBean's default.
        start().setAction(key).upload();
    }

    /**
     * 开始一条带播放信息的事件，upload 时存入缓存
     */
    public Event start() {
        return new Event();
    }

    public static class Event {

        /**
         * Each Event owns one bean, and upload stores that same object in the cache.
         */
        private final AnalyzeBean bean = new AnalyzeBean();

        public Event setAction(String action) {
            bean.action = action;
            return this;
        }

        public Event setPage(String page) {
            bean.page = page;
            return this;
        }

        public Event setTid(String tid) {
            bean.tid = tid;
            return this;
        }

        public Event setSid(String sid) {
            bean.sid = sid;
            return this;
        }

        public Event setVid(String vid) {
            bean.vid = vid;
            return this;
        }

        public Event setPosition(String position) {
            bean.position = position;
            return this;
        }

        public void upload() {
            // Nothing is sent here; the bean waits in the cache until the cache is flushed.
            AnalyzeBeanCache.getInstance().add(bean);
        }
    }
}
