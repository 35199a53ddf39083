/*
 * Turns the parsed server-time response into a boxed Long for HomeRepository.loadCurrentTime,
 * using one shared instance.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;
import com.dalsaria.xfunc.func.XFunc1;

final class CurrentTimeExtractor implements XFunc1<CurrentTimeBean, Long> {

    private static final CurrentTimeExtractor INSTANCE = new CurrentTimeExtractor();

    private CurrentTimeExtractor() {
    }

    public static XFunc1<CurrentTimeBean, Long> instance() {
        return INSTANCE;
    }

    @Override
    public Long call(CurrentTimeBean currentTimeBean) {
        // The cast converts whatever numeric type getTime returns to long before boxing.
        return (long) currentTimeBean.getTime();
    }
}
