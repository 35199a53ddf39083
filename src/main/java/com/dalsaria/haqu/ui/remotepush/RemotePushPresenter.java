/*
 * Presenter for the remote push screen. It keeps its view only through a WeakReference. The
 * constructor casts the given MvpView to RemotePushPushPushActivity, so any other view type fails,
 * and it creates its own RemotePushModel.
 */
package com.dalsaria.haqu.ui.remotepush;

import com.dalsaria.haqu.ui.remotepush.base.presenter.BasePresenter;
import com.dalsaria.haqu.ui.remotepush.model.RemotePushModel;
import com.dalsaria.mvparchitecture.view.MvpView;

import java.lang.ref.WeakReference;

public class RemotePushPresenter extends BasePresenter {
	private WeakReference<RemotePushPushPushActivity> viewRef;
	private final RemotePushModel repository;

	public RemotePushPresenter(MvpView view) {
		super();
		viewRef = new WeakReference<>((RemotePushPushPushActivity) view);
		repository = new RemotePushModel();
	}

}
