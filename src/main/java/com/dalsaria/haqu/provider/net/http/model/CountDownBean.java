/*
 * Pairs a server timestamp with nested game info; both are long values in one unit, so
 * gameStartTime minus nowTime gives the wait before the game.
 */
package com.dalsaria.haqu.provider.net.http.model;

/**
 * 答题游戏信息：服务器当前时间和游戏开始时间（毫秒）
 */
public class CountDownBean extends HaQuTvBaseBean {

    private long nowTime;

    private GameInfoBean gameInfo;

    public long getNowTime() {
        return nowTime;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public static class GameInfoBean extends HaQuTvBaseBean {

        private long gameStartTime;

        public long getGameStartTime() {
            return gameStartTime;
        }
    }
}
