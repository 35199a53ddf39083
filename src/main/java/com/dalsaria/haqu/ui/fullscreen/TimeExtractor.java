package com.dalsaria.haqu.ui.fullscreen;

import b.a.d.e;

import com.dalsaria.haqu.provider.net.http.model.CurrentTimeBean;

/**
 * Maps a server time response to its time value. The input must be a CurrentTimeBean or the cast
 * throws.
 */
final class TimeExtractor implements e {

    private static final TimeExtractor INSTANCE = new TimeExtractor();

    private TimeExtractor() {
    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        CurrentTimeBean response = (CurrentTimeBean) o;
        return response.getTime();
    }
}
