/*
 * Screen for remote push that stays lit while open and shows push records through two viewers. It
 * wires a device presenter whose broadcasts refresh the record list, and it acts as the records
 * viewer's listener to install or open pushed APK files. It also subscribes to ErrorEvent codes
 * from the global event bus and turns them into toasts on the main thread. onDestroy detaches the
 * presenter and releases the event subscription.
 */
package com.dalsaria.haqu.ui.remotepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import io.reactivex.Flowable;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.event.ErrorEvent;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.ui.remotepush.base.view.RemotePushBaseActivity;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.device.RemotePushDevicePresenter;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;
import com.dalsaria.haqu.ui.remotepush.viewer.withoutrecord.RemotePushWithoutRecordsViewer;
import com.dalsaria.haqu.ui.remotepush.viewer.withrecord.RemotePushPushWithRecordsViewer;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.xfunc.utils.RxUtils;

import java.io.File;
import java.util.List;

/**
 * 远程推送
 */
public class RemotePushPushPushActivity extends RemotePushBaseActivity implements RemotePushDevicePresenter.RemotePushDeviceListener, RemotePushPushWithRecordsViewer.RecordsViewerListener {

	private RemotePushPushWithRecordsViewer recordsViewer;
	private RemotePushWithoutRecordsViewer withoutRecordsViewer;
	private RemotePushDevicePresenter presenter;

	private Flowable<ErrorEvent> subscription;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_push);

		// Its constructor casts its argument to this activity type.
		new RemotePushPresenter(this);

		//防止屏幕变暗
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
		subscribeData();
	}

	/**
	 * Must run after setContentView, since both viewers are looked up from the inflated layout.
	 */
	private void initViews() {
		recordsViewer = findViewById(R.id.activity_remote_push_with_record_viewer);
		withoutRecordsViewer = findViewById(R.id.activity_remote_push_without_record_viewer);

		recordsViewer.setOnRemotePushWithRecordsViewerListener(this);

		presenter = new RemotePushDevicePresenter();
		presenter.attach(this);
		// The activity is both attached as the presenter's view and registered as its listener, so
		// presenter events arrive at onReceive.
		presenter.setListener(this);
	}

	private void subscribeData() {
		subscription = EventBus.getInstance().observe(ErrorEvent.class);
		subscription.map(errorEvent -> errorEvent.getErrorCode())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(val -> showError(val));
	}

	private void showError(Integer errorCode) {
		String msg = "";
		switch (errorCode) {
			case 1:
				break;
			case 2:
				// Code 2 only records an analytics event and returns without showing a toast.
				EventTracker.getInstance().trackEvent("sousuo_shipin");
				return;
			case 3:
				msg = "SD卡空间不足";
				break;
			case 4:
				// Code 4 and any unlisted code show the same generic unknown-error message.
				msg = "未知错误";
				break;
			default:
				msg = "未知错误";
				break;
		}
		ToastUtils.showToast(this, msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null)
			presenter.detach(this);
		// Unregisters the ErrorEvent observer from the bus so it no longer reaches this activity
		// after destruction.
		RxUtils.dispose(subscription, disposable -> EventBus.getInstance().unregister(ErrorEvent.class, disposable));
	}

	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		// Any device broadcast triggers a full reload of the records list.
		recordsViewer.refreshRecords();
	}

	@Override
	public void onRecordsLoaded(List<PushFileOpenTip> tips) {
		onRecordsEmpty(tips);
	}

	@Override
	public void onRecordsEmpty(List<PushFileOpenTip> tips) {
	}

	@Override
	public void installApk(PushFileOpenTip fileOpenTip) {
		Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file path is turned into a file Uri and tagged with the APK MIME type, so the system
		// installer can handle it.
		intent.setDataAndType(Uri.fromFile(new File(fileOpenTip.getFilePath())),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void postDeviceEvent(PushFileOpenTip fileOpenTip) {
		// Hands the tip to the device event bus, not the general EventBus used for errors.
		DeviceEventBus.getInstance().post(fileOpenTip);
	}

	@Override
	public void openApk(PushFileOpenTip fileOpenTip) {
		ApkFileOpener.open(this, new File(fileOpenTip.getFilePath()));
	}

}
