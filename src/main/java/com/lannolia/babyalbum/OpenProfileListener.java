/*
 * Opens StartUpActivity with the showProfile extra set to true, then toggles BabyAlbumActivity's
 * sliding menu.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

class OpenProfileListener implements View.OnClickListener {
    final BabyAlbumActivity activity;

    OpenProfileListener(BabyAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity,
                StartUpActivity.class);
        intent.putExtra("showProfile", true);
        // The album screen is not finished here, unlike in LaunchAlbumRunnable, so Back returns to
        // it.
        activity.startActivity(intent);
        activity.getSlidingMenu().toggle();
    }
}
