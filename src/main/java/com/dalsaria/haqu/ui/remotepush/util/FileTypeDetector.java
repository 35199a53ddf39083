/*
 * Maps lowercase file extensions to integer type codes, and maps a code back to a MIME type for
 * viewing. One shared map is filled once in the private constructor and only read afterwards.
 * Codes 0 to 8 are indexes into MIME_TYPES here and into TYPE_ICONS in RemotePushModel, so a new
 * code needs an entry at the same index in both arrays.
 */
package com.dalsaria.haqu.ui.remotepush.util;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件类型：tells a received file's type from its extension. The codes are the ones the file
 * lists switch on.
 */
public class FileTypeDetector {

    /**
     * -1 lies outside every array's index range, so each lookup by code falls back to a default
     * for it.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_APK = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_DOC = 5;
    public static final int TYPE_EXCEL = 6;
    public static final int TYPE_PPT = 7;
    public static final int TYPE_OTHER_OFFICE = 8;

    /**
     * The viewer type of each code, for files whose exact type the system doesn't know.
     */
    private static final String[] MIME_TYPES = {"application/vnd.android.package-archive", "image/*", "video/*",
            "audio/*", "text/plain", "application/msword", "application/vnd.ms-excel",
            "application/vnd.ms-powerpoint", "application/pdf"};

    private static final FileTypeDetector instance = new FileTypeDetector();

    /**
     * A later add would overwrite an extension that is already mapped; the lists in the
     * constructor repeat none.
     */
    private final Map<String, Integer> types = new HashMap<>();

    private FileTypeDetector() {
        add(TYPE_APK, "apk");
        add(TYPE_PICTURE, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        add(TYPE_VIDEO, "mp4", "mkv", "avi", "rmvb", "rm", "flv", "mov", "ts", "3gp", "wmv", "mpg");
        add(TYPE_MUSIC, "mp3", "wav", "flac", "aac", "ogg", "m4a", "wma", "ape");
        add(TYPE_TEXT, "txt", "log");
        add(TYPE_DOC, "doc", "docx");
        add(TYPE_EXCEL, "xls", "xlsx");
        add(TYPE_PPT, "ppt", "pptx");
        add(TYPE_OTHER_OFFICE, "pdf", "wps", "et", "dps");
    }

    public static FileTypeDetector getInstance() {
        return instance;
    }

    private void add(int type, String... extensions) {
        for (String extension : extensions) {
            types.put(extension, type);
        }
    }

    public int detectType(File file) {
        // "Movie.MKV" gives "mkv", which maps to TYPE_VIDEO (2); an unmapped extension gives
        // TYPE_UNKNOWN.
        Integer type = types.get(extensionOf(file));
        return type != null ? type : TYPE_UNKNOWN;
    }

    /**
     * The viewer type for a type code; plain bytes for an unknown file.
     */
    public String mimeTypeOf(int type) {
        // Code 8 ("pdf", "wps", "et", "dps") gives "application/pdf"; -1 gives
        // "application/octet-stream".
        return type >= 0 && type < MIME_TYPES.length ? MIME_TYPES[type] : "application/octet-stream";
    }

    static String extensionOf(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf is -1, so the whole name becomes the extension ("README" gives
        // "readme"). "a.tar.gz" gives "gz". Locale.US keeps lowercasing the same under every
        // device locale.
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }
}
