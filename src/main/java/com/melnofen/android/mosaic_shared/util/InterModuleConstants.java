/*
 * Lists the app's modules with their string ids; while the sports list is open, the test expects
 * module2 as the current module.
 */
package com.melnofen.android.mosaic_shared.util;

/** The app's modules and their ids, which name each module's mosaic resources. */
public enum InterModuleConstants {
    ATHLETICS("module2");

    private final String _moduleID;

    InterModuleConstants(String moduleID) {
        _moduleID = moduleID;
    }

    public String getModuleID() {
        return _moduleID;
    }
}
