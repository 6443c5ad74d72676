/*
 * On click, hides the start-up screen's soft keyboard and then asks StartUpActivity to show its
 * dialog with id 3.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final StartUpActivity activity;

    HideKeyboardListener(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up only if it was shown with SHOW_FORCED; the focused
     * view's window token picks the window.
     */
    public void onClick(View view) {
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        activity.showDialog(3);
    }
}
