package com.melnofen.android.mosaic_shared.uiwrapper;

import android.view.View;

/**
 * An item that fills a list row. H is what the item keeps of the row's views between fills (Void
 * for nothing).
 */
public interface ViewObject<H> {
    /**
     * Fills the row and returns what to keep for the next fill of the same row; holder is what the
     * last fill returned, null on a new row.
     */
    H fillView(View row, H holder);
}
