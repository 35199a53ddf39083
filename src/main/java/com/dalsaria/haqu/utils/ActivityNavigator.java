/*
 * Builds an explicit Intent for each screen, puts in the extras that screen reads under fixed
 * string keys, and starts it from the given context. The small-video entries that name a video go
 * through smallVideoIntent, which holds the id, an optional copied list and the position. The
 * channel form adds the channel id and page on top of those. openVideo and startHotRankActivity
 * only forward to other methods here. Every key string has to match the one the target screen
 * reads, so a key renamed here breaks that screen's extra.
 */
package com.dalsaria.haqu.utils;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.quicktransfer.QuickTransferLocalFileActivity;
import com.dalsaria.haqu.ui.hotchannel.detail.HotChannelActivity;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.newclassification.NewClassificationActivity;
import com.dalsaria.haqu.ui.news.NewsActivity;
import com.dalsaria.haqu.ui.quicktransfer.QuickTransferActivity;
import com.dalsaria.haqu.ui.remotepush.RemotePushPushPushActivity;
import com.dalsaria.haqu.ui.search.SearchActivity;
import com.dalsaria.haqu.ui.special.SpecialActivity;
import com.dalsaria.haqu.ui.smallvideoplayer.SmallVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转：starts each screen with the extras it reads.
 */
public class ActivityNavigator {

    public static void startQuickTransferActivity(Context context) {
        context.startActivity(new Intent(context, QuickTransferActivity.class));
    }

    public static void startRemotePushActivity(Context context) {
        context.startActivity(new Intent(context, RemotePushPushPushActivity.class));
    }

    /**
     * 小视频播放页。With a list, the video at position plays first and the list follows;
     * without one, the video id's own list is loaded.
     */
    public static void startSmallVideoActivity(Context context, String videoId, List<VideoItemBean> videos, int position) {
        // The intent carries the id, the list when one is given, and the position;
        // smallVideoIntent decides how each is put.
        context.startActivity(smallVideoIntent(context, videoId, videos, position));
    }

    /**
     * 搜索结果打开视频：同小视频播放页。
     */
    public static void openVideo(Context context, String videoId, List<VideoItemBean> videos, int position) {
        // Only forwards, so a search result opens exactly as any other small-video launch with the
        // same arguments.
        startSmallVideoActivity(context, videoId, videos, position);
    }

    /**
     * 频道里的视频：the channel's loaded pages play from position; later pages are loaded by
     * the channel id.
     */
    public static void startSmallVideoFromChannel(Context context, String channelId, int page, String videoId,
                                                  List<VideoItemBean> videos, int position) {
        // Starts from the same three extras as any small-video launch; the two lines below add the
        // channel id and page, passed as given.
        Intent intent = smallVideoIntent(context, videoId, videos, position);
        intent.putExtra("extra_list_id", channelId);
        intent.putExtra("extra_page", page);
        context.startActivity(intent);
    }

    /**
     * 随心看：the small-video page plays recommendations.
     */
    public static void startRandomSmallVideo(Context context, boolean random) {
        // Neither a video id nor a list is put here, only the flag, so this does not go through
        // smallVideoIntent.
        Intent intent = new Intent(context, SmallVideoActivity.class);
        intent.putExtra("extra_random", random);
        context.startActivity(intent);
    }

    /**
     * 热度榜「大家都在看」：the small-video page playing recommendations, as 随心看 does.
     */
    public static void startHotRankActivity(Context context, boolean random) {
        // Same screen and same extra as startRandomSmallVideo; the flag passes through unchanged,
        // false included.
        startRandomSmallVideo(context, random);
    }

    /**
     * Shared intent for the small-video screen. The id is put even when it is null.
     */
    private static Intent smallVideoIntent(Context context, String videoId, List<VideoItemBean> videos, int position) {
        Intent intent = new Intent(context, SmallVideoActivity.class);
        intent.putExtra("extra_video_id", videoId);
        if (videos != null) {
            // With a null list the extra is left out, not put as empty. Copying into an ArrayList
            // lets putExtra take it in its Serializable form whatever List type the caller holds,
            // since the List interface is not Serializable.
            intent.putExtra("extra_video_item_list", new ArrayList<>(videos));
        }
        // Put whether or not a list was given.
        intent.putExtra("extra_position", position);
        return intent;
    }

    /**
     * 资讯页：the category with the id is selected, the item with the title plays first.
     */
    public static void startNewsActivity(Context context, String newsId, String title) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("today_news_id", newsId);
        intent.putExtra("today_news_title", title);
        context.startActivity(intent);
    }

    public static void startQuickTransferLocalFileActivity(Context context) {
        context.startActivity(new Intent(context, QuickTransferLocalFileActivity.class));
    }

    /**
     * 频道详情页。
     */
    public static void startHotChannelActivity(Context context, String channelId) {
        Intent intent = new Intent(context, HotChannelActivity.class);
        intent.putExtra("extra_hot_channel_id", channelId);
        context.startActivity(intent);
    }

    /**
     * 搜索页。
     */
    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * 专题详情页。
     */
    public static void startSpecialActivity(Context context, String topicId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        // The topic id goes under the same key the small-video screens use for a video id.
        intent.putExtra("extra_video_id", topicId);
        context.startActivity(intent);
    }

    /**
     * 分类: the category screen with its category list, opened on the category at the position.
     */
    public static void startClassificationActivity(Context context, List<MenuBean.TagsBean> tags, int position) {
        Intent intent = new Intent(context, NewClassificationActivity.class);
        // tags must not be null: the ArrayList copy constructor throws NullPointerException before
        // any screen starts. The copy is what lets the list go in as Serializable.
        intent.putExtra("extra_cate_list", new ArrayList<>(tags));
        intent.putExtra("extra_cate_position", position);
        context.startActivity(intent);
    }

    /**
     * 首页。
     */
    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, NewMainActivity.class));
    }
}
