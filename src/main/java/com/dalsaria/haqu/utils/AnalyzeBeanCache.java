/*
 * Holds analytics events for the whole process. add and flush share one lock, so an event added
 * from another thread cannot slip in while flush hands the set over.
 */
package com.dalsaria.haqu.utils;

import com.dalsaria.haqu.bean.AnalyzeBean;
import com.dalsaria.haqu.provider.net.http.api.HttpApi;

import java.util.TreeSet;

/**
 * 统计事件缓存：事件先存在这里，页面暂停时一次上报
 */
public class AnalyzeBeanCache {

    private static final AnalyzeBeanCache instance = new AnalyzeBeanCache();

    /**
     * A TreeSet with natural ordering: AnalyzeBean must be Comparable, and events that compare
     * equal are kept once.
     */
    private final TreeSet<AnalyzeBean> beans = new TreeSet<>();

    private AnalyzeBeanCache() {
    }

    public static AnalyzeBeanCache getInstance() {
        return instance;
    }

    public synchronized void add(AnalyzeBean bean) {
        beans.add(bean);
    }

    /**
     * 上报缓存的事件；HttpApi.reportAnalyze 取走后清空集合
     */
    public synchronized void flush() {
        if (!beans.isEmpty()) {
            HttpApi.reportAnalyze(this, beans);
        }
    }
}
