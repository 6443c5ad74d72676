/*
 * Swaps a waiting view for the profile panel on the StartUpActivity. It hides the given view,
 * picks the stored avatar file or the bundled baby image, hands the bitmap to setAvatar, shows the
 * panel, wires the change-avatar button and fills the form. It touches views, so it must run on
 * the UI thread.
 */
package com.lannolia.babyalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ShowProfileRunnable implements Runnable {
    final StartUpActivity activity;
    private final View view;

    ShowProfileRunnable(StartUpActivity startUpActivity,
                            View view) {
        activity = startUpActivity;
        this.view = view;
    }

    public void run() {
        // The given view is hidden and the profile shown only after the avatar is set.
        this.view.setVisibility(View.GONE);
        View profileView = this.activity.findViewById(R.id.profile);
        // The bundled image is the fallback when no avatar path is stored.
        Bitmap bitmap = ((BitmapDrawable) this.activity.getResources()
                .getDrawable(R.drawable.baby)).getBitmap();
        if (activity.profile.getAvatarPath() != null) {
            // If the file is missing or cannot be decoded, decodeFile returns null, and that null
            // reaches setAvatar.
            bitmap = BitmapFactory
                    .decodeFile(activity.profile.getAvatarPath());
        }
        activity.setAvatar(bitmap);
        // The panel is shown before the change-avatar button gets the activity's shared
        // avatarClickListener, whose pick result returns to the same activity.
        profileView.setVisibility(View.VISIBLE);
        ((ImageView) activity.findViewById(R.id.change_head))
                .setOnClickListener(activity.avatarClickListener);
        activity.initProfileForm();
    }
}
