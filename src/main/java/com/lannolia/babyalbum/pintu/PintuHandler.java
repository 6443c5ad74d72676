/*
 * Reacts to message 1 by redrawing the activity's pintuView and clearing PuzzleRegistry.loading;
 * other messages get only the default handling.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Handler;
import android.os.Message;

class PintuHandler extends Handler {
	final ActivityPintu activity;

	PintuHandler(ActivityPintu activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 1: layout loading finished
		if (msg.what == 1) {
			activity.pintuView.invalidate();
			PuzzleRegistry.loading = false;
		}
		super.handleMessage(msg);
	}

}
