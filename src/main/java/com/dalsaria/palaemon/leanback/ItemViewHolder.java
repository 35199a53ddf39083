package com.dalsaria.palaemon.leanback;

import android.view.KeyEvent;

/**
 * The key contract of a grid view: BaseGridView implements it, so the listeners below are the
 * grid's listeners and util2.ItemEventListener receives the grid itself.
 */
public interface ItemViewHolder {

    /**
     * 列表及其子视图都没有处理的按键。返回 true 表示消费。
     */
    interface OnUnhandledKeyListener {
        boolean onUnhandledKey(KeyEvent event);
    }

    /**
     * 按键事件回调。返回 true 表示消费。
     */
    interface OnKeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }
}
