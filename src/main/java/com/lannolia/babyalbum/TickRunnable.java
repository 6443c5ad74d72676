/*
 * Loops while the activity's loading flag is set and sends 258 to uiHandler about every 100 ms.
 * Because the flag is checked before each sleep, one more message can follow after loading turns
 * false.
 */
package com.lannolia.babyalbum;

import android.os.Message;

class TickRunnable implements Runnable {
    final TimeScrollActivity activity;

    TickRunnable(TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    public void run() {
        while (this.activity.loading) {
            try {
                // An interrupt is only printed and the loop goes on, so interrupting the thread
                // does not end it.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = new Message();
            message.what = 258;
            this.activity.uiHandler.sendMessage(message);
        }
    }
}
