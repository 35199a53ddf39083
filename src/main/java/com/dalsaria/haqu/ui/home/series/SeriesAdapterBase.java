package com.dalsaria.haqu.ui.home.series;

/**
 * 剧集.
 */
public class SeriesAdapterBase extends com.wangjie.seizerecyclerview.a_2 {
}
