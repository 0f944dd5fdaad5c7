package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker (no registry serves it): it logs and keeps the
 * events it gets and sends nothing.
 */
public class Tracker {
    private final List<String[]> _events = Collections.synchronizedList(new ArrayList<String[]>());

    public void sendEvent(String category, String action, String label) {
        Log.i("Tracker", "event " + category + " / " + action + " / " + label);
        _events.add(new String[] {category, action, label});
    }

    /** The events sent so far, each {category, action, label}. */
    public List<String[]> getEvents() {
        return _events;
    }
}
