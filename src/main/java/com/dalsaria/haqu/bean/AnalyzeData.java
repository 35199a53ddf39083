/*
 * Upload body: parameters sorted by key, and events kept in creation order.
 */
package com.dalsaria.haqu.bean;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 统计上报的请求体：公共参数和事件列表
 */
public class AnalyzeData {

    public TreeMap<String, String> publicParams;

    public TreeSet<AnalyzeBean> data;
}
