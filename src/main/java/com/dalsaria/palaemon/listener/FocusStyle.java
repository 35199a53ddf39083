package com.dalsaria.palaemon.listener;

import com.dalsaria.palaemon.model.FocusBgRes;

/**
 * 焦点样式：获得焦点时的放大比例和焦点背景。The focus frame reads both from the focused view.
 */
public interface FocusStyle {

    float getOnFocusRatio();

    FocusBgRes getOnFocusBgRes();
}
