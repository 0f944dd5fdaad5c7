package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Localytics session (no registry serves it): it logs and keeps the events it
 * gets and uploads nothing.
 */
public class LocalyticsSession {
    private final List<Map.Entry<String, Map<String, String>>> _events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());

    public LocalyticsSession(Context context) {
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        Log.i("Localytics", "event " + event + " " + attributes);
        _events.add(new HashMap.SimpleEntry<String, Map<String, String>>(event,
                new HashMap<String, String>(attributes)));
    }

    /** The events tagged so far, each with a copy of its attributes. */
    public List<Map.Entry<String, Map<String, String>>> getTaggedEvents() {
        return _events;
    }
}
