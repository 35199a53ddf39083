/*
 * Pulls the joke list out of a parsed joke-list response for JokeRepository.loadJokes; one shared
 * instance is handed out.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.JokeBean;
import com.dalsaria.haqu.provider.net.http.model.JokeListBean;
import com.dalsaria.xfunc.func.XFunc1;

import java.util.List;

final class JokeExtractor implements XFunc1<JokeListBean, List<JokeBean>> {

    private static final JokeExtractor INSTANCE = new JokeExtractor();

    private JokeExtractor() {
    }

    public static XFunc1<JokeListBean, List<JokeBean>> instance() {
        return INSTANCE;
    }

    @Override
    public List<JokeBean> call(JokeListBean jokeListBean) {
        // A null bean maps to a null list instead of throwing, unlike the other extractors here.
        return jokeListBean == null ? null : jokeListBean.getJoke();
    }
}
