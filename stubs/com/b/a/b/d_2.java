package com.b.a.b;

import android.content.SharedPreferences;

/**
 * Stand-in for the outside storage library (no registry serves it): a storage over one
 * SharedPreferences file.
 */
public class d_2 {
    private final SharedPreferences.Editor _editor;

    public d_2(SharedPreferences preferences) {
        _editor = preferences.edit();
    }

    /** Removes every entry (on the next commit). */
    public void c() {
        _editor.clear();
    }

    /** Commits the changes. */
    public boolean d() {
        return _editor.commit();
    }
}
