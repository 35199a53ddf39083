/*
 * One analytics event with public string fields. Each instance takes the next number from a shared
 * atomic counter when it is created, and compareTo orders events by that number.
 */
package com.dalsaria.haqu.bean;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一条统计事件。按产生的先后排序，上报时放在 TreeSet 里。
 */
public class AnalyzeBean implements Comparable<AnalyzeBean> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public String action;

    public String page;

    public String tid;

    public String sid;

    public String vid;

    public String position;

    private transient long sequence = SEQUENCE.incrementAndGet();

    @Override
    public int compareTo(AnalyzeBean other) {
        return Long.compare(sequence, other.sequence);
    }
}
