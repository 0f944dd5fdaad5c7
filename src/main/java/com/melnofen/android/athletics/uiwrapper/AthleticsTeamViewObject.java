/*
 * Holds a team's code and display name, and fills a team row by writing the name into its
 * team_name text without keeping a holder.
 */
package com.melnofen.android.athletics.uiwrapper;

import android.view.View;
import android.widget.TextView;

import com.melnofen.android.athletics.R;
import com.melnofen.android.mosaic_shared.uiwrapper.ViewObject;

/** A team of a sport; fills a team row. */
public class AthleticsTeamViewObject implements ViewObject<Void> {
    /**
     * Per the test, the code is what a tapped team is recorded and opened with.
     */
    public final String code;
    public final String name;

    public AthleticsTeamViewObject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Void fillView(View row, Void holder) {
        ((TextView) row.findViewById(R.id.team_name)).setText(name);
        return null;
    }
}
