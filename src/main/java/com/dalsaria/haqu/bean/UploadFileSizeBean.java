/*
 * Holds a device id and a file size, both strings, fixed by the constructor and only readable
 * afterwards.
 */
package com.dalsaria.haqu.bean;

/**
 * 上传文件大小：设备 id 和文件大小
 */
public class UploadFileSizeBean {

    private String deviceId;

    private String fileSize;

    public UploadFileSizeBean(String deviceId, String fileSize) {
        this.deviceId = deviceId;
        this.fileSize = fileSize;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFileSize() {
        return fileSize;
    }
}
