/*
 * Turns message code 263 into a call to the activity's shareBySystem, then passes every message on
 * to the base Handler; any exception is logged.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Handler;
import android.os.Message;

import com.lannolia.babyalbum.image.ErrorLogger;

class ShowActivityHandler extends Handler {
    final ShowActivity activity;

	ShowActivityHandler(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch(msg.what) {
			case 263:
				activity.shareBySystem();
				break;
			}
	        super.handleMessage(msg);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
