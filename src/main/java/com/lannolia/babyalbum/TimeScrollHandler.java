/*
 * Drives the time scroll screen from messages. 258 advances a looping progress animation, 257 asks
 * the activity for its next item, and 259 hides the progress image and text and shows the no-photo
 * notice. Other codes are ignored, and every message is then passed on to Handler's own
 * handleMessage.
 */
package com.lannolia.babyalbum;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TimeScrollHandler extends Handler {
    final TimeScrollActivity activity;

    TimeScrollHandler(final TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 258:
                // pageIndex picks one of the frames progress1 to progress12 for the current tick;
                // a value outside 1 to 12 changes no image.
                if (this.activity.pageIndex == 1) {
                    this.activity.progressView.setImageResource(R.drawable.progress1);
                } else if (this.activity.pageIndex == 2) {
                    this.activity.progressView.setImageResource(R.drawable.progress2);
                } else if (this.activity.pageIndex == 3) {
                    this.activity.progressView.setImageResource(R.drawable.progress3);
                } else if (this.activity.pageIndex == 4) {
                    this.activity.progressView.setImageResource(R.drawable.progress4);
                } else if (this.activity.pageIndex == 5) {
                    this.activity.progressView.setImageResource(R.drawable.progress5);
                } else if (this.activity.pageIndex == 6) {
                    this.activity.progressView.setImageResource(R.drawable.progress6);
                } else if (this.activity.pageIndex == 7) {
                    this.activity.progressView.setImageResource(R.drawable.progress7);
                } else if (this.activity.pageIndex == 8) {
                    this.activity.progressView.setImageResource(R.drawable.progress8);
                } else if (this.activity.pageIndex == 9) {
                    this.activity.progressView.setImageResource(R.drawable.progress9);
                } else if (this.activity.pageIndex == 10) {
                    this.activity.progressView.setImageResource(R.drawable.progress10);
                } else if (this.activity.pageIndex == 11) {
                    this.activity.progressView.setImageResource(R.drawable.progress11);
                } else if (this.activity.pageIndex == 12) {
                    this.activity.progressView.setImageResource(R.drawable.progress12);
                }
                // The index steps by one and wraps from 12 back to 1, so twelve ticks make a full
                // cycle; for example, 12 shows progress12, becomes 13 and is reset to 1.
                this.activity.pageIndex += 1;
                if (this.activity.pageIndex > 12) {
                    this.activity.pageIndex = 1;
                }
                break;
            case 257:
                // 257 comes from DateCheckRunnable once photos exist and from PhotoLoadTask after
                // each item is added, so each finished load calls showNextItem again.
                this.activity.showNextItem();
                break;
            case 259:
                // 259 comes from DateCheckRunnable when no photo dates from the birthday on or the
                // birthday fails to parse.
                this.activity.findViewById(R.id.progress).setVisibility(View.GONE);
                this.activity.findViewById(R.id.text).setVisibility(View.GONE);
                this.activity.findViewById(R.id.no_photo_notice)
                        .setVisibility(View.VISIBLE);
                break;
        }
        super.handleMessage(message);
    }
}
