package com.dalsaria.palaemon.util2;

import com.dalsaria.palaemon.leanback.ItemViewHolder;

/**
 * item事件监听回调
 */
public interface ItemEventListener {
    /**
     * 执行回调
     */
    void onItemEvent(ItemViewHolder holder, int first, int second);
}
