/*
 * Null-safe emptiness check that accepts any collection, not only lists.
 */
package com.jalsalia.hhcws.utils;

import java.util.Collection;

/**
 * 集合工具。
 */
public class ListUtils {

    /**
     * 为 null 或没有元素时为 true。
     */
    public static boolean emptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
