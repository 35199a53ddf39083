/*
 * Receives category clicks, delayed category selections and content clicks from the news adapters,
 * each by position.
 */
package com.dalsaria.haqu.ui.news.listener;

import com.dalsaria.haqu.listener.ItemEventListener;

public interface NewsActionListener extends ItemEventListener {
    void onCateClicked(int i);

    void onCateFocused(int i);

    void onContentClicked(int i);
}
