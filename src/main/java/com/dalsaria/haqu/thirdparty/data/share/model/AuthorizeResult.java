/*
 * Holds what SocialShareHelper reports from an authorization call: an action code, the app-level
 * platform code, the user's id and access token, or the failure.
 */
package com.dalsaria.haqu.thirdparty.data.share.model;

/**
 * 授权结果模型
 */

public class AuthorizeResult {
    private Integer action;
    private Integer type;
    /**
     * For QQ and Sina, SocialShareHelper stores the platform's uid here instead of a unionid.
     */
    private String unionId;
    private Throwable error;
    private String accessToken;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionid) {
        this.unionId = unionid;
    }



    public void setAccessToken(String accesstoken) {
        this.accessToken = accesstoken;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Leaves out error, so a failed result prints only its type and action, with null token
        // and id.
        return "AuthorizeResult{" +
                "type=" + type +
                ", action=" + action +
                ", unionid='" + unionId + '\'' +
                ", accesstoken='" + accessToken + '\'' +
                '}';
    }
}
