/*
 * A click handler that opens the platform content picker limited to images, starting it from the
 * owning StartUpActivity so the result returns there.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery picker for the avatar; the picked image comes back under request code 1, which
 * StartUpActivity.onActivityResult sends on to the crop.
 */
class AvatarClickListener implements View.OnClickListener {
    final StartUpActivity activity;

    AvatarClickListener(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard MIME type lets the picker offer any image format.
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
