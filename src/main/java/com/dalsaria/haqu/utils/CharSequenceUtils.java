/*
 * Null-safe emptiness test: null and length zero both count as empty.
 */
package com.dalsaria.haqu.utils;

/**
 * 字符串工具
 */
public class CharSequenceUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
