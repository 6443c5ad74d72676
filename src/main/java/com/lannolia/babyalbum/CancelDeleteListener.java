package com.lannolia.babyalbum;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnCancelListener {
    final BabyAlbumActivity activity;

    CancelDeleteListener(BabyAlbumActivity babyAlbumActivity) {
        activity = babyAlbumActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // The pending entry is deleted, then cleared, so a repeat cancel does nothing.
        if (activity.imageUri != null) {
            this.activity.getContentResolver().delete(this.activity.imageUri,
                    null, null);
            this.activity.imageUri = null;
        }
    }

}
