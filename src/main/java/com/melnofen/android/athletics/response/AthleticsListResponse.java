/*
 * Holds what the sports list call yields: on success the version hash and the sports, on failure
 * the nested Error with the exception and the failed call. AthleticsListParser builds both kinds,
 * and the requestor posts whichever one it gets on the bus.
 */
package com.melnofen.android.athletics.response;

import com.melnofen.android.athletics.uiwrapper.AthleticsSportViewObject;
import com.melnofen.android.core.request.WebCall;

import java.util.List;

/** The sports list and the hash of its version. */
public class AthleticsListResponse {
    private final String _hashValue;
    private final List<AthleticsSportViewObject> _result;

    public AthleticsListResponse(String hashValue, List<AthleticsSportViewObject> result) {
        _hashValue = hashValue;
        // The list is stored as given, not copied, so it is the parser's own list.
        _result = result;
    }

    public String getHashValue() {
        return _hashValue;
    }

    public List<AthleticsSportViewObject> getResult() {
        return _result;
    }

    /** The sports list call failed. Not a subtype of the response, so response handlers miss it. */
    public static class Error {
        private final Throwable _throwable;
        private final WebCall _request;

        public Error(Throwable throwable, WebCall request) {
            _throwable = throwable;
            _request = request;
        }

        public Throwable getThrowable() {
            return _throwable;
        }

        public WebCall getRequest() {
            return _request;
        }
    }
}
