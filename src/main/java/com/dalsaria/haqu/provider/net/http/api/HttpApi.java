/*
 * Builds form parameters for the report, upload and search endpoints and hands them to
 * OkHttpClientManager.RequestAsyn for asynchronous sending. Each request map is a TreeMap, so its
 * keys stay sorted. addCommonParams adds device and app fields, a timestamp and a six-character
 * nonce, and when encryption is asked for it calls signParams, which replaces every non-null value
 * with its DES-encrypted form and adds an MD5 "sign" over the plain values. Signing covers only
 * what is in the map at that moment, so request-specific keys must be put before addCommonParams
 * is called.
 */
package com.dalsaria.haqu.provider.net.http.api;

import android.net.Uri;
import android.util.Log;

import com.dalsaria.haqu.bean.AnalyzeBean;
import com.dalsaria.haqu.bean.AnalyzeData;
import com.dalsaria.haqu.bean.UploadFileSizeBean;
import com.dalsaria.haqu.provider.net.parser.HaQuTvBaseBeanParser;
import com.dalsaria.haqu.provider.net.http.model.SearchHotBean;
import com.dalsaria.haqu.provider.net.http.model.SearchResultBean;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.common.DesEncryptor;
import com.dalsaria.haqu.utils.common.Md5Util;
import com.dalsaria.haqu.utils.common.TextUtil;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.google.gson.Gson;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpApi {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 上报统计数据
     */
    public static void reportAnalyze(Object requestTag, TreeSet<AnalyzeBean> args) {
        if (args == null) {
            return;
        }

        // The common fields go into the JSON body unencrypted and unsigned here; only the outer
        // "data" value is encrypted, by the signParams call below.
        TreeMap<String, String> commonParams = addCommonParams(null, false);
        AnalyzeData analyzeData = new AnalyzeData();
        analyzeData.publicParams = commonParams;
        analyzeData.data = args;

        String postJson = new Gson().toJson(analyzeData);
        // The caller's set is emptied after serialization, so these entries are no longer in it on
        // the next call; the JSON string already holds them.
        args.clear();

        TreeMap<String, String> params = new TreeMap<>();
        params.put("data", postJson);
        // isencrypt is set by hand because addCommonParams is not used for this map; signParams
        // then encrypts this value too, as it does every non-null value.
        params.put("isencrypt", String.valueOf(1));
        try {
            // On failure the stack trace is printed and the request still goes out, without a
            // "sign" entry.
            signParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.video.example/v3/hqtv/hcount";
        // No callback or parser is passed, so the response never reaches the caller; reportError
        // does the same.
        OkHttpClientManager.RequestAsyn(8193, url, params, null, null, requestTag);

    }


    /**
     * 上传文件大小
     */
    public static void uploadFile(Object requestTag, UploadFileSizeBean bean) {
        if (bean == null) {
            return;
        }
        TreeMap<String, String> args = new TreeMap<>();
        args.put("deviceId", bean.getDeviceId());
        args.put("fileSize", bean.getFileSize());
        // Called after deviceId and fileSize are put, so both are encrypted and covered by the
        // signature; the common "deviceId" value then replaces the bean's one under the same key.
        addCommonParams(args, true);
        String url = "http://api.video.example/v3/hqtv/uploadfile";

        OkHttpClientManager.RequestAsyn(8194, url, args, null, null, requestTag);

    }

    /**
     * 搜索
     */
    public static void search(Object requestTag, String keyword, int page, ResultCallback<SearchResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("wd", keyword);
        params.put("page", String.valueOf(page));
        addCommonParams(params, true);

        String url = "http://api.video.example/v3/hqtv/search";

        // The parser gets SearchResultBean.class, so the response is turned into that type before
        // it reaches callback.
        OkHttpClientManager.RequestAsyn(8194, url, params, callback, new HaQuTvBaseBeanParser(SearchResultBean.class), requestTag);
    }

    /**
     * 热词
     */
    public static void searchHot(Object requestTag, ResultCallback<SearchHotBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        // A fixed "params" entry is sent along with the common fields; it is encrypted and signed
        // like the others.
        params.put("params", "params");
        addCommonParams(params, true);

        String url = "http://api.video.example/v3/hqtv/searchkey";

        OkHttpClientManager.RequestAsyn(8194, url, params, callback, new HaQuTvBaseBeanParser(SearchHotBean.class), requestTag);
    }

    /**
     * 上报错误日志
     */
    public static void reportError(Object requestTag, String content) {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("content", content);
        addCommonParams(params, true);

        String url = "http://api.video.example/v3/hqtv/errorlog";

        OkHttpClientManager.RequestAsyn(8193, url, params, null, null, requestTag);
    }

    /**
     * 添加公共参数
     */
    private static TreeMap<String, String> addCommonParams(TreeMap<String, String> args, boolean isEncrypt) {
        // A null map is replaced by a new one, which is why reportAnalyze can pass null and use
        // the return value.
        if (args == null) {
            args = new TreeMap<String, String>();
        }

        try {
            args.put("version", DeviceInfo.getInstance().getVersionName());
            args.put("vcode", DeviceInfo.getInstance().getVersionCode());
            args.put("os", DeviceInfo.getInstance().getOs());
            args.put("cpu", DeviceInfo.getInstance().getCpu());
            args.put("channel", DeviceInfo.getInstance().getChannel());
            String deviceId = DeviceInfo.getInstance().getDeviceId();
            Log.d("HttpManager", "deviceId:"+deviceId);
            args.put("deviceId", deviceId);
            args.put("deviceName", DeviceInfo.getInstance().getDeviceName());
            // The millisecond time and the random nonce change on every call, so two otherwise
            // identical requests get different signatures.
            args.put("time", String.valueOf(System.currentTimeMillis()));
            args.put("isencrypt", String.valueOf(isEncrypt ? 1 : 0));
            args.put("nonce", TextUtil.randomString(6));

            if (isEncrypt) {
                signParams(args);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return args;
    }

    /**
     * 加密参数值，并用原始值生成签名
     */
    private static void signParams(TreeMap<String, String> unSignParams) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Uri.Builder URL-encodes each plain value, and since a TreeMap iterates in key order the
        // query comes out sorted, e.g. a=1 and b=x give "a=1&b=x".
        Uri.Builder builder = new Uri.Builder();

        for (Map.Entry<String, String> entry : unSignParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                // Replacing the value of an existing key is not a structural change, so the
                // entry-set loop goes on; the plain value goes to the builder for the hash. Null
                // values stay null and are left out of the hash.
                unSignParams.put(key, DesEncryptor.getInstance().encrypt(value));
                builder.appendQueryParameter(key, value);
            }
        }
        // The fixed prefix goes in front of the plain query before hashing; "sign" is added after
        // the loop, so it is neither encrypted nor part of the hash.
        String unsignBodyStr = "YOUR_SIGN_SALT" + builder.build().getQuery();
        unSignParams.put("sign", Md5Util.md5(unsignBodyStr));
    }

}
