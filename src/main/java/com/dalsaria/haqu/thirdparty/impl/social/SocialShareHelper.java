/*
 * Wraps the Umeng social SDK for logout and sharing using app-level platform codes. configPlatform
 * registers each platform's keys; logout and share start SDK calls with this object as listener,
 * and the SDK's callbacks turn the outcome into an AuthorizeResult or a plain share result. The
 * pending AuthCallback and ShareCallback are static, so only the latest request of each kind is
 * reported, and each is cleared before it is called so it fires at most once. toMedia and toCode
 * map between app codes and SDK platforms, and handleActivityResult must be forwarded from the
 * host activity.
 */
package com.dalsaria.haqu.thirdparty.impl.social;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dalsaria.haqu.thirdparty.data.share.auth.AuthData;
import com.dalsaria.haqu.thirdparty.data.share.callback.ShareCallback;
import com.dalsaria.haqu.thirdparty.data.share.model.AuthorizeResult;
import com.dalsaria.haqu.thirdparty.data.share.model.ShareVideo;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.Map;

public class SocialShareHelper implements UMAuthListener, UMShareListener {
    /**
     * Used only by configPlatform's case 3, where it is registered with the Sina keys.
     */
    private final String redirectUrl = "http://sns.whalecloud.com/sina2/callback";
    private static com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback authCallback;
    private static ShareCallback shareCallback;
    /**
     * Created eagerly; since the callback fields are static, every instance shares the same
     * pending requests.
     */
    private static SocialShareHelper instance = new SocialShareHelper();

    /**
     * Each call sets the SDK's connection and read timeouts to 5000 before returning the shared
     * instance.
     */
    public static SocialShareHelper getInstance() {
        Config.connectionTimeOut = 5000;
        Config.readSocketTimeOut = 5000;
        return instance;
    }

