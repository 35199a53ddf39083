/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize), which is not served. A share or
 * sign-in service is not rebuilt. The listener of a share call.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
