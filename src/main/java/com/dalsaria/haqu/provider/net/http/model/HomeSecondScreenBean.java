/*
 * Holds the second home screen's section lists and their headings, with item types drawn from
 * VideoItemBean, HotChannel, MenuBean.TagsBean, SmallVideo and the nested TileBean family. Every
 * field is read-only through its getter and stays null when absent. Nothing here links a title
 * number to a particular list; that pairing lives wherever the fields are read.
 */
package com.dalsaria.haqu.provider.net.http.model;

import java.util.List;

/**
 * 精选第二屏：各栏目列表和栏目标题 title2..title11
 */
public class HomeSecondScreenBean extends HaQuTvBaseBean {

    /**
     * 热度榜
     */
    private List<VideoItemBean> hot;

    /**
     * 热门频道
     */
    private List<HomeHotChannelModularBean.HotChannel> hotchannel;

    /**
     * 分类推荐
     */
    private List<MenuBean.TagsBean> cate;

    /**
     * 影评
     */
    private List<FilmreviewBean> filmreview;

    /**
     * 搞笑
     */
    private List<FunnyBean> funny;

    /**
     * 养眼
     */
    private List<FunnyBean> beauty;

    /**
     * 游戏
     */
    private List<GameBean> game;

    /**
     * 纪实
     */
    private List<GameBean> record;

    /**
     * 生活
     */
    private List<LifeBean> life;

    /**
     * 一周热点
     */
    private List<TopicBean> topic;

    /**
     * 小视频
     */
    private List<HomeSmallVideoModularBean.SmallVideo> xsp;

    /**
     * Numbering starts at 2 because title1 sits in HomeFirstScreenBean; each title is a separate
     * field, so adding a section needs a new field and getter.
     */
    private String title2;

    private String title3;

    private String title4;

    private String title5;

    private String title6;

    private String title7;

    private String title8;

    private String title9;

    private String title10;

    private String title11;

    public List<VideoItemBean> getHot() {
        return hot;
    }

    public List<HomeHotChannelModularBean.HotChannel> getHotchannel() {
        return hotchannel;
    }

    public List<MenuBean.TagsBean> getCate() {
        return cate;
    }

    public List<FilmreviewBean> getFilmreview() {
        return filmreview;
    }

    public List<FunnyBean> getFunny() {
        return funny;
    }

    /**
     * Reuses FunnyBean, the element type of funny, so both lists carry the same fields.
     */
    public List<FunnyBean> getBeauty() {
        return beauty;
    }

    public List<GameBean> getGame() {
        return game;
    }

    /**
     * Reuses GameBean, the element type of game, so both lists carry the same fields.
     */
    public List<GameBean> getRecord() {
        return record;
    }

    public List<LifeBean> getLife() {
        return life;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    public List<HomeSmallVideoModularBean.SmallVideo> getXsp() {
        return xsp;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getTitle5() {
        return title5;
    }

    public String getTitle6() {
        return title6;
    }

    public String getTitle7() {
        return title7;
    }

    public String getTitle8() {
        return title8;
    }

    public String getTitle9() {
        return title9;
    }

    public String getTitle10() {
        return title10;
    }

    public String getTitle11() {
        return title11;
    }

    /**
     * 栏目里的一格：id 和图片
     */
    public static class TileBean extends HaQuTvBaseBean {

        /**
         * Shared by all five tile subclasses, so id and pic appear in each; four of them add
         * nothing but a distinct type name.
         */
        private String id;

        private String pic;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * 影评
     */
    public static class FilmreviewBean extends TileBean {
    }

    /**
     * 搞笑、养眼
     */
    public static class FunnyBean extends TileBean {
    }

    /**
     * 游戏、纪实
     */
    public static class GameBean extends TileBean {
    }

    /**
     * 生活
     */
    public static class LifeBean extends TileBean {
    }

    /**
     * 一周热点，ctype 为 video 或 mgserie
     */
    public static class TopicBean extends TileBean {

        /**
         * The only field any TileBean subclass adds on top of id and pic; nothing here validates
         * its value.
         */
        private String ctype;

        public String getCtype() {
            return ctype;
        }
    }
}
