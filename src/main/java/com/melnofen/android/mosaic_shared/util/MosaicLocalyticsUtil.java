/*
 * Keeps one lazily made Localytics session for the process, built on the application context so it
 * holds no screen, and tags events with their attributes on it.
 */
package com.melnofen.android.mosaic_shared.util;

import android.content.Context;

import com.localytics.android.LocalyticsSession;

import java.util.Map;

public class MosaicLocalyticsUtil {
    private static LocalyticsSession _session;

    /** The app's one Localytics session. */
    public static synchronized LocalyticsSession getSession(Context context) {
        if (_session == null) {
            _session = new LocalyticsSession(context.getApplicationContext());
        }
        return _session;
    }

    public static void tagEvent(Context context, String event, Map<String, String> attributes) {
        getSession(context).tagEvent(event, attributes);
    }
}
