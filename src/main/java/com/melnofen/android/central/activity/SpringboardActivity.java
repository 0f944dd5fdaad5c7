/*
 * Builds the start screen in code as a single text view with the Athletics label and icon, and
 * opens the sports list when that view is tapped.
 */
package com.melnofen.android.central.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.melnofen.android.athletics.activity.AthleticsListActivity;
import com.melnofen.android.mosaic_assets.R;

/** The app's start: one entry, Athletics, which opens the sports list. */
public class SpringboardActivity extends SherlockActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView athletics = new TextView(this);
        athletics.setText(R.string.mosaic_athletics_app_label);
        // Puts the icon above the label: the four ids are the left, top, right and bottom
        // drawables, and 0 means none.
        athletics.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mosaic_sb_athletics, 0, 0);
        athletics.setGravity(Gravity.CENTER_HORIZONTAL);
        // These are raw pixels, not density-independent units.
        athletics.setPadding(24, 24, 24, 24);
        athletics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpringboardActivity.this, AthleticsListActivity.class));
            }
        });
        setContentView(athletics);
    }
}
