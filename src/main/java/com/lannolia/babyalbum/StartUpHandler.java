/*
 * Handles messages for the start-up screen: what 0 shows StartUpActivity's dialog 1, and every
 * other code is ignored.
 */
package com.lannolia.babyalbum;

import android.os.Handler;
import android.os.Message;

class StartUpHandler extends Handler {
    final StartUpActivity activity;

    StartUpHandler(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showDialog(1);
                break;
        }
    }
}
