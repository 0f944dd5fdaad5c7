/*
 * Creates one shared Tracker on first use; the class lock makes concurrent first calls get the
 * same instance.
 */
package com.melnofen.android.mosaic_shared.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

public class MosaicAnalyticsUtil {
    private static Tracker _tracker;

    /** The app's one tracker. */
    public static synchronized Tracker get(Context context) {
        if (_tracker == null) {
            _tracker = new Tracker();
        }
        return _tracker;
    }
}
