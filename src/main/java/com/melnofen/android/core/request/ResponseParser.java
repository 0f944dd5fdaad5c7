/*
 * Lets the requestor treat every call alike: it parses with the handler, then takes getResponse,
 * or takes newError when the fetch or the parse throws, and posts either result on the bus as it
 * is.
 */
package com.melnofen.android.core.request;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one call's XML answer (as a SAX handler) into its response event, and makes the call's
 * error event when the call fails.
 */
public abstract class ResponseParser extends DefaultHandler {
    /** The response read by the last parse. */
    public abstract Object getResponse();

    public abstract Object newError(Throwable throwable, WebCall request);
}
