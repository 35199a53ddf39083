/*
 * Carries what one share needs: a link, a thumbnail picture, a title, a content text and an app
 * name. SocialShareHelper.share reads it to build either a video card or a text post with an
 * image.
 */
package com.dalsaria.haqu.thirdparty.data.share.model;

/**
 * 分享地址封装对象
 */

public class ShareVideo {
    /**
     * shareContent has no getter and is read only by toString.
     */
    private String shareUrl;
    private String sharePic;
    private String shareTitle;
    private String shareContent;
    private String shareAppName;

    public String getShareUrl() {
        // Returns an empty string instead of null, as the picture and title getters also do, so
        // share can build media from unset fields.
        return shareUrl == null ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic == null ? "" : sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTitle() {
        return shareTitle == null ? "" : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }


    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareAppName() {
        // Unlike the other getters this one can return null, which string concatenation in share
        // turns into the text null.
        return shareAppName;
    }

    public void setShareAppName(String shareAppName) {
        this.shareAppName = shareAppName;
    }

    @Override
    public String toString() {
        return "ShareVideo{" +
                "shareUrl='" + shareUrl + '\'' +
                ", sharePic='" + sharePic + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareAppName='" + shareAppName + '\'' +
                '}';
    }
}
