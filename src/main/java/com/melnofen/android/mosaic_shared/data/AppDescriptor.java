/*
 * Reads the configuration properties once, on the first getAppDescriptor(Context) call, and keeps
 * the result as a process-wide instance that the no-argument getter then returns. Besides the
 * fixed organization, campus and server URL, it keeps a stack of open module ids: setCurrentModule
 * pushes, removeModule pops the latest matching entry, and getCurrentModule peeks, all under the
 * instance lock.
 */
package com.melnofen.android.mosaic_shared.data;

import android.content.Context;

import com.melnofen.android.mosaic_assets.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Properties;

/**
 * The app's configuration (res/raw/configuration, read once) and the modules now open, the newest
 * last.
 */
public class AppDescriptor {
    private static AppDescriptor _appDescriptor;

    private final Context _applicationContext;
    private final String _organizationID;
    private final Campus _currentCampus;
    private final String _dataServerURL;
    private final LinkedList<String> _modules = new LinkedList<String>();

    private AppDescriptor(Context applicationContext) {
        _applicationContext = applicationContext;
        Properties configuration = new Properties();
        try {
            InputStream in = applicationContext.getResources().openRawResource(R.raw.configuration);
            try {
                configuration.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A failed read becomes an unchecked exception thrown out of getAppDescriptor; the
            // instance stays unset, so the next call reads the configuration again.
            throw new IllegalStateException("Cannot read the configuration", e);
        }
        // getProperty gives null for an absent key.
        _organizationID = configuration.getProperty("organization_id");
        _currentCampus = new Campus(configuration.getProperty("campus_id"));
        _dataServerURL = configuration.getProperty("data_server_url");
    }

    public static synchronized AppDescriptor getAppDescriptor(Context context) {
        if (_appDescriptor == null) {
            // The application context is passed in, since this instance outlives every screen.
            _appDescriptor = new AppDescriptor(context.getApplicationContext());
        }
        return _appDescriptor;
    }

    /** The descriptor read by getAppDescriptor(Context), or null before that. */
    public static synchronized AppDescriptor getAppDescriptor() {
        return _appDescriptor;
    }

    public Context getApplicationContext() {
        return _applicationContext;
    }

    public String getOrganizationID() {
        return _organizationID;
    }

    public Campus getCurrentCampus() {
        return _currentCampus;
    }

    public String getDataServerURL() {
        return _dataServerURL;
    }

    public synchronized void setCurrentModule(String moduleID) {
        // Repeats are kept, so opening the same module twice pushes it twice.
        _modules.add(moduleID);
    }

    /** Removes the newest entry of the module, so the module opened before it is current again. */
    public synchronized void removeModule(String moduleID) {
        // With module2, X, module2 open, removing module2 leaves module2, X and makes X current;
        // an id that is not in the list changes nothing.
        _modules.removeLastOccurrence(moduleID);
    }

    /** The module opened last and not yet removed, or null. */
    public synchronized String getCurrentModule() {
        // peekLast gives null on an empty list instead of throwing.
        return _modules.peekLast();
    }
}
