/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize), which is not served. A share or
 * sign-in service is not rebuilt. A shared video card; what the app sets on it is not kept, since
 * nothing sends it.
 */
package com.umeng.socialize.media;

public class UMVideo {

    public UMVideo(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setH5Url(String url) {
    }

    public void setDescription(String description) {
    }
}
