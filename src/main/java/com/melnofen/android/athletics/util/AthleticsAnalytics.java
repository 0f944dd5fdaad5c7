/*
 * Records a team being opened as an Athletics event on the given tracker, labelled with the team
 * code.
 */
package com.melnofen.android.athletics.util;

import com.google.analytics.tracking.android.Tracker;

public class AthleticsAnalytics {
    public static void teamOpened(Tracker tracker, String teamCode) {
        tracker.sendEvent("Athletics", "Team Opened", teamCode);
    }
}
