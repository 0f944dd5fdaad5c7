/*
 * Shows an expandable list of sports, each with its teams, and opens a team screen when one is
 * picked. Each resume enqueues the sports-list request through the shared requestor. The Otto
 * handlers below take the list response, or its error, and the response is handed to
 * doPopulateView. populateView stores the response hash and list, builds the adapter, then starts
 * a CheckAthleticsVersion task. That task fetches the list again directly. If the hash has
 * changed, it clears local storage, cache and the data directory, saves a fresh config file and
 * sends the user back to the springboard. The chosen sport sits in a static field that the click
 * handlers set before launchAthleticsTabActivity reads it.
 */
package com.melnofen.android.athletics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.b.a.b.d_2;
import com.melnofen.android.athletics.R;
import com.melnofen.android.athletics.response.AthleticsListResponse;
import com.melnofen.android.athletics.uiwrapper.AthleticsSportViewObject;
import com.melnofen.android.athletics.uiwrapper.AthleticsTeamViewObject;
import com.melnofen.android.athletics.util.AthleticsAnalytics;
import com.melnofen.android.athletics.util.AthleticsCallBuilderUtil;
import com.melnofen.android.athletics.util.AthleticsState;
import com.melnofen.android.core.logging.Logger;
import com.melnofen.android.core.request.ParseUtil;
import com.melnofen.android.core.request.WebCall;
import com.melnofen.android.core.util.CollectionUtil;
import com.melnofen.android.core.util.FileUtil;
import com.melnofen.android.core.util.StorageUtil;
import com.melnofen.android.core.util.StringUtil;
import com.melnofen.android.mosaic_shared.activity.ExpandableDataListActivity;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.uiwrapper.ViewObjectExpandableListAdapter;
import com.melnofen.android.mosaic_shared.util.InterModuleConstants;
import com.melnofen.android.mosaic_shared.util.MosaicLocalyticsUtil;
import com.melnofen.android.mosaic_shared.util.TCR;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class AthleticsListActivity extends ExpandableDataListActivity {
    /**
     * Name of the private app directory returned by getAthleticsDataRootDirectory, which the
     * version check clears and then writes the new config file into.
     */
    public static final String ATHLETICS_DATA_ROOT = "athletics_data_root";

    /**
     * Background selectors passed to the adapter: a group uses the solo drawable while collapsed
     * and the top drawable while expanded, and children use the middle and bottom drawables.
     */
    private static final int SELECTOR_GROUP_IS_NOT_EXPANDED = R.drawable.selector_sport_solo;
    private static final int SELECTOR_GROUP_IS_EXPANDED = R.drawable.selector_sport_top;
    private static final int SELECTOR_CHILD_MIDDLE = R.drawable.selector_sport_middle;
    private static final int SELECTOR_CHILD_BOTTOM = R.drawable.selector_sport_bottom;
    private static final int LAYOUT_GROUP = R.layout.sport_list_item;
    private static final int LAYOUT_CHILD = R.layout.child_sport_list_item;

    /**
     * Static, so it is shared by every instance of this activity. It must be set before
     * launchAthleticsTabActivity, which dereferences it without a null check.
     */
    private static AthleticsSportViewObject _sport;

    /**
     * Stays null until the first response is shown. It is written in populateView and read by the
     * click handlers and displayData, so group and child positions index into it.
     */
    private volatile List<AthleticsSportViewObject> _sportsList;

    /**
     * Hash of the list now on screen; CheckAthleticsVersion compares the freshly fetched hash
     * against it.
     */
    private String _currentHashVal;
    private String _athleticsConfigName;
    private String _athleticsIconDirectory;
    private String _currentCampusID;
    private String _organizationID;

    @Override
    public void safeOnCreate(Bundle savedInstanceState) {
        super.safeOnCreate(savedInstanceState);

        // Marks athletics as the current module; safeOnDestroy removes it again.
        AppDescriptor.getAppDescriptor(this).setCurrentModule(InterModuleConstants.ATHLETICS.getModuleID());
        _organizationID = AppDescriptor.getAppDescriptor(this).getOrganizationID();
        _currentCampusID = AppDescriptor.getAppDescriptor(this).getCurrentCampus().getCampusID();
        // Files are keyed by organization and campus, e.g. organization "7" and campus "2" give
        // "7_2_athletics_config.xml" and "7_2_athletics_icons".
        _athleticsConfigName = _organizationID + "_" + _currentCampusID
                + "_athletics_config.xml";
        _athleticsIconDirectory = _organizationID + "_" + _currentCampusID
                + "_athletics_icons";
        // Publishes the icon directory name through AthleticsState so other athletics code can
        // read it.
        AthleticsState.setCurrentAthleticsIconDir(_athleticsIconDirectory);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getExpandableListView().setSelector(R.drawable.list_separator_transparent);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(TCR.getString("athletics", R.string.athletics));
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void safeOnResume() {
        super.safeOnResume();
        // Loading on every resume means returning to this screen re-requests the list, which in
        // turn starts another version check.
        startDataLoad();
    }

    @Override
    public void startDataLoad() {
        // Only enqueues the request; the result comes back asynchronously rather than from this
        // call.
        WebCall request = AthleticsCallBuilderUtil.getSportsListWebCall(
                AthleticsListActivity.this);
        MosaicDataRequestor.getInstance().enqueueRequest(request);
    }

    @Override
    public void safeOnDestroy() {
        super.safeOnDestroy();
        AppDescriptor.getAppDescriptor(this).removeModule(InterModuleConstants.ATHLETICS.getModuleID());
    }

    public void setSportViewObject(AthleticsSportViewObject sport) {
        _sport = sport;
    }

    /**
     * Guards against a sport with no teams or a child index past the end. For example, with 3
     * teams, child 3 gives 3 <= 3, so a toast is shown and nothing launches.
     */
    public void launchAthleticsTabActivity(int child) {
        if (_sport.getTeams().isEmpty() || _sport.getTeams().size() <= child) {
            Toast.makeText(this, getString(TCR.getString(
                    "no_team_available", R.string.no_team_available)), Toast.LENGTH_SHORT).show();
            return;
        }

        AthleticsTeamViewObject team = _sport.getTeams().get(child);
        
        // Analytics and the Localytics event are recorded before the team screen starts.
        AthleticsAnalytics.teamOpened(MosaicAnalyticsUtil.get(this), team.code);

        // Localytics event
        HashMap<String, String> localyticsMap = new HashMap<String, String>();
        localyticsMap.put("Team", team.code);
        MosaicLocalyticsUtil.tagEvent(this, "Athletics Team Opened", localyticsMap);
        
		// The team's code goes under "team_id" and the team's own name under "sport_name".
		Intent athleticsSportActivityIntentTab = new Intent(this, AthleticsTabActivity.class);
		athleticsSportActivityIntentTab.putExtra("team_id", team.code);
		athleticsSportActivityIntentTab.putExtra("sport_name", team.name);
		
		startActivity(athleticsSportActivityIntentTab);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        AthleticsSportViewObject sport = _sportsList.get(groupPosition);
        setSportViewObject(sport);
        // Sports with fewer than two teams never stay expanded. With one team, 1 < 2, so the group
        // collapses and team 0 opens directly. With zero teams, launchAthleticsTabActivity shows
        // the no-team toast.
        if (sport.getTeams().size() < 2) {
            getExpandableListView().collapseGroup(groupPosition);
            launchAthleticsTabActivity(0);
        }
        // The superclass is still told about the expansion even when the group was just collapsed.
        super.onGroupExpand(groupPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // childPosition indexes this sport's team list, which is the same list displayData gave
        // the adapter for this group.
        AthleticsSportViewObject sport = _sportsList.get(groupPosition);
        setSportViewObject(sport);
        launchAthleticsTabActivity(childPosition);
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    private void displayData() {

        // Holds one child list per sport, in the same order as _sportsList, so group i shows the
        // teams of sport i.
        List<List<AthleticsTeamViewObject>> childItemList = CollectionUtil.newArrayList();

        ExpandableListView elv = getExpandableListView();
        // The default divider and group indicator are removed; the selector drawables passed to
        // the adapter supply the expanded and collapsed look.
        elv.setDivider(null);
        elv.setGroupIndicator(null);

        for (AthleticsSportViewObject sport : _sportsList) {
            childItemList.add(sport.getTeams());
        }

        ViewObjectExpandableListAdapter<AthleticsSportViewObject, Void,
                AthleticsTeamViewObject, Void> adapter =
                new ViewObjectExpandableListAdapter<AthleticsSportViewObject, Void,
                        AthleticsTeamViewObject, Void>(this, _sportsList, LAYOUT_GROUP,
                        R.id.linear_layout_sport_groups, SELECTOR_GROUP_IS_NOT_EXPANDED,
                        SELECTOR_GROUP_IS_EXPANDED, childItemList, LAYOUT_CHILD,
                        R.id.linear_layout_sport_children, SELECTOR_CHILD_MIDDLE,
                        SELECTOR_CHILD_BOTTOM);

        setListAdapter(adapter);

        // Registers the list for context menus.
        registerForContextMenu(elv);
    }

    @Subscribe
    public void onAthleticsListResponseError(AthleticsListResponse.Error response) {
        // Hands the failure, together with the response class and the original request, to the
        // shared task-error handling.
        handleTaskException(response.getThrowable(), AthleticsListResponse.class,
                response.getRequest());
    }

    @Subscribe
    public void onAthleticsListResponse(AthleticsListResponse response) {
        Logger.debug(getClass().getSimpleName() + " received response: "
                + response.getClass().getSimpleName());
        doPopulateView(response);
    }

    @Override
    public void populateView(Object obj) {
        try {
            // Objects of any other type are ignored, but the finally block still starts the
            // version check.
            if (obj instanceof AthleticsListResponse) {
                AthleticsListResponse sportsListResponse = (AthleticsListResponse) obj;
                // The hash is stored before display so the version check that follows compares
                // against the list just shown.
                _currentHashVal = sportsListResponse.getHashValue();
                _sportsList = sportsListResponse.getResult();
                displayData();
            }

        } catch (Exception e) {
            // Errors while displaying are only logged; the screen keeps whatever adapter it had.
            Logger.error("Error in populateView in SportsListActivity", e);
        } finally {
            // Runs after every populateView call, successful or not, and each call creates a new
            // task.
            new CheckAthleticsVersion().execute();
        }
    }

    /**
     * Inner, not static, so it reads and clears data through the enclosing activity and its
     * fields.
     */
    class CheckAthleticsVersion extends AsyncTask<Void, Void, Object> {

        InputStream is = null;
        BufferedInputStream bis = null;
        /**
         * Starts empty and false, so a failed fetch leaves no update flagged.
         */
        String newHashVal = "";
        boolean updateAvailable = false;

        /**
         * Private, so only the enclosing activity creates it.
         */
        private CheckAthleticsVersion() {}

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Builds the same request as startDataLoad but sends it directly instead of
                // through the queue, so this runs on the task's worker thread.
                WebCall request = AthleticsCallBuilderUtil.getSportsListWebCall(AthleticsListActivity.this);
                is = MosaicDataCallUtil.sendDataGETRequest(AthleticsListActivity.this, request.getUrl(),
                        request.getRemoteFileName(), request.getLocalFileName());
                bis = new BufferedInputStream(is, 4096);
                // The cast expects the request's parser to produce an AthleticsListResponse; any
                // other result throws, and the catch logs it.
                AthleticsListResponse response = (AthleticsListResponse) ParseUtil.doParse(request.getParser(),
                        bis);
                newHashVal = response.getHashValue();
                // An empty or missing new hash skips the comparison entirely. A null
                // _currentHashVal makes equals throw, and the catch below logs it without
                // updating.
                if (StringUtil.isNotEmpty(newHashVal)) {
                    // For example, a stored "a1" and a fetched "b2" give updateAvailable = true.
                    updateAvailable = !(_currentHashVal.equals(newHashVal));
                    if (updateAvailable) {
                        // Broadcasts the athletics kill action to any registered receivers before
                        // local data is cleared.
                        sendBroadcast(new Intent("com.melnofen.android.athletics.activity.athleticskillaction"));
                        d_2 db = StorageUtil.getStorage(AthleticsListActivity.this);
                        db.c();
                        db.d();
                        MosaicDataRequestor.getInstance().clearRequests();
                        MosaicDataRequestor.getInstance().clearCache();
                        // The data root is emptied here, before the save step below, so the new
                        // config file written next is not wiped.
                        FileUtil.clearDirectory(AthleticsListActivity.this, AthleticsListActivity
                                .getAthleticsDataRootDirectory(AthleticsListActivity.this));
                    }
                    // The first stream was used up by parsing, so both streams are closed and the
                    // request is sent again to get a fresh stream to save.
                    if (updateAvailable) {
                        is.close();
                        bis.close();
                        is = MosaicDataCallUtil.sendDataGETRequest(AthleticsListActivity.this, request.getUrl(),
                                request.getRemoteFileName(), request.getLocalFileName());
                        bis = new BufferedInputStream(is, 4096);
                        // Writes the raw response into the data root under the organization/campus
                        // config name.
                        FileUtil.saveToFile(AthleticsListActivity.this,
                                AthleticsListActivity.getAthleticsDataRootDirectory(AthleticsListActivity.this),
                                _athleticsConfigName, bis);
                    }
                    if (updateAvailable) {
                        // The toast and navigation touch the UI, so they are posted to the main
                        // thread from this worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AthleticsListActivity.this, "Newer version available, returning to the springboard..", Toast.LENGTH_SHORT).show();
                                try {
                                    // The springboard class is looked up by name. If it is not in
                                    // the app, the error is logged and the user stays on this
                                    // screen.
                                    Class targetClass = Class.forName("com.melnofen.android.central.activity.SpringboardActivity");
                                    Intent intent = new Intent(AthleticsListActivity.this, targetClass);
                                    // CLEAR_TOP so the springboard, if already in the back stack,
                                    // comes to the top with the activities above it removed.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    Logger.error("Failed to launch springboard", e);
                                }

                            }
                        });
                    }

                }
            } catch (Exception e) {
                // Any failure, including a parse or cast error, is logged and the task ends with
                // no update.
                Logger.error("Error in CheckAthleticsVersion", e);
                return null;
            } finally {
                // Closes the last request's stream on every path, including after the save.
                try {
                    // Only the last input stream is closed here.
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Logger.error("Error in CheckAthleticsVersion", e);
                }
            }
            // The task's result is always null and nothing reads it.
            return null;
        }
    }

    @Override
    public boolean safeOnOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            try {
                // The up button goes to the springboard, found by class name, instead of the
                // parent activity.
                Class targetClass = Class.forName("com.melnofen.android.central.activity.SpringboardActivity");
                Intent intent = new Intent(this, targetClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                Logger.error("Failed to launch springboard", e);
            }
            // Reports the item as handled even if the springboard class was not found.
            return true;
        default:
            return super.safeOnOptionsItemSelected(item);
        }
    }

    public static File getAthleticsDataRootDirectory(Context context) {
        // getDir creates the directory if it does not exist, with private access.
        return context.getDir(ATHLETICS_DATA_ROOT, Context.MODE_PRIVATE);
    }

}
