/*
 * Random selection by shuffling a full range.
 */
package com.dalsaria.haqu.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 随机数工具
 */
public class RandomUtils {

    /**
     * 从 [0, bound) 中随机取 count 个互不相同的数；bound 不足 count 时取全部
     */
    public static List<Integer> randomDistinctInts(int count, int bound) {
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < bound; i++) {
            all.add(i);
        }
        Collections.shuffle(all);
        // Example: count 3, bound 5 shuffles 0..4 and keeps the first three; a negative count or a
        // bound of 0 gives an empty list.
        return new ArrayList<>(all.subList(0, Math.min(Math.max(count, 0), all.size())));
    }
}
