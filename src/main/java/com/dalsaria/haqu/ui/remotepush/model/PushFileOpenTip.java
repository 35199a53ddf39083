package com.dalsaria.haqu.ui.remotepush.model;

import android.graphics.drawable.Drawable;

/**
 * A received file as the lists show it: its path, name (the title), type code, and icon (the
 * app icon of an apk, or an icon resource for the type).
 */
public class PushFileOpenTip {

    private String filePath;
    private String fileName;
    private int fileType;
    private int iconRes;
    private Drawable appIcon;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * The type's icon resource.
     */
    public int getUrl() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * The app icon of an apk.
     */
    public Drawable getIconUrl() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
