/*
 * Empties directories recursively and copies a stream into a file, using plain java.io.
 */
package com.melnofen.android.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** Deletes everything inside the directory; the directory itself stays. */
    public static void clearDirectory(Context context, File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, so there is nothing to
        // clear.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory's contents go first, since File.delete only removes an empty
                // directory.
                clearDirectory(context, file);
            }
            file.delete();
        }
    }

    /** Writes the stream to directory/fileName, replacing any file of that name. */
    public static void saveToFile(Context context, File directory, String fileName, InputStream in)
            throws IOException {
        File file = new File(directory, fileName);
        // Opening the output truncates any existing file of that name.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Only the output is closed here; the input stream stays with the caller.
            out.close();
        }
    }
}
