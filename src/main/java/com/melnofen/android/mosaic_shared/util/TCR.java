/*
 * Finds a module-specific string resource named from the current module, and falls back to the
 * given id when the module has none.
 */
package com.melnofen.android.mosaic_shared.util;

import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.resources.ResourceLookup;

/** Text resources that the mosaic resources may override per module. */
public class TCR {
    /** The string id of "mosaic_" + current module id + "_" + name, or defaultId when there is none. */
    public static int getString(String name, int defaultId) {
        // Needs getAppDescriptor(Context) to have run, since the no-argument form returns null
        // before that.
        AppDescriptor app = AppDescriptor.getAppDescriptor();
        int id = ResourceLookup.getResourceId(app.getApplicationContext(), "string",
                "mosaic_" + app.getCurrentModule() + "_" + name);
        // With module2 current and the name title, it looks up mosaic_module2_title; an id of 0
        // counts as not found, and then defaultId is returned.
        return id == 0 ? defaultId : id;
    }
}
