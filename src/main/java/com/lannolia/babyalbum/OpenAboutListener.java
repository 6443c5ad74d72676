/*
 * Opens AboutActivity and then toggles BabyAlbumActivity's sliding menu.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {
    final BabyAlbumActivity activity;

    OpenAboutListener(BabyAlbumActivity babyAlbumActivity) {
        activity = babyAlbumActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity,
                AboutActivity.class);
        this.activity.startActivity(intent);
        // toggle switches the menu between open and closed and runs after startActivity, behind
        // the About screen.
        this.activity.getSlidingMenu().toggle();
    }
}
