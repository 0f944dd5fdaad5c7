/*
 * Fetches a data file over HTTP into the app's cache directory and returns a stream over the saved
 * copy, so the same bytes can later be read from the cache without the network.
 */
package com.melnofen.android.mosaic_shared.request;

import android.content.Context;

import com.melnofen.android.core.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MosaicDataCallUtil {
    /**
     * GETs url + remoteFileName, keeps the body in the cache directory as localFileName and returns
     * a stream over that copy.
     */
    public static InputStream sendDataGETRequest(Context context, String url, String remoteFileName,
                                                 String localFileName) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + remoteFileName).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any final status other than 200 is an error, and in that case no file is written.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url + remoteFileName);
            }
            InputStream body = connection.getInputStream();
            try {
                FileUtil.saveToFile(context, context.getCacheDir(), localFileName, body);
            } finally {
                body.close();
            }
        } finally {
            // Runs even when saving fails, so the connection is always released.
            connection.disconnect();
        }
        // The file is reopened only after the body and the connection are closed; the caller must
        // close this stream.
        return new FileInputStream(getCacheFile(context, localFileName));
    }

    public static File getCacheFile(Context context, String localFileName) {
        return new File(context.getCacheDir(), localFileName);
    }
}
