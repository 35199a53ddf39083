/*
 * Reuses GameModule's two-way split under the documentary type, so the inherited bindData reads
 * the bean's record list instead of games.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;

public class DocumentaryModule extends GameModule {
    public static final String TITLE_DOCUMENTARY = "纪实";

    public DocumentaryModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_DOCUMENTARY;
    }

}
