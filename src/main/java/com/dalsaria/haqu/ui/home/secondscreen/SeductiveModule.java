/*
 * Changes only the type, which makes the inherited FunnyModule bindData fill funnyList from the
 * bean's beauty list.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;

public class SeductiveModule extends FunnyModule {
    public static final String TITLE_SEDUCTIVE = "养眼";

    public SeductiveModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_SEDUCTIVE;
    }

}
