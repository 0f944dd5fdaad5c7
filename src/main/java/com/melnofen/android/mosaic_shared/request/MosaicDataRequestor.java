/*
 * Every load passes through one worker. enqueueRequest reads the cache file or fetches from the
 * server, parses with the call's own parser, turns any failure into the parser's error event and
 * deletes the cache file, then hands the event to the main looper for the Otto bus. Screens listen
 * through getBus. clearRequests drops queued calls, and clearCache deletes cached copies, which it
 * can find because every cache file touched is recorded.
 */
package com.melnofen.android.mosaic_shared.request;

import android.os.Handler;
import android.os.Looper;

import com.melnofen.android.core.logging.Logger;
import com.melnofen.android.core.request.ParseUtil;
import com.melnofen.android.core.request.WebCall;
import com.squareup.otto.Bus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs data calls one at a time in the background and posts each call's response, or its error
 * event, on the bus from the main thread.
 */
public class MosaicDataRequestor {
    private static final MosaicDataRequestor INSTANCE = new MosaicDataRequestor();

    private final Bus _bus = new Bus();
    /**
     * One thread with an unbounded queue: calls run in the order they were enqueued and never
     * overlap, so a parser is never used by two calls at once.
     */
    private final ThreadPoolExecutor _executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * A concurrent set, since the worker adds to it while clearCache may run on another thread.
     */
    private final Set<File> _cacheFiles = ConcurrentHashMap.newKeySet();

    public static MosaicDataRequestor getInstance() {
        return INSTANCE;
    }

    public Bus getBus() {
        return _bus;
    }

    /** Serves the call from its cached copy when there is one, else from the data server. */
    public void enqueueRequest(final WebCall request) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                File cacheFile = MosaicDataCallUtil.getCacheFile(request.getContext(),
                        request.getLocalFileName());
                _cacheFiles.add(cacheFile);
                Object event;
                try {
                    // An existing copy wins, so a call reaches the server again only after its
                    // file was deleted by a failure or by clearCache.
                    InputStream in = cacheFile.exists() ? new FileInputStream(cacheFile)
                            : MosaicDataCallUtil.sendDataGETRequest(request.getContext(),
                                    request.getUrl(), request.getRemoteFileName(),
                                    request.getLocalFileName());
                    try {
                        event = ParseUtil.doParse(request.getParser(), new BufferedInputStream(in));
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Logger.error("Request failed: " + request.getUrl() + request.getRemoteFileName(), e);
                    // An answer that could not be read is not served again.
                    cacheFile.delete();
                    // Fetch and parse failures both end here, so each call posts exactly one
                    // event.
                    event = request.getParser().newError(e, request);
                }
                // Handed to the main thread because Otto's default bus only accepts posts there.
                post(event);
            }
        });
    }

    /** Drops the calls that have not started yet. */
    public void clearRequests() {
        // A call that is already running is not stopped and still posts its event.
        _executor.getQueue().clear();
    }

    /** Deletes the cached copies, so the next calls go to the data server. */
    public void clearCache() {
        for (File file : _cacheFiles) {
            file.delete();
        }
        _cacheFiles.clear();
    }

    private void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _bus.post(event);
            }
        });
    }
}
