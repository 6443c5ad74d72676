package com.lannolia.babyalbum;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnCancelListener {
    final BabyAlbumActivity activity;

    CancelDeleteListener(BabyAlbumActivity babyAlbumActivity) {
        activity = babyAlbumActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // The pending entry is deleted, then cleared, so a repeat cancel does nothing.
        if (activity.pendingUri != null) {
            this.activity.getContentResolver().delete(this.activity.pendingUri,
                    null, null);
            this.activity.pendingUri = null;
        }
    }

}
