/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize), which is not served. A share or
 * sign-in service is not rebuilt. The platform keys the app configures are taken and used for
 * nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
