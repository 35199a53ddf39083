/*
 * Builds the list of received files by listing the folder DeviceEventBus.register set, sorting it
 * newest first and turning each file into a PushFileOpenTip. FileTypeDetector gives each file a
 * type code, and that code indexes TYPE_ICONS, so the array's order must follow the codes 0 to 8.
 * An apk also gets its own app icon from ApkIconResolver.
 */
package com.dalsaria.haqu.ui.remotepush.model;

import android.content.Context;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.ui.remotepush.util.ApkIconResolver;
import com.dalsaria.haqu.ui.remotepush.util.FileTypeDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送记录：the files received from phones, read from the upload server's folder.
 */
public class RemotePushModel {

    /**
     * The icon of each type code of FileTypeDetector.
     */
    private static final int[] TYPE_ICONS = {R.mipmap.icon_local_file_app, R.mipmap.icon_local_file_pic,
            R.mipmap.icon_local_file_video, R.mipmap.icon_local_file_music, R.mipmap.icon_local_file_text,
            R.mipmap.icon_local_file_doc, R.mipmap.icon_local_file_excel, R.mipmap.icon_local_file_ppt,
            R.mipmap.icon_local_file_other_office};

    /**
     * The received files, newest first; empty before the server is registered.
     */
    public List<PushFileOpenTip> loadRecords(Context context) {
        List<PushFileOpenTip> records = new ArrayList<>();
        String directory = DeviceEventBus.getInstance().getFileDirectory();
        // The File::isFile filter drops subfolders, such as the ".parts" folder where uploads in
        // progress are written. listFiles returns null when the path is no readable folder, which
        // is handled like a null directory.
        File[] files = directory == null ? null : new File(directory).listFiles(File::isFile);
        if (files == null) {
            return records;
        }
        List<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, files);
        // Comparing b before a gives descending order: a file modified at 2000 ms comes before one
        // modified at 1000 ms.
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : sorted) {
            int type = FileTypeDetector.getInstance().detectType(file);
            PushFileOpenTip record = new PushFileOpenTip();
            record.setFileName(file.getName());
            record.setFilePath(file.getAbsolutePath());
            record.setFileType(type);
            // TYPE_UNKNOWN (-1), or any code past the array, falls back to the unknown icon;
            // "notes.xyz" has type -1.
            record.setIconRes(type >= 0 && type < TYPE_ICONS.length ? TYPE_ICONS[type] : R.mipmap.icon_local_file_unknow);
            if (type == FileTypeDetector.TYPE_APK) {
                // This can be null when the archive cannot be read, leaving the record with no app
                // icon.
                record.setAppIcon(ApkIconResolver.resolveAppIcon(context, file.getAbsolutePath()));
            }
            records.add(record);
        }
        return records;
    }
}
