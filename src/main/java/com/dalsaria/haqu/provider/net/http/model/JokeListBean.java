/*
 * Wraps a page of JokeBean items; JokeBean itself declares no fields.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 笑话列表（分页）
 */
public class JokeListBean extends HaQuTvBaseBean {

    private List<JokeBean> joke;

    public List<JokeBean> getJoke() {
        return joke;
    }
}
