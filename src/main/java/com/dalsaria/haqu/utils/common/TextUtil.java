/*
 * Small text helpers: random alphanumeric strings drawn from a SecureRandom, a category name
 * looked up among the tags in HomeTagRepository, and today's date and weekday in Chinese form,
 * read from the device clock at each call.
 */
package com.dalsaria.haqu.utils.common;

import com.dalsaria.haqu.provider.db.dao.HomeTagRepository;
import com.dalsaria.haqu.provider.db.model.HomeTagBean;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 文本工具
 */
public class TextUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * A single shared generator, so every call to randomString draws from the same SecureRandom.
     */
    private static final Random random = new SecureRandom();

    /**
     * 随机字母数字串（请求的 nonce）
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 letters and digits; a length of 0
            // gives an empty string.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 本地保存的分类标签中该 id 的名称，没有时为 null
     */
    public static String getCategoryName(String id) {
        for (HomeTagBean tag : HomeTagRepository.getInstance().getTopTags()) {
            // The first tag with a matching tagId wins; a null id throws here, from id.equals.
            if (id.equals(tag.tagId)) {
                return tag.tagName;
            }
        }
        return null;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
    }

    public static String getWeekday() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKDAYS;
        // Monday gives 2, then index 1, "星期一".
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
