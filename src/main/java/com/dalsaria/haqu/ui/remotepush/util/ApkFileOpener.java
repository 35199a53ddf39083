package com.dalsaria.haqu.ui.remotepush.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 打开、删除收到的文件. An apk goes to the package installer, any other file to a viewer for its
 * type.
 */
public class ApkFileOpener {

    public static void open(Context context, File file) {
        context.startActivity(viewIntent(file));
    }

    /**
     * Whether an app on this device views the file.
     */
    public static boolean canOpen(Context context, File file) {
        return !context.getPackageManager().queryIntentActivities(viewIntent(file), 0).isEmpty();
    }

    static Intent viewIntent(File file) {
        FileTypeDetector detector = FileTypeDetector.getInstance();
        int type = detector.detectType(file);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileTypeDetector.extensionOf(file));
        if (type == FileTypeDetector.TYPE_APK || mimeType == null) {
            mimeType = detector.mimeTypeOf(type);
        }
        // NEW_TASK lets the viewer start in its own task, also from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
