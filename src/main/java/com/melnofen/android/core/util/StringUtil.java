/*
 * Tells whether a string has at least one character, counting null as empty.
 */
package com.melnofen.android.core.util;

public class StringUtil {
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
