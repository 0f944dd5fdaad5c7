/*
 * Holds one campus id, fixed when built, as read from the configuration.
 */
package com.melnofen.android.mosaic_shared.data;

public class Campus {
    private final String _campusID;

    public Campus(String campusID) {
        _campusID = campusID;
    }

    public String getCampusID() {
        return _campusID;
    }
}
