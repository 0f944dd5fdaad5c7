/*
 * Checks that TCR resolves a string name through the current module. The athletics module is made
 * current before each test and removed after it.
 */
package com.melnofen.android.mosaic_shared.util;

import static org.junit.Assert.assertEquals;

import com.melnofen.android.athletics.R;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCRTest {
    private final String _module = InterModuleConstants.ATHLETICS.getModuleID();

    @Before
    public void openAthletics() {
        // The module must be current before TCR is called, because TCR reads its override from the
        // current module.
        AppDescriptor.getAppDescriptor(RuntimeEnvironment.getApplication()).setCurrentModule(_module);
    }

    @After
    public void closeAthletics() {
        AppDescriptor.getAppDescriptor().removeModule(_module);
    }

    @Test
    public void takesTheCurrentModulesOverrideElseTheDefault() {
        // The override for "athletics" resolves to 0x7f0d018d, the same id that ResourceLookupTest
        // expects for the string mosaic_module2_athletics.
        assertEquals(0x7f0d018d, TCR.getString("athletics", R.string.athletics));
        // When no override has that name, the default id passed in comes back unchanged.
        assertEquals(R.string.no_team_available, TCR.getString("no_such_name", R.string.no_team_available));
    }
}
