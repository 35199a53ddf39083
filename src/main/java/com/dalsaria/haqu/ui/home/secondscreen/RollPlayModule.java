/*
 * Serves the rolling banner entries and the play videos for the top row. Each is read lazily from
 * the base item's bean, and isAutoPlay is derived from the play list.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class RollPlayModule extends ScreenItem<HomeFirstScreenBean> {
    private List<HomeFirstScreenBean.RollBean> roll;
    private List<VideoItemBean> play;

    public RollPlayModule(@NonNull HomeFirstScreenBean data) {
        super(data);
    }

    @Override
    public int getType() {
        return HOME_TITLE;
    }

    public List<HomeFirstScreenBean.RollBean> getRolls() {
        if (CollectionUtils.isEmpty(roll)) {
            roll = getBean().getRoll();
        }

        return roll;
    }

    public List<VideoItemBean> getPlays() {
        // The play list is read again while it is empty, so a row without play videos reads the
        // bean on every call.
        if (CollectionUtils.isEmpty(play)) {
            play = getBean().getPlay();
        }

        return play;
    }

    /**
     * The roll player starts by itself when the roll has videos to play.
     */
    public boolean isAutoPlay() {
        // Goes through getPlays, so this call also fills the play cache on first use.
        return !CollectionUtils.isEmpty(getPlays());
    }
}
