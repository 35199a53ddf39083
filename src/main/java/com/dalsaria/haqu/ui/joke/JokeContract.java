/*
 * Declares what a joke screen must offer: messages, a clock string and a list of jokes.
 */
package com.dalsaria.haqu.ui.joke;

import com.dalsaria.haqu.provider.net.http.model.JokeBean;

import java.util.List;

public interface JokeContract {
    interface JokeView {
        void showMessage(String message);
        void showTime(String time);
        void showJokes(List<JokeBean> jokeList);
    }
}
