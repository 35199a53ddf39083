/*
 * Null-safe emptiness test: null and an empty collection both count as empty.
 */
package com.dalsaria.haqu.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
