package com.dalsaria.mvparchitecture.view;

/**
 * The view side of a presenter: a screen that a presenter is made for.
 */
public interface MvpView {
}
