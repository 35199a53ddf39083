/*
 * Signs a playback URL with a hash over its path, a seconds timestamp and the shared key, so the
 * link holds only for that path and time.
 */
package com.dalsaria.haqu.utils;

import android.net.Uri;

import com.dalsaria.haqu.utils.common.Md5Util;

/**
 * 播放地址签名（CDN A 型鉴权）：在地址后加 auth_key=时间-随机数-用户-md5(路径-时间-随机数-用户-密钥)。
 * 时间为秒，取本地时间或服务器时间。
 */
public class CdnUrlSigner {

    /**
     * 代码没有给出 CDN 密钥：占位值，接口替身服务器用同一个值校验。
     */
    public static final String KEY = "CDN_KEY_PLACEHOLDER";

    /**
     * 地址为空时返回 null，调用方据此跳过这个视频
     */
    public static String buildSignedCdnUrl(String url, long time) {
        if (CharSequenceUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        String auth = time + "-0-0";
        String hash = Md5Util.md5(path + "-" + auth + "-" + KEY);
        // Example: time 1000 gives auth 1000-0-0. A url that already has a query gets &auth_key=,
        // and one without gets ?auth_key=.
        return url + (url.contains("?") ? "&" : "?") + "auth_key=" + auth + "-" + hash;
    }
}
