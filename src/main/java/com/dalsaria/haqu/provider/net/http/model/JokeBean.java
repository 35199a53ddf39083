package com.dalsaria.haqu.provider.net.http.model;

/**
 * 一条笑话
 */
public class JokeBean extends HaQuTvBaseBean {
}
