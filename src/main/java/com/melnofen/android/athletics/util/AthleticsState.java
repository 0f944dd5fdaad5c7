/*
 * Keeps one process-wide athletics icon directory that screens set and read.
 */
package com.melnofen.android.athletics.util;

/** State that the athletics screens share. */
public class AthleticsState {
    /**
     * volatile, so a value written on one thread is seen by later reads on any other thread
     * without locking; it is null until first set.
     */
    private static volatile String _currentAthleticsIconDir;

    /** The directory that the current campus's athletics icons come from. */
    public static String getCurrentAthleticsIconDir() {
        return _currentAthleticsIconDir;
    }

    public static void setCurrentAthleticsIconDir(String iconDir) {
        _currentAthleticsIconDir = iconDir;
    }
}
