/*
 * Holds a sport's name and its team list, and fills a sport row by writing the name into its
 * sport_name text. It keeps nothing between fills, so the holder type is Void and fillView always
 * returns null.
 */
package com.melnofen.android.athletics.uiwrapper;

import android.view.View;
import android.widget.TextView;

import com.melnofen.android.athletics.R;
import com.melnofen.android.core.util.CollectionUtil;
import com.melnofen.android.mosaic_shared.uiwrapper.ViewObject;

import java.util.List;

/** A sport and its teams; fills a sport row. */
public class AthleticsSportViewObject implements ViewObject<Void> {
    public final String name;
    /**
     * getTeams returns this list itself, and the parser adds each team through it.
     */
    private final List<AthleticsTeamViewObject> _teams = CollectionUtil.newArrayList();

    public AthleticsSportViewObject(String name) {
        this.name = name;
    }

    public List<AthleticsTeamViewObject> getTeams() {
        return _teams;
    }

    @Override
    public Void fillView(View row, Void holder) {
        ((TextView) row.findViewById(R.id.sport_name)).setText(name);
        return null;
    }
}
