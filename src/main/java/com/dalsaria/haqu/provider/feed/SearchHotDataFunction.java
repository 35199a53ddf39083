/*
 * Shared Function1 that maps a SearchHotBean to the value of its getData(); any other input makes
 * the cast throw ClassCastException.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.SearchHotBean;
import com.dalsaria.xfunc.func.Function1;

final class SearchHotDataFunction implements Function1 {
    private final static SearchHotDataFunction instance = new SearchHotDataFunction();

    private SearchHotDataFunction() {
    }

    public static Function1 getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) {
        return ((SearchHotBean) o).getData();
    }
}
