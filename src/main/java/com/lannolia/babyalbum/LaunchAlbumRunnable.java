/*
 * Switches to the album by starting BabyAlbumActivity and then finishing StartUpActivity, so Back
 * does not return to it.
 */
package com.lannolia.babyalbum;

import android.content.Intent;

class LaunchAlbumRunnable implements Runnable {
    final StartUpActivity activity;

    LaunchAlbumRunnable(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void run() {
        Intent intent = new Intent(activity,
                BabyAlbumActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
