/*
 * On click, makes three calls on b: one with the AboutActivity, one with false, and one with a new
 * UpdateResultListener whose a method handles status codes 0 to 3.
 */
package com.lannolia.babyalbum;

import android.view.View;

import com.umeng.a.b;

class UpdateCheckListener implements View.OnClickListener {
    final AboutActivity activity;

    UpdateCheckListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View view) {
        b.a(this.activity);
        b.a(false);
        b.a(new UpdateResultListener(this));
    }
}
