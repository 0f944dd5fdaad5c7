/*
 * Checks under Robolectric that the springboard shows an entry labelled Athletics as its first
 * view, and that clicking that entry starts AthleticsListActivity.
 */
package com.melnofen.android.central.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnofen.android.athletics.activity.AthleticsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpringboardActivityTest {
    @Test
    public void athleticsEntryShowsItsLabelAndOpensTheSportsList() {
        SpringboardActivity activity = Robolectric.setupActivity(SpringboardActivity.class);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The entry must be the first child of the content frame, so adding a view ahead of it
        // would make this cast or the label check fail.
        TextView entry = (TextView) content.getChildAt(0);
        assertEquals("Athletics", entry.getText().toString());

        entry.performClick();

        // Robolectric records activities started from this one instead of launching them, and this
        // call takes the oldest one; if the click started nothing it returns null, and the next
        // line fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AthleticsListActivity.class.getName(), started.getComponent().getClassName());
    }
}
