/*
 * Makes an empty ArrayList whose element type is inferred from where it is assigned.
 */
package com.melnofen.android.core.util;

import java.util.ArrayList;

public class CollectionUtil {
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
