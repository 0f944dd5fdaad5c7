/*
 * Writes debug and error lines to the Android log under the single tag Mosaic, which the tests
 * read back to find errors.
 */
package com.melnofen.android.core.logging;

import android.util.Log;

/** The app's log, over android.util.Log under one tag. */
public class Logger {
    public static final String TAG = "Mosaic";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
