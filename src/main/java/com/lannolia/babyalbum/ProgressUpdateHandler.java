/*
 * On each message, copies the dialog's current message, progress and max into the text row;
 * progress 3 of 10 shows 3/10 beside the message. Only mode 1 sends these messages, so the bar and
 * text views are already set.
 */
package com.lannolia.babyalbum;

import android.os.Handler;
import android.os.Message;

class ProgressUpdateHandler extends Handler {
	final ProgressInfoDialog owner;

	ProgressUpdateHandler(ProgressInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int progress = owner.progressBar.getProgress();
		int max = owner.progressBar.getMax();

		owner.messageRef.setText(owner.getMessage());
		owner.progressRef.setText("" + progress);
		owner.maxRef.setText("" + max);
	}
}
