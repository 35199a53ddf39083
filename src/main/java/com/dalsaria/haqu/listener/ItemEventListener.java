package com.dalsaria.haqu.listener;

import android.view.View;

/**
 * 列表项事件. Adapters report clicks, focus changes and edge keys of their items with the row
 * (parent) position, the item position, the row view and the item view. Each screen overrides
 * only the events it handles; the rest do nothing.
 */
public interface ItemEventListener {

    default void onItemClick(int parentPosition, int position, View parentView, View itemView) {
    }

    default void onItemClicked(int parentPosition, int position, View parentView, View itemView) {
    }

    default void onItemLongClick(int parentPosition, int position, View parentView, View itemView) {
    }

    default void onItemSelected(int parentPosition, int position, View parentView, View itemView) {
    }

    default void onMenuItemSelected(int parentPosition, int position, View parentView, View itemView) {
    }

    default void onItemFocusChange(int parentPosition, int position, View parentView, View itemView, boolean hasFocus) {
    }

    default void onItemFocusChanged(int parentPosition, int position, View parentView, View itemView, boolean hasFocus) {
    }

    default void onItemFocus(int parentPosition, int position, View parentView, View itemView, boolean hasFocus) {
    }

    /** Left was pressed on the first item. */
    default void onLeftEdge() {
    }

    /** Up or down was pressed in a row; the row position and the row's selected item. */
    default void onMoveUp(int parentPosition, int selectedPosition) {
    }

    default void onMoveDown(int parentPosition, int selectedPosition) {
    }

    default void onPositionChanged(int parentPosition, int position) {
    }

    default void onScrolled(int parentPosition, int position) {
    }

    default void onRangeChanged(int positionStart, int itemCount) {
    }

    default void onRangeRemoved(int positionStart, int itemCount) {
    }

    default void onRefresh() {
    }

    default void onMenuKey() {
    }
}
