/*
 * Splits a list of game entries into the first two and the rest for a second-screen row. bindData
 * picks the source by getType: game entries here, or record entries when DocumentaryModule
 * overrides the type. Both rows therefore share splitGames and the same two getters.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;

import java.util.ArrayList;
import java.util.List;

public class GameModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_GAME = "游戏";
    private List<HomeSecondScreenBean.GameBean> games;// 前两个游戏
    private List<HomeSecondScreenBean.GameBean> moreGames;// 其余的游戏

    public GameModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        switch (getType()) {
            case HOME_GAME:
                splitGames(bean.getGame());
                break;
            case HOME_DOCUMENTARY:
                splitGames(bean.getRecord());
                break;
        }
    }

    public List<HomeSecondScreenBean.GameBean> getGames() {
        return games;
    }

    public List<HomeSecondScreenBean.GameBean> getMoreGames() {
        return moreGames;
    }

    @Override
    public int getType() {
        return HOME_GAME;
    }

    /**
     * Builds both lists fresh and assigns them only at the end. Example: five entries give games
     * indexes 0 and 1 and moreGames indexes 2 to 4. An empty list gives two empty lists.
     */
    private void splitGames(List<HomeSecondScreenBean.GameBean> all) {
        List<HomeSecondScreenBean.GameBean> games = new ArrayList<>();
        List<HomeSecondScreenBean.GameBean> moreGames = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (i <= 1) {
                games.add(all.get(i));
            } else {
                moreGames.add(all.get(i));
            }
        }
        this.games = games;
        this.moreGames = moreGames;
    }
}
