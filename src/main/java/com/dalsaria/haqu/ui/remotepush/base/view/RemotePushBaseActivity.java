package com.dalsaria.haqu.ui.remotepush.base.view;

import android.app.Activity;

import com.dalsaria.mvparchitecture.view.MvpView;

/**
 * Base of the remote-push screens: an activity that is its presenter's view.
 */
public abstract class RemotePushBaseActivity extends Activity implements MvpView {
}
