/*
 * Drives the sports list screen under Robolectric against a local data server. It checks the title
 * and icon directory, how sports and teams are listed and styled, the failure path, opening a team
 * with its analytics, the refresh that a new version hash triggers, home navigation and module
 * bookkeeping. Each test sets up what the server and the cache hold before opening the screen, and
 * open waits for the list and for background work so that the checks see a settled state.
 */
package com.melnofen.android.athletics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melnofen.android.athletics.R;
import com.melnofen.android.athletics.util.AthleticsState;
import com.melnofen.android.core.logging.Logger;
import com.melnofen.android.core.util.StorageUtil;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.mosaic_shared.util.MosaicLocalyticsUtil;
import com.melnofen.android.testing.DataServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AthleticsListActivityTest {
    /**
     * Compared with the class names of started components, so it must be SpringboardActivity's
     * full name.
     */
    private static final String SPRINGBOARD = "com.melnofen.android.central.activity.SpringboardActivity";
    /**
     * The cache name that AthleticsCallBuilderUtil builds for organization 42 and campus 7, the
     * ids the test configuration is expected to hold.
     */
    private static final String CONFIG_NAME = "42_7_athletics_config.xml";

    /**
     * As a JUnit rule it runs around every test.
     */
    @Rule
    public final DataServer server = new DataServer();

    private final Context _context = RuntimeEnvironment.getApplication();
    private ActivityController<AthleticsListActivity> _controller;
    private AthleticsListActivity _activity;

    /** Starts the screen and waits until it shows the list and its version check has run. */
    private void open() throws Exception {
        // setup takes the screen through create, start and resume before the waits below.
        _controller = Robolectric.buildActivity(AthleticsListActivity.class).setup();
        _activity = _controller.get();
        // The adapter is set once the first list is shown; finishAsyncTasks then lets the version
        // check complete.
        DataServer.waitUntil(() -> _activity.getExpandableListAdapter() != null);
        DataServer.finishAsyncTasks();
    }

    @After
    public void close() {
        // Some tests destroy the screen themselves, so only a screen that is still alive is taken
        // down here.
        if (_controller != null && !_activity.isDestroyed()) {
            _controller.pause().stop().destroy();
        }
    }

    /** Whether this process still holds the version check's copy of the sports list open. */
    private boolean configIsOpen() throws Exception {
        // Made canonical so it matches the resolved targets that the fd links point to.
        String config = new File(_context.getCacheDir(), CONFIG_NAME).getCanonicalPath();
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                // startsWith also catches a link to a deleted file, which Linux shows as the path
                // followed by a deleted marker.
                if (Files.isSymbolicLink(fd) && Files.readSymbolicLink(fd).toString().startsWith(config)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheModulesTitleAndIconDirectory() throws Exception {
        server.serveSportsList("h1", "Soccer");
        open();
        // The title is expected from the module's string override, and the icon directory to be
        // 42_7_athletics_icons, joined from organization and campus like the cache name.
        assertEquals("Campus Athletics", _activity.getSupportActionBar().getTitle());
        assertEquals("42_7_athletics_icons", AthleticsState.getCurrentAthleticsIconDir());
    }

    @Test
    public void showsEachSportWithItsTeams() throws Exception {
        // Soccer with two teams and Golf with one, so two groups with two and one children.
        server.serveSportsList("h1", "Soccer:MSOC=Men's Soccer,WSOC=Women's Soccer", "Golf:GOLF=Golf");
        open();
        ExpandableListView list = _activity.getExpandableListView();
        ExpandableListAdapter adapter = _activity.getExpandableListAdapter();

        assertEquals(2, adapter.getGroupCount());
        View soccer = adapter.getGroupView(0, false, null, list);
        assertEquals("Soccer", text(soccer, R.id.sport_name));
        // Collapsed gives selector_sport_solo; refilling the same row as expanded must switch it
        // to selector_sport_top, which shows that fillRow resets the background on reuse.
        assertEquals(R.drawable.selector_sport_solo, background(soccer, R.id.linear_layout_sport_groups));
        assertEquals(R.drawable.selector_sport_top,
                background(adapter.getGroupView(0, true, soccer, list), R.id.linear_layout_sport_groups));
        assertEquals("Golf", text(adapter.getGroupView(1, false, null, list), R.id.sport_name));

        assertEquals(2, adapter.getChildrenCount(0));
        View men = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Men's Soccer", text(men, R.id.team_name));
        // The first of two children gets the middle background; the last, flagged by isLastChild,
        // gets the bottom one.
        assertEquals(R.drawable.selector_sport_middle, background(men, R.id.linear_layout_sport_children));
        View women = adapter.getChildView(0, 1, true, null, list);
        assertEquals("Women's Soccer", text(women, R.id.team_name));
        assertEquals(R.drawable.selector_sport_bottom, background(women, R.id.linear_layout_sport_children));
        assertEquals("Golf", text(adapter.getChildView(1, 0, true, null, list), R.id.team_name));
    }

    private static int background(View row, int containerId) {
        // Robolectric records which drawable resource a background was created from.
        return shadowOf(row.findViewById(containerId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tellsTheUserWhenTheServerFails() throws Exception {
        // Nothing is served here, so the call fails.
        _controller = Robolectric.buildActivity(AthleticsListActivity.class).setup();
        _activity = _controller.get();
        DataServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to connect to the server", ShadowToast.getTextOfLatestToast());
        // The log line is the one handleTaskException writes, Loading followed by the response
        // class's simple name, with the throwable attached.
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.startsWith("Loading AthleticsListResponse") && log.throwable != null));
        // A failed load leaves the list without an adapter.
        assertNull(_activity.getExpandableListAdapter());
    }

    @Test
    public void openingATeamRecordsItAndStartsTheTeamScreen() throws Exception {
        server.serveSportsList("h1", "Soccer:MSOC=Men's Soccer,WSOC=Women's Soccer");
        open();
        ExpandableListView list = _activity.getExpandableListView();
        list.expandGroup(0);
        assertTrue(list.isGroupExpanded(0));

        // With group 0 expanded the flat order is Soccer, Men's Soccer, Women's Soccer, so child
        // (0, 1) sits at flat position 2.
        int women = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // The id 1 matches the adapter's child id, which is the child position.
        list.performItemClick(null, women, 1);

        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(AthleticsTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WSOC", started.getStringExtra("team_id"));
        assertEquals("Women's Soccer", started.getStringExtra("sport_name"));
        // The last tracker event must be the triple that AthleticsAnalytics.teamOpened sends.
        List<String[]> events = MosaicAnalyticsUtil.get(_context).getEvents();
        assertEquals(Arrays.asList("Athletics", "Team Opened", "WSOC"),
                Arrays.asList(events.get(events.size() - 1)));
        // Localytics gets its own event, keyed Team with the same code.
        List<Map.Entry<String, Map<String, String>>> tagged =
                MosaicLocalyticsUtil.getSession(_context).getTaggedEvents();
        assertEquals("Athletics Team Opened", tagged.get(tagged.size() - 1).getKey());
        assertEquals(Collections.singletonMap("Team", "WSOC"), tagged.get(tagged.size() - 1).getValue());

        // Opening the team screen with the very intent started here checks that its title and
        // subtitle come from those extras.
        AthleticsTabActivity team = Robolectric.buildActivity(AthleticsTabActivity.class, started).setup().get();
        assertEquals("Women's Soccer", team.getSupportActionBar().getTitle());
        assertEquals("WSOC", team.getSupportActionBar().getSubtitle());
    }

    @Test
    public void aSportWithOneTeamOpensItAndOneWithNoneSaysSo() throws Exception {
        server.serveSportsList("h1", "Golf:GOLF=Golf", "Chess");
        open();
        ExpandableListView list = _activity.getExpandableListView();

        list.expandGroup(0);
        // A sport with one team does not expand; its only team is opened directly.
        assertFalse(list.isGroupExpanded(0));
        assertEquals("GOLF", shadowOf(_activity).getNextStartedActivity().getStringExtra("team_id"));

        list.expandGroup(1);
        // A sport with no team opens nothing and shows a toast instead.
        assertNull(shadowOf(_activity).getNextStartedActivity());
        assertEquals("This sport has no team yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewVersionReplacesTheDataAndReturnsToTheSpringboard() throws Exception {
        // Seeds the cache with an older version that holds only Soccer.
        Files.write(new File(_context.getCacheDir(), CONFIG_NAME).toPath(),
                DataServer.sportsListXml("old", "Soccer").getBytes(StandardCharsets.UTF_8));
        File dataRoot = AthleticsListActivity.getAthleticsDataRootDirectory(_context);
        File stale = new File(dataRoot, "stale.xml");
        // A file that the refresh is expected to delete from the data root.
        assertTrue(stale.createNewFile());
        SharedPreferences storage = _context.getSharedPreferences(StorageUtil.STORAGE_NAME, Context.MODE_PRIVATE);
        // A stored value that the refresh is expected to wipe.
        storage.edit().putString("favorite", "MSOC").commit();
        String fresh = DataServer.sportsListXml("new", "Soccer", "Golf");
        // Meanwhile the server holds version new, with Soccer and Golf.
        server.write(DataServer.SPORTS_LIST_PATH, fresh);

        open();

        // One group, not two: enqueueRequest reads an existing cache file before going to the
        // server, so the screen first shows the seeded copy.
        assertEquals(1, _activity.getExpandableListAdapter().getGroupCount());
        assertFalse(stale.exists());
        // Afterwards the data root holds only the config, with the server's new content.
        assertEquals(Collections.singletonList(CONFIG_NAME), Arrays.asList(dataRoot.list()));
        assertEquals(fresh, new String(Files.readAllBytes(new File(dataRoot, CONFIG_NAME).toPath()),
                StandardCharsets.UTF_8));
        assertTrue(storage.getAll().isEmpty());
        // The refresh ends by returning to the springboard and clearing the activities above it.
        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SPRINGBOARD, started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // No handle to the config copy may stay open once the check is done.
        assertFalse(configIsOpen());
    }

    @Test
    public void theSameOrAnEmptyHashChangesNothing() throws Exception {
        // A file that must survive, since no new version arrives in this test.
        File stale = new File(AthleticsListActivity.getAthleticsDataRootDirectory(_context), "stale.xml");
        assertTrue(stale.createNewFile());
        server.serveSportsList("h1", "Soccer");
        open();

        // The next answer leaves out the hash, which the parser reads as an empty string, and adds
        // Golf.
        server.serveSportsList(null, "Soccer", "Golf");
        ExpandableListAdapter shown = _activity.getExpandableListAdapter();
        // The test expects the pause and resume to bring a new load, and waits for the adapter to
        // be replaced.
        _controller.pause().resume();
        DataServer.waitUntil(() -> _activity.getExpandableListAdapter() != shown);
        DataServer.finishAsyncTasks();

        // Neither the same hash nor an empty one clears data or leaves the screen.
        assertTrue(stale.exists());
        assertNull(shadowOf(_activity).getNextStartedActivity());
    }

    @Test
    public void homeReturnsToTheSpringboard() throws Exception {
        server.serveSportsList("h1", "Soccer");
        open();
        // Home is handled, as the true result reports, and returns to the springboard the same way
        // a refresh does.
        assertTrue(_activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent started = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SPRINGBOARD, started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void destroyRemovesTheModule() throws Exception {
        server.serveSportsList("h1", "Soccer");
        open();
        // The athletics module id is current while the screen is open.
        assertEquals("module2", AppDescriptor.getAppDescriptor().getCurrentModule());
        _controller.pause().stop().destroy();
        // After destroy the module stack is empty, so getCurrentModule gives null.
        assertNull(AppDescriptor.getAppDescriptor().getCurrentModule());
    }
}
