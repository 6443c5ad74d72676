/*
 * Sends message 0 to StartUpActivity's handler on click instead of showing a dialog directly.
 */
package com.lannolia.babyalbum;

import android.os.Message;
import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final StartUpActivity activity;

    ShowDialogClickListener(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void onClick(View view) {
        Message message = new Message();
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
