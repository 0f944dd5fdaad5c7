/*
 * Shows a team screen whose only content is the action bar, filled from two string extras of the
 * intent that started it.
 */
package com.melnofen.android.athletics.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

/** A team's screen: titled with the sport name, subtitled with the team id. */
public class AthleticsTabActivity extends SherlockActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        // The sports list puts the tapped team's name under sport_name, so the title names the
        // team and the subtitle carries its code.
        ab.setTitle(getIntent().getStringExtra("sport_name"));
        ab.setSubtitle(getIntent().getStringExtra("team_id"));
    }
}
