/*
 * Wraps an app id, kept as the inherited held value, together with the app secret that
 * SocialShareHelper.configPlatform registers for one platform.
 */
package com.dalsaria.haqu.thirdparty.data.share.auth;

import com.dalsaria.haqu.thirdparty.data.ValueHolder;

/**
 * 授权参数封装
 */

public class AuthData extends ValueHolder {
    private String appSecret;
    public AuthData(String value, String appSecret) {
        super(value);
        this.appSecret=appSecret;
    }
    public String getAppId(){
        return super.getValue();
    }
    public String getAppSecret(){
        return this.appSecret;
    }
}