    // platform codes: 1 WeChat, 3 Sina, 2 QQ, 4 WeChat moments, 5 QZone
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE};
    /**
     * Parallel to platforms: index i pairs platformCodes[i] with platforms[i], so both arrays must
     * keep the same order and length for toMedia and toCode.
     */
    private int[] platformCodes = new int[]{1, 3, 2, 4, 5};

    /**
     * Codes 1 and 4 both set the WeChat keys and 2 and 5 both set the QQ keys, so configuring
     * either code of a pair registers the same keys; any other code does nothing.
     */
    public void configPlatform(int platform, AuthData authData) {
        switch (platform) {
            case 1:
                PlatformConfig.setWeixin(authData.getAppId(), authData.getAppSecret());
                break;
            case 2:
                PlatformConfig.setQQZone(authData.getAppId(), authData.getAppSecret());
                break;
            case 3:
                PlatformConfig.setSinaWeibo(authData.getAppId(), authData.getAppSecret(), redirectUrl);
                break;
            case 4:
                PlatformConfig.setWeixin(authData.getAppId(), authData.getAppSecret());
                break;
            case 5:
                PlatformConfig.setQQZone(authData.getAppId(), authData.getAppSecret());
                break;
        }
    }

    /**
     * Stores the callback in the static field, then asks the SDK to delete the saved
     * authorization; the outcome arrives in the auth onComplete, onError or onCancel. An unknown
     * type falls back to WeChat through toMedia.
     */
    public void logout(Activity activity, int type, com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback authCallback) {
        this.authCallback = authCallback;
        SHARE_MEDIA platform = toMedia(type);
        UMShareAPI.get(activity).deleteOauth(activity, platform, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (authCallback != null) {
            AuthorizeResult result = new AuthorizeResult();
            // SDK action 0 becomes 1 and any other value becomes 2, e.g. i = 0 gives action 1 and
            // i = 1 gives action 2.
            result.setAction(i == 0 ? 1 : 2);
            result.setType(toCode(share_media));
            // A null map leaves the token and id null in the result.
            if (map != null) {
                result.setAccessToken(map.get("access_token"));
                result.setUnionId(map.get("unionid"));
                // For QQ and Sina the uid overwrites the unionid just set, so unionId holds the
                // platform's user id there.
                if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.SINA.equals(share_media)) {
                    result.setUnionId(map.get("uid"));
                }
            }
            // The callback is copied to a local and the field cleared before calling, so a new
            // request made inside onComplete keeps its own callback.
            com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback callback = authCallback;
            authCallback = null;
            callback.onComplete(result);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (authCallback != null) {
            AuthorizeResult result = new AuthorizeResult();
            // Unlike onComplete, the SDK's action code is passed through unchanged, and the
            // throwable is attached.
            result.setAction(i);
            result.setType(toCode(share_media));
            result.setError(throwable);
            com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback callback = authCallback;
            authCallback = null;
            callback.onError(result);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (authCallback != null) {
            AuthorizeResult result = new AuthorizeResult();
            // Passes the SDK's action code unchanged and sets no error.
            result.setAction(i);
            result.setType(toCode(share_media));
            com.dalsaria.haqu.thirdparty.data.share.callback.AuthCallback callback = authCallback;
            authCallback = null;
            callback.onCancel(result);
        }
    }


    /**
     * 分享调用的方法
     */
    public void share(Activity activity, int platform, ShareVideo shareVideo, ShareCallback callback) {
        // A null shareVideo returns before the callback is stored, so the given callback is never
        // called and any earlier pending one stays.
        if (shareVideo == null) return;
        this.shareCallback = callback;
        // On API 23 and later this asks for these runtime permissions with request code 123; the
        // request is asynchronous, so the share below proceeds in the same call without waiting
        // for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions
                    (activity,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.READ_LOGS,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.SET_DEBUG_APP,
                                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                                    Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.WRITE_APN_SETTINGS},
                            123);
        }
        ShareAction shareAction = new ShareAction(activity);
        UMImage umImage = new UMImage(activity, shareVideo.getSharePic());
        // Codes 1, 2, 4 and 5 (WeChat, QQ, moments, QZone) get a video card whose link and H5 page
        // are both shareUrl and whose description is a dash plus the app name; code 3 goes to the
        // Sina branch; any other code shares nothing but leaves the callback stored.
        if (platform == 5 || platform == 2 || platform == 4 || platform == 1) {
            UMVideo umVideo = new UMVideo(shareVideo.getShareUrl());
            umVideo.setTitle(shareVideo.getShareTitle());
            umVideo.setThumb(umImage);
            umVideo.setH5Url(shareVideo.getShareUrl());
            umVideo.setDescription("-" + shareVideo.getShareAppName());
            shareAction.setPlatform(toMedia(platform)).withMedia(umVideo).setCallback(this).share();
        } else if (platform == 3) {
            // Text is title, dash, app name, space, link, e.g. title Clip, app Haqu and url u give
            // "Clip-Haqu u", with the picture attached as an image.
            shareAction.setPlatform(toMedia(platform)).withText(shareVideo.getShareTitle() + "-" + shareVideo.getShareAppName() + " " + shareVideo.getShareUrl())
                    .withMedia(umImage)
                    .setCallback(this).share();

        }
    }

    /**
     * Each share outcome takes the stored ShareCallback, clears it and then calls it, so one share
     * reports once.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            ShareCallback callback = shareCallback;
            shareCallback = null;
            callback.onResult();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareCallback != null) {
            ShareCallback callback = shareCallback;
            shareCallback = null;
            callback.onError();
            // The stack trace is printed only when a share callback was pending.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            ShareCallback callback = shareCallback;
            shareCallback = null;
            callback.onCancel();
        }
    }

    /**
     * Linear search over platformCodes; an unknown code falls back to the first entry, e.g.
     * toMedia(9) gives WEIXIN.
     */
    private SHARE_MEDIA toMedia(int code) {
        for (int i = 0; i < platformCodes.length; i++) {
            if (platformCodes[i] == code) {
                return platforms[i];
            }
        }
        return platforms[0];
    }

    /**
     * Reverse of toMedia by identity; a platform not in the list gives 0, which AuthorizeResult
     * then carries as its type.
     */
    private int toCode(SHARE_MEDIA media) {
        int code = 0;
        for (int i = 0; i < platforms.length; i++) {
            if (media == platforms[i]) {
                code = platformCodes[i];
                break;
            }
        }
        return code;
    }

    /**
     * Must be called from the host activity's onActivityResult so the SDK receives results of the
     * flows it started through the activity.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
