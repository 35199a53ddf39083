/*
 * Reports and toggles animated focus-frame moves, and reports disabled focus.
 */
package com.dalsaria.palaemon.drawable;

/**
 * 焦点背景：焦点框是否动画移动，以及是否禁用焦点框。
 */
public interface IOnFocusBgDrawable {

    boolean isAnimated();

    void setAnimated(boolean animated);

    boolean isFocusDisabled();
}
