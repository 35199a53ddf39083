/*
 * Receives the outcome of a logout started through SocialShareHelper; at most one method fires per
 * registered callback, because the helper clears it before calling.
 */
package com.dalsaria.haqu.thirdparty.data.share.callback;

import com.dalsaria.haqu.thirdparty.data.share.model.AuthorizeResult;

/**
 * 授权回调接口
 */

public interface AuthCallback {
    void onComplete(AuthorizeResult authorizeResult);
    void onError(AuthorizeResult authorizeResult);
    void onCancel(AuthorizeResult authorizeResult);
}
