package com.dalsaria.haqu.ui.remotepush.base.presenter;

/**
 * Base of the remote-push presenters.
 */
public abstract class BasePresenter {
}
