/*
 * Records the gender chosen in a two-item dialog on the start-up screen by showing its label and
 * storing male or female in the profile.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;
import android.graphics.Color;

class GenderSelectListener implements DialogInterface.OnClickListener {
    final StartUpActivity activity;

    GenderSelectListener(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        // Index 0 is the boy, 1 the girl; any other index changes neither the label nor the
        // profile.
        if (which == 0) {
            this.activity.genderView.setText("男宝宝");
            activity.profile.setGender("male");
        } else if (which == 1) {
            this.activity.genderView.setText("女宝宝");
            activity.profile.setGender("female");
        }
        // Black is applied for every index.
        this.activity.genderView.setTextColor(Color.BLACK);
        dialog.cancel();
    }
}
