/*
 * Is an immutable value that the call builders hand to the requestor, which reads each field back
 * through its getter when it runs the call.
 */
package com.melnofen.android.core.request;

import android.content.Context;

/**
 * One GET call to the data server: the file remoteFileName under url, kept in the cache directory
 * as localFileName, read by parser.
 */
public class WebCall {
    private final Context _context;
    private final String _url;
    private final String _remoteFileName;
    private final String _localFileName;
    private final ResponseParser _parser;

    public WebCall(Context context, String url, String remoteFileName, String localFileName,
                   ResponseParser parser) {
        // Only the application context is kept, so a call still queued after its screen has closed
        // does not keep that screen alive.
        _context = context.getApplicationContext();
        _url = url;
        _remoteFileName = remoteFileName;
        _localFileName = localFileName;
        _parser = parser;
    }

    public Context getContext() {
        return _context;
    }

    public String getUrl() {
        return _url;
    }

    public String getRemoteFileName() {
        return _remoteFileName;
    }

    public String getLocalFileName() {
        return _localFileName;
    }

    public ResponseParser getParser() {
        return _parser;
    }
}
