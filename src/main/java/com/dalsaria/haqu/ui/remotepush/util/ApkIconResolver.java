package com.dalsaria.haqu.ui.remotepush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 安装包图标：the icon of the app inside an apk file.
 */
public class ApkIconResolver {

    /**
     * The app's icon, or null when the file is no readable apk.
     */
    public static Drawable resolveAppIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // The archive's resources are found only through these two paths.
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        return appInfo.loadIcon(pm);
    }
}
