/*
 * Fluent builder for one HTTP request: callers chain forUrl, addParam and the option setters, then
 * call execute, which wraps the request in an RxJava Observable. Subscribing copies the collected
 * parameters and adds app and device fields, a timestamp and a random nonce. When encryption is
 * on, it also replaces each value with its DES-encrypted form and adds an MD5 signature.
 * Everything goes to OkHttpClientManager with the flags, tag and parser, and the parsed result
 * reaches the subscriber through onNext, a failure through onError.
 */
package com.dalsaria.haqu.provider.net.http;

import android.net.Uri;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.model.HaQuTvBaseBean;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.common.DesEncryptor;
import com.dalsaria.haqu.utils.common.Md5Util;
import com.dalsaria.haqu.utils.common.TextUtil;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Call;

public class HttpRequestBuilder {

    private String url;
    /**
     * TreeMap keeps keys sorted, which fixes the order of the signed query string; the map stays
     * null until the first non-null value is added.
     */
    private TreeMap<String, String> params;
    private int flags;
    private Object tag;
    private boolean encrypt;
    private HaQuTvBaseBeanParser parser;

    private HttpRequestBuilder(String url) {
        this.url = url;
    }

    /**
     * Null values are dropped, so the key is left out of the request rather than sent empty; a
     * repeated key keeps the last value.
     */
    public HttpRequestBuilder addParam(String key, @Nullable String value) {
        if (value != null) {
            if (this.params == null) {
                this.params = new TreeMap();
            }

            this.params.put(key, value);
        }
        return this;
    }

    /**
     * Sets a fixed flag value that is passed on to the client manager; without this call flags
     * stays 0.
     */
    public HttpRequestBuilder withFlags() {
        this.flags = 8194;
        return this;
    }

    public HttpRequestBuilder withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequestBuilder enableEncrypt() {
        this.encrypt = true;
        return this;
    }

    public HttpRequestBuilder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public HttpRequestBuilder withParser(HaQuTvBaseBeanParser parser) {
        this.parser = parser;
        return this;
    }

    public static HttpRequestBuilder forUrl(String url) {
        return new HttpRequestBuilder(url);
    }

    public <T extends HaQuTvBaseBean> Observable<T> execute(Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                // Each subscription starts a separate request, so subscribing twice sends it
                // twice.
                HttpRequestBuilder.this.<T>enqueue(new ResultCallback<T>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onSuccess(T response) {
                        deliver(response);
                    }

                    public void deliver(T response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    private <T extends HaQuTvBaseBean> void enqueue(ResultCallback<T> callback) {
        // Passing a copy keeps the common fields and encrypted values out of the builder's own
        // map, so repeated execute calls start again from the caller's plain parameters.
        TreeMap<String, String> requestParams = addCommonParams(params == null ? null : new TreeMap<String, String>(params), encrypt);
        OkHttpClientManager.RequestAsyn(flags, url, requestParams, callback, parser, tag);
    }


    private TreeMap<String, String> addCommonParams(TreeMap<String, String> treeMap, boolean isncrypt) {
        if (treeMap == null) {
            treeMap = new TreeMap<>();
        }
        // Common fields overwrite caller parameters that use the same key. If any step throws, the
        // map is returned with whatever was put before the failure, and the request is still sent.
        try {
            treeMap.put("version", DeviceInfo.getInstance().getVersionName());
            treeMap.put("vcode", DeviceInfo.getInstance().getVersionCode());
            treeMap.put("os", DeviceInfo.getInstance().getOs());
            treeMap.put("cpu", DeviceInfo.getInstance().getCpu());
            treeMap.put("channel", DeviceInfo.getInstance().getChannel());
            treeMap.put("deviceId", DeviceInfo.getInstance().getDeviceId());
            treeMap.put("deviceName", DeviceInfo.getInstance().getDeviceName());
            treeMap.put("time", String.valueOf(System.currentTimeMillis()));
            treeMap.put("isencrypt", String.valueOf(isncrypt ? 1 : 0));
            String randomStr = TextUtil.randomString(6);
            treeMap.put("nonce", randomStr);
            if (isncrypt) {
                signParams(treeMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return treeMap;
    }

    private static void signParams(TreeMap<String, String> params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Uri.Builder uriBuilder = new Uri.Builder();
        // Iteration follows sorted key order; replacing the values of existing keys does not
        // change the map's structure, so the iterator stays valid.
        Iterator iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null value are neither encrypted nor signed.
            if (value != null) {
                params.put(key, DesEncryptor.getInstance().encrypt(value));
                // the signature is built from the plain values
                uriBuilder.appendQueryParameter(key, value);
            }
        }

        // For {a=1, b=2} the hashed text is the fixed prefix followed by "a=1&b=2". The sign entry
        // is added after the loop, so it is sent unencrypted and is not part of its own hash.
        params.put("sign", Md5Util.md5("SIGN_SALT_PLACEHOLDER" + uriBuilder.build().getQuery()));
    }


}
