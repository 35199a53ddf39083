/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize), which is not served. A share or
 * sign-in service is not rebuilt. This holds the SDK's network timeouts, which the app sets.
 */
package com.umeng.socialize;

public class Config {

    public static int connectionTimeOut;

    public static int readSocketTimeOut;
}
