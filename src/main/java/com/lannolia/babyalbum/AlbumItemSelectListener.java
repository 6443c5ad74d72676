/*
 * Opens the screen of the chosen menu entry when an item in a dialog list is clicked.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

import java.util.ArrayList;

class AlbumItemSelectListener implements DialogInterface.OnClickListener {
    final BabyAlbumActivity activity;
    private final ArrayList items;

    AlbumItemSelectListener(final BabyAlbumActivity babyAlbumActivity, ArrayList items) {
        activity = babyAlbumActivity;
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog's list must follow the order of items, since which indexes it, and each
        // element must be a MenuEntry for the cast to work.
        this.activity.startActivityForResult(((MenuEntry) this.items.get(which)).intent, 2);
    }
}
