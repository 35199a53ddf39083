/*
 * Reports how a share started by SocialShareHelper.share ended, with no data attached.
 */
package com.dalsaria.haqu.thirdparty.data.share.callback;

/**
 * 分享回调接口
 */

public interface ShareCallback {
    void onResult();
    void onError();
    void onCancel();
}
