package com.dalsaria.haqu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.hqplayer.player.VideoPlayer;

/**
 * 专题页播放器: the HQVideoView with the topic screen's names, telling its listener when a video
 * starts, ends or fails.
 */
public class SpecialTopticVideoView extends HQVideoView {

    private TopicVideoListener topicVideoListener;

    public SpecialTopticVideoView(Context context) {
        super(context);
    }

    public SpecialTopticVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTopticVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void playVideo(String url) {
        attachPlayerAndPlay(url);
    }

    public boolean checkState(int state) {
        return isBasePlayerStatus(state);
    }

    public void setOnSpecailTopicVideoViewListener(TopicVideoListener listener) {
        this.topicVideoListener = listener;
    }

    @Override
    public void onPlayerStatusChanged(int status) {
        super.onPlayerStatusChanged(status);
        if (topicVideoListener == null) {
            return;
        }
        switch (status) {
            case VideoPlayer.STATUS_PLAYING_START:
                topicVideoListener.onVideoPrepared();
                break;
            case VideoPlayer.STATUS_COMPLETED:
                topicVideoListener.onVideoCompleted();
                break;
            case VideoPlayer.STATUS_ERROR:
                topicVideoListener.onVideoError();
                break;
        }
    }

    public interface TopicVideoListener {

        void onVideoPrepared();

        void onVideoCompleted();

        void onVideoError();
    }
}
