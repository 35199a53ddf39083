/*
 * Application entry point that, on creation, stores itself as a static instance and initialises
 * channel, layout scaling, HTTP, statistics and player settings. It then starts listening for
 * remote push events. onCreate runs this setup in a fixed order after the parent's onCreate, and
 * adds HTTP logging only when AppConfig.debug is true. The push listener turns errors into
 * ErrorEvent posts plus error reports, reports the size of each received file, and shows a toast
 * for file-open tips.
 */
package com.dalsaria.haqu;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dalsaria.haqu.bean.UploadFileSizeBean;
import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.core.data.net.http.config.HttpSetup;
import com.dalsaria.haqu.event.ErrorEvent;
import com.dalsaria.haqu.provider.net.http.api.HttpApi;
import com.dalsaria.haqu.ui.remotepush.model.PushFileInfo;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.ui.remotepush.server.event.RemotePushListener;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.device.ChannelIdUtil;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.screen.ViewLayoutUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.statistics.StatisticsUtil;
import com.dalsaria.hqplayer.PlayerConfig;
import com.dalsaria.www.okhttp.listener.LogListener;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.zenith.library.application.ZenithApplication;

import org.apache.commons.fileupload.FileUploadBase;

public class HaquApplication extends ZenithApplication {

	/**
	 * Set in onCreate and read through getInstance.
	 */
	private static HaquApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so any getInstance call made during the setup below gets this object
		// instead of building a new one.
		instance = this;
		ChannelIdUtil.init(this);
		ViewLayoutUtils.init();
		ScaleUtils.init(this);
		OkHttpClientManager.initClient(this);
		HttpSetup.init();
		StatisticsUtil.getInstance().init(this);
		if (AppConfig.debug) {
			// Attached only when debugging; each OkHttp message goes to logcat under the
			// class-name tag.
			OkHttpClientManager.setLogListener(
					new LogListener() {
						@Override
						public void log(String msg) {
							android.util.Log.d("HaquApplication", msg);
						}
					}
			);
		}
		//初始化播放器解码方式
		initPlayerDecoder();
		//初始化接收远程播放推送
		initRemotePush();
	}

	@Override
	public String getChannel() {
		// Always returns the same literal channel name.
		return "pptv";
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext, because it needs the base context, and before
		// onCreate, so classes in secondary dex files can load during startup.
		MultiDex.install(this);
	}

	/**
	 * 初始化播放器解码方式
	 */
	private void initPlayerDecoder() {
		// Looping is turned off whatever mode is stored.
		PlayerConfig.getInstance().setLooping(false);
		// With no stored preference the first mode is used. In that mode width 981 and height 358
		// are set. The second mode sets only width 178 and leaves height as PlayerConfig had it.
		// Any other stored string changes neither.
		String model = PrefsUtil.get(PrefsUtil.PrefKey.PLAYER_MODEL, "软解");
		switch (model) {
			case "软解":
				PlayerConfig.getInstance().setWidth(981);
				PlayerConfig.getInstance().setHeight(358);
				break;
			case "硬解":
				PlayerConfig.getInstance().setWidth(178);
				break;
			default:
				break;
		}
	}


	public static HaquApplication getInstance() {
		// If onCreate has not run yet, a plain HaquApplication is constructed and cached here; a
		// later onCreate replaces it with the running application.
		if (instance == null) {
			instance = new HaquApplication();
		}
		return instance;
	}


	/**
	 * 初始化接收远程播放推送
	 */
	private void initRemotePush() {
		// Registered with this application as context; the callbacks below cover port clashes,
		// errors, file info and file-open tips.
		DeviceEventBus.getInstance().register(this, new RemotePushListener() {

			@Override
			public void onPortIsUsed() {
				// getClass() here is the anonymous listener's class, not HaquApplication.
				Log.d("kjw", getClass().getName() + "---------------onPortIsUsed");
			}

			@Override
			public void onError(Exception e) {
				Log.d("kjw", getClass().getName() + "---------------" + e.getMessage());
				// Upload I/O failures post ErrorEvent code 3 and every other exception posts code
				// 2; both cases are then reported.
				if (e instanceof FileUploadBase.IOFileUploadException){
					EventBus.getInstance().post(new ErrorEvent(3));
				}else {
					EventBus.getInstance().post(new ErrorEvent(2));
				}
				// this is the listener object rather than the application; the full stack trace is
				// sent as text.
				HttpApi.reportError(this, Log.getStackTraceString(e));
			}

			// Plain messages are received but not acted on; a stored file's size is reported.
			@Override
			public void onMessage(String message) {
			}

			@Override
			public void onFileInfo(PushFileInfo file) {
				// The file size is sent as a decimal string together with the device id.
				HttpApi.uploadFile(this, new UploadFileSizeBean(DeviceInfo.getInstance().getDeviceId(), String.valueOf(file.getFileSize())));
			}

			@Override
			public void onFileOpenTip(PushFileOpenTip tip) {
				// The toast context comes from getInstance, and the message text is fixed.
				ToastUtils.showToast(HaquApplication.getInstance(), "请确认本地有打开此文件的APP");
				//本地显示提示文字
			}
		});
	}

}
