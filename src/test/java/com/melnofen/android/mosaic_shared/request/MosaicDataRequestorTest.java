/*
 * Sends the sports-list call through the shared MosaicDataRequestor against the local DataServer
 * and collects whatever the event bus delivers. One test covers the error paths: first a missing
 * file, then malformed XML, then a valid list. The other test checks that a cached response hides
 * a changed file until clearCache is called. Each request waits for exactly one event.
 */
package com.melnofen.android.mosaic_shared.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnofen.android.athletics.response.AthleticsListResponse;
import com.melnofen.android.athletics.util.AthleticsCallBuilderUtil;
import com.melnofen.android.testing.DataServer;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MosaicDataRequestorTest {
    @Rule
    public final DataServer server = new DataServer();

    /**
     * getInstance hands back the same requestor to every test, so its bus registration and its
     * cache outlive a single test.
     */
    private final MosaicDataRequestor _requestor = MosaicDataRequestor.getInstance();
    private final List<Object> _events = new ArrayList<Object>();

    /**
     * The bus picks a subscriber method by its parameter type, so a response and an error each
     * reach only their own method.
     */
    @Subscribe
    public void onResponse(AthleticsListResponse response) {
        _events.add(response);
    }

    @Subscribe
    public void onError(AthleticsListResponse.Error error) {
        _events.add(error);
    }

    @Before
    public void listen() {
        // Registering before each test and unregistering after it stops a finished test's instance
        // from collecting events posted for the next one.
        _requestor.getBus().register(this);
    }

    @After
    public void stopListening() {
        _requestor.getBus().unregister(this);
    }

    private Object request() throws InterruptedException {
        // Clearing first means the size check below counts only this request's events.
        _events.clear();
        _requestor.enqueueRequest(AthleticsCallBuilderUtil.getSportsListWebCall(RuntimeEnvironment.getApplication()));
        // waitUntil runs the main looper between checks, so an event posted there by the
        // background work can reach the list.
        DataServer.waitUntil(() -> !_events.isEmpty());
        assertEquals(1, _events.size());
        return _events.get(0);
    }

    @Test
    public void failedCallsPostTheErrorEventAndAreNotCached() throws Exception {
        // No file has been written yet, so the server answers 404 and the request fails with that
        // status in the message.
        AthleticsListResponse.Error notFound = (AthleticsListResponse.Error) request();
        assertTrue(notFound.getThrowable().getMessage().contains("404"));
        assertEquals("athletics_config.xml", notFound.getRequest().getRemoteFileName());

        // The file is cut off mid-tag, so parsing fails. That this second request reaches the
        // server at all shows the earlier failure was not cached.
        server.write(DataServer.SPORTS_LIST_PATH, "<athletics hash=\"h1\"><sport");
        assertTrue(request() instanceof AthleticsListResponse.Error);

        server.serveSportsList("h1", "Soccer:MSOC=Men's Soccer");
        AthleticsListResponse response = (AthleticsListResponse) request();
        assertEquals("h1", response.getHashValue());
        assertEquals("Soccer", response.getResult().get(0).name);
        assertEquals("MSOC", response.getResult().get(0).getTeams().get(0).code);
    }

    @Test
    public void servesTheCachedCopyUntilTheCacheIsCleared() throws Exception {
        server.serveSportsList("h1", "Soccer");
        assertEquals("h1", ((AthleticsListResponse) request()).getHashValue());

        server.serveSportsList("h2", "Soccer");
        // The file now carries h2, but the response still carries h1, which shows it came from the
        // cache and not from the server.
        assertEquals("h1", ((AthleticsListResponse) request()).getHashValue());

        _requestor.clearCache();
        assertEquals("h2", ((AthleticsListResponse) request()).getHashValue());
    }
}
