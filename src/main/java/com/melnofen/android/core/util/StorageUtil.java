/*
 * Opens the app's private preferences file by its fixed name and wraps it in a new d_2 on every
 * call.
 */
package com.melnofen.android.core.util;

import android.content.Context;

import com.b.a.b.d_2;

public class StorageUtil {
    /** The SharedPreferences file that holds the app's stored values. */
    public static final String STORAGE_NAME = "mosaic_storage";

    public static d_2 getStorage(Context context) {
        return new d_2(context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE));
    }
}
