/*
 * Holds the short-video endpoint addresses as public static fields on one host, each differing
 * only in its last path segment.
 */
package com.dalsaria.haqu.provider.net.http.api;

/**
 * None of the fields is final, so any code can reassign them at runtime, and readers see the
 * current value rather than a compile-time constant.
 */
public class ApiUrls {

    // 短视频--》热剧
    public static String hotSerieUrl = "http://api.video.example/v3/hqtv/hotserie";

    // 短视频--》影视点评
    public static String filmReviewUrl = "http://api.video.example/v3/hqtv/filmreview";

    // 短视频--》热播频道
    public static String hotChannelUrl = "http://api.video.example/v3/hqtv/hotchannel";

    // 短视频--》往期热门
    public static String recUrl = "http://api.video.example/v3/hqtv/rec";

    // 短视频--》近期热门
    public static String hotUrl = "http://api.video.example/v3/hqtv/hot";

    // 短视频--》游戏
    public static String gameUrl = "http://api.video.example/v3/hqtv/game";

    // 短视频--》实况记录
    public static String recordUrl = "http://api.video.example/v3/hqtv/record";

    // 精选1
    public static String selection1Url = "http://api.video.example/v3/hqtv/selection1";

    // 精选2
    public static String selection2Url = "http://api.video.example/v3/hqtv/selection2";

    // 短视频--》历史点播记录
    public static String playrollUrl = "http://api.video.example/v3/hqtv/playroll";
}
