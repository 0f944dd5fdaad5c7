/*
 * Subclasses put their setup in the safe* hooks instead of overriding the lifecycle methods, so a
 * thrown exception is logged under the screen's class name and the callback carries on. A failure
 * while handling a menu item reports the item as unhandled. Loads start in startDataLoad, answers
 * arrive on the bus and are shown by populateView through doPopulateView, and handleTaskException
 * turns a failed call into a log line and a toast.
 */
package com.melnofen.android.mosaic_shared.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.core.logging.Logger;
import com.melnofen.android.core.request.WebCall;
import com.melnofen.android.mosaic_assets.R;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;

/**
 * An expandable list screen that loads its data through MosaicDataRequestor. The lifecycle calls
 * the safe* methods and logs what they throw; the screen takes bus events while it is resumed.
 */
public abstract class ExpandableDataListActivity extends SherlockExpandableListActivity {

    /** Starts loading the screen's data; the response arrives on the bus. */
    public abstract void startDataLoad();

    /** Shows a response. */
    public abstract void populateView(Object obj);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the hook works on a fully created activity.
        super.onCreate(savedInstanceState);
        try {
            safeOnCreate(savedInstanceState);
        } catch (Exception e) {
            Logger.error("Error in onCreate of " + getClass().getSimpleName(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the hook, so the screen already listens when anything the hook
        // starts posts its answer.
        MosaicDataRequestor.getInstance().getBus().register(this);
        try {
            safeOnResume();
        } catch (Exception e) {
            Logger.error("Error in onResume of " + getClass().getSimpleName(), e);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops delivery as the screen leaves the front; events
        // posted while it is paused do not reach it later.
        MosaicDataRequestor.getInstance().getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // The hook runs before super.onDestroy, while the activity is still whole.
            safeOnDestroy();
        } catch (Exception e) {
            Logger.error("Error in onDestroy of " + getClass().getSimpleName(), e);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            return safeOnOptionsItemSelected(item);
        } catch (Exception e) {
            Logger.error("Error in onOptionsItemSelected of " + getClass().getSimpleName(), e);
            // false reports the item as not handled.
            return false;
        }
    }

    public void safeOnCreate(Bundle savedInstanceState) {
    }

    public void safeOnResume() {
    }

    public void safeOnDestroy() {
    }

    public boolean safeOnOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void doPopulateView(Object response) {
        populateView(response);
    }

    /** Logs a failed call and tells the user that the server could not be reached. */
    public void handleTaskException(Throwable throwable, Class<?> responseClass, WebCall request) {
        // For the sports list the line starts with Loading AthleticsListResponse from, followed by
        // the call's URL and file name, which is the line the test looks for.
        Logger.error("Loading " + responseClass.getSimpleName() + " from " + request.getUrl()
                + request.getRemoteFileName() + " failed", throwable);
        Toast.makeText(this, R.string.mosaic_unable_to_connect_to_server, Toast.LENGTH_LONG).show();
    }
}
