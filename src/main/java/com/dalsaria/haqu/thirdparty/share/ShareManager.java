/*
 * Binds an Activity to SocialShareHelper calls: callers get a manager from create, then log out of
 * or share to a platform chosen by its int type.
 */
package com.dalsaria.haqu.thirdparty.share;

import android.app.Activity;

import com.dalsaria.haqu.thirdparty.impl.social.SocialShareHelper;
import com.dalsaria.haqu.thirdparty.data.share.auth.AuthData;
import com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback;
import com.dalsaria.haqu.thirdparty.data.share.callback.ShareCallback;
import com.dalsaria.haqu.thirdparty.data.share.model.ShareVideo;

public class ShareManager {

    private Activity activity;

    private ShareManager(Activity activity) {
        this.activity = activity;
    }


    public static ShareManager create(Activity activity) {
        return new ShareManager(activity);
    }

    public void logout(int platformType, final AuthCallback callback) {
        SocialShareHelper.getInstance().logout(activity, platformType, callback);
    }

    public void shareWithCallback(int platformType, AuthData authData, ShareVideo mShareVideo, final ShareCallback callback) {


        // With null authData nothing is configured or shared, and callback is never invoked.
        if (authData != null) {
            // The platform is configured with authData first, so the share call that follows runs
            // with it applied.
            SocialShareHelper.getInstance().configPlatform(platformType, authData);
            SocialShareHelper.getInstance().share(activity, platformType, mShareVideo, callback);
        }
    }

}
