package com.dalsaria.haqu.ui.remotepush.model;

/**
 * A file received from a phone and stored on this device.
 */
public class PushFileInfo {

    private final String filePath;
    private final long fileSize;

    public PushFileInfo(String filePath, long fileSize) {
        this.filePath = filePath;
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
