/*
 * Two download helpers: one hands an APK download to the system DownloadManager and records its
 * id, the other fetches an image through Glide's cache and stores the resulting file path in
 * preferences.
 */
package com.dalsaria.haqu.provider.net.http.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;

import java.io.File;

public class DownloadHelper {

    public void downloadApk(Context context, String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                .DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                                  "appmarket.apk");
        request.setDescription("应用市场新版本下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        // enqueue returns at once; the download runs in the system service, and the returned id
        // identifies it there.
        long id = downloadManager.enqueue(request);
        Log.e("hll", "开始下载");
        // 保存id到 SharedPreferences
        SharedPreferences sPreferences = context.getSharedPreferences("download_complete",
                                                                      Context.MODE_PRIVATE);
        // The id is written under a fixed key, so each new call overwrites the id saved by the
        // previous one.
        sPreferences.edit().putLong("download_id", id).apply();
    }

    public void cacheSplashImage(String picUrl) {
        try {
            // get() blocks the calling thread until Glide has the file; Integer.MIN_VALUE for both
            // sizes asks for the original size, not a resized copy.
            File file = (File) Glide.with(HaquApplication.getInstance())
                                    .load(picUrl)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();

            // This is reached only on success; on any exception the stored path keeps its old
            // value.
            PrefsUtil.put(PrefsUtil.PrefKey.SPLASH_AD_PIC_PATH, file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
