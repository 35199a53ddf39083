/*
 * Static getters and putters over the default SharedPreferences of the running HaquApplication,
 * with the key names collected in nested constant classes; each put is its own edit, applied at
 * once.
 */
package com.dalsaria.haqu.utils.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalsaria.haqu.HaquApplication;

/**
 * The app's settings, in its default SharedPreferences.
 */
public class PrefsUtil {

    public static final class PrefKey {
        public static final String FIRST_IN_APP = "first_in_app";
        public static final String SPLASH_AD_PIC_PATH = "splash_ad_pic_path";
        public static final String HQ_ANSWER_COUNT_DOWN_ON = "hq_answer_count_down_on";
        public static final String HQ_ANSWER_COUNT_DOWN_TIME = "hq_answer_count_down_time";
        public static final String SETTING_VERSION_UPDATE = "setting_version_update";
        /** 播放器解码方式: "软解" or "硬解" */
        public static final String PLAYER_MODEL = "player_model";
        /**
         * Key.ISIN_TOUCH_MODE below holds the same string, so both names read and write one entry.
         */
        public static final String ISIN_TOUCH_MODE = "isin_touch_mode";
    }

    public static final class Key {
        public static final String ISIN_TOUCH_MODE = PrefKey.ISIN_TOUCH_MODE;
    }

    private static SharedPreferences prefs() {
        // The preferences are looked up on every call, so HaquApplication.getInstance() must
        // already be set.
        return PreferenceManager.getDefaultSharedPreferences(HaquApplication.getInstance());
    }

    public static String get(String key, String defValue) {
        // Same as getString, under a shorter name.
        return getString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Reading a key stored with a different type throws ClassCastException, as
        // SharedPreferences does.
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
