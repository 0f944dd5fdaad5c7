/*
 * Checks that ResourceLookup turns a resource type and name into an id. The id must match the
 * generated R field. Any null, empty or unknown input gives 0 rather than an exception, including
 * a context whose package name has no such resources.
 */
package com.melnofen.android.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.melnofen.android.mosaic_assets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {
    private final Context _context = RuntimeEnvironment.getApplication();

    @Test
    public void findsTheIdOfAKnownResource() {
        assertEquals(0x7f0d018d, ResourceLookup.getResourceId(_context, "string", "mosaic_module2_athletics"));
        // The expected value comes from the generated R class, so the lookup has to agree with the
        // build's own ids.
        assertEquals(R.drawable.mosaic_sb_athletics,
                ResourceLookup.getResourceId(_context, "drawable", "mosaic_sb_athletics"));
    }

    @Test
    public void givesZeroForMissingOrUnknownInput() {
        // A null context gives 0; it does not throw.
        assertEquals(0, ResourceLookup.getResourceId(null, "string", "mosaic_module2_athletics"));
        assertEquals(0, ResourceLookup.getResourceId(_context, "", "mosaic_module2_athletics"));
        assertEquals(0, ResourceLookup.getResourceId(_context, "string", ""));
        assertEquals(0, ResourceLookup.getResourceId(_context, "string", "mosaic_no_such_string"));
        // An unknown type gives 0 in the same way as an unknown name.
        assertEquals(0, ResourceLookup.getResourceId(_context, "no_such_type", "mosaic_module2_athletics"));
        // The wrapper changes only the package name. A result of 0 therefore shows that the lookup
        // searches in the package the context names.
        Context otherPackage = new ContextWrapper(_context) {
            @Override
            public String getPackageName() {
                return "com.melnofen.android.no_such_package";
            }
        };
        assertEquals(0, ResourceLookup.getResourceId(otherPackage, "string", "mosaic_module2_athletics"));
    }
}
