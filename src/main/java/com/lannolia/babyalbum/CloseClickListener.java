/*
 * Closes the time scroll screen by finishing TimeScrollActivity when the bound view is clicked.
 */
package com.lannolia.babyalbum;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TimeScrollActivity activity;

    CloseClickListener(TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
