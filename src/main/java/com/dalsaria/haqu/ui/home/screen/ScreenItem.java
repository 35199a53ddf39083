/*
 * Base wrapper for one home-screen row: it keeps a bean, a visibility flag and an optional title,
 * and calls bindData from its constructor so subclasses build their modules at once. Titles come
 * from the bean by type code. A first-screen bean gives one only for HOME_STRONG_RECOMMEND, a
 * second-screen bean maps ten codes to its numbered title getters, and any other bean or code
 * yields "".
 */
package com.dalsaria.haqu.ui.home.screen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.utils.CharSequenceUtils;

import java.io.Serializable;

public class ScreenItem<T> implements Serializable {

    /**
     * Section view-type codes step by 10, from HOME_TITLE = 10 up to HOME_SMALL_VIDEO = 140, so
     * none clash with the screen codes 1 and 2 below.
     */
    public static final int HOME_TITLE = 10;
    public static final int HOME_TODAY_NEWS = HOME_TITLE + 10;

    public static final int HOME_STRONG_RECOMMEND = HOME_TODAY_NEWS + 10;

    public static final int HOME_FILM_COMMENT = HOME_STRONG_RECOMMEND + 10;
    public static final int HOME_HOT_CHANNEL = HOME_FILM_COMMENT + 10;
    public static final int HOME_GAME = HOME_HOT_CHANNEL + 10;
    public static final int HOME_DOCUMENTARY = HOME_GAME + 10;
    public static final int HOME_HOT_ROW = HOME_DOCUMENTARY + 10;
    public static final int HOME_HOT_SPOT = HOME_HOT_ROW + 10;
    public static final int HOME_LIFE = HOME_HOT_SPOT + 10;
    public static final int HOME_FUNNY = HOME_LIFE + 10;
    public static final int HOME_SEDUCTIVE = HOME_FUNNY + 10;
    public static final int HOME_CATE = HOME_SEDUCTIVE + 10;
    public static final int HOME_SMALL_VIDEO = HOME_CATE + 10;

    public static final int HOME_FIRST_SCREEN = 0x1;
    public static final int HOME_SECOND_SCREEN = 0x2;

    private T bean;
    private boolean visible = true;
    public String title;

    /**
     * bindData is an overridable call made before subclass constructors finish, so overrides
     * should only assign fields that have no initializer and must not rely on other subclass
     * state.
     */
    public ScreenItem(@NonNull T bean) {
        this.bean = bean;
        bindData(bean);
    }

    public void bindData(T data) {
    }

    public @NonNull
    T getBean() {
        return bean;
    }

    /**
     * Returns 0 unless overridden, which matches none of the constants above.
     */
    public int getType() {
        return 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Example: with title "" and default "News", this returns "News"; a non-empty title is
     * returned unchanged.
     */
    public String getTitleOrDefault(String defaultTitle) {
        return !CharSequenceUtils.isEmpty(title) ? title : defaultTitle;
    }

    /**
     * Unlike setTitleForType, the fallback is resolved on every call and never stored in title.
     */
    public String getTitleFor(int type) {
        return CharSequenceUtils.isEmpty(title) ? resolveTitle(type) : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overwrites any existing title, and sets it to "" when the bean type and code have no
     * mapping.
     */
    public void setTitleForType(int type) {
        title = resolveTitle(type);
    }

    private String resolveTitle(int type) {
        T bean = getBean();
        return bean instanceof HomeFirstScreenBean ? firstScreenTitle(type, (HomeFirstScreenBean) bean) : bean instanceof HomeSecondScreenBean ? secondScreenTitle(type, (HomeSecondScreenBean) bean) : "";
    }

    private String firstScreenTitle(int type, HomeFirstScreenBean bean) {
        String title = "";
        switch (type) {
            case ScreenItem.HOME_STRONG_RECOMMEND:
                title = bean.getTitle1();
                break;
        }
        return title;
    }

    /**
     * Codes map to getters out of numeric order (HOME_GAME uses getTitle9, HOME_HOT_SPOT uses
     * getTitle8). Unlisted codes such as HOME_CATE or HOME_TODAY_NEWS give "".
     */
    private String secondScreenTitle(int type, HomeSecondScreenBean bean) {
        String title = "";
        switch (type) {
            case ScreenItem.HOME_FILM_COMMENT:
                title = bean.getTitle2();
                break;
            case ScreenItem.HOME_HOT_CHANNEL:
                title = bean.getTitle3();
                break;
            case ScreenItem.HOME_GAME:
                title = bean.getTitle9();
                break;
            case ScreenItem.HOME_DOCUMENTARY:
                title = bean.getTitle4();
                break;
            case ScreenItem.HOME_HOT_ROW:
                title = bean.getTitle5();
                break;
            case ScreenItem.HOME_HOT_SPOT:
                title = bean.getTitle8();
                break;
            case ScreenItem.HOME_LIFE:
                title = bean.getTitle6();
                break;
            case ScreenItem.HOME_FUNNY:
                title = bean.getTitle7();
                break;
            case ScreenItem.HOME_SEDUCTIVE:
                title = bean.getTitle10();
                break;
            case ScreenItem.HOME_SMALL_VIDEO:
                title = bean.getTitle11();
                break;
        }
        return title;
    }

}
