package com.lannolia.babyalbum;

import android.content.DialogInterface;

import java.io.File;

class CancelDeleteListener implements DialogInterface.OnCancelListener {
    final BabyAlbumActivity activity;

    CancelDeleteListener(BabyAlbumActivity babyAlbumActivity) {
        activity = babyAlbumActivity;
    }

    public void onCancel(DialogInterface dialog) {
        // The pending temporary file (cover_temp.jpg after 「拍一张」) is deleted, as after a
        // crop, then the Uri is cleared, so a repeat cancel does nothing. A picked picture's
        // content Uri names no file, so the picture stays.
        if (activity.imageUri != null) {
            new File(this.activity.imageUri.getPath()).delete();
            this.activity.imageUri = null;
        }
    }

}
