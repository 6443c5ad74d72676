/*
 * Dispatches on msg.what: 259 sets a MonthPhotoAdapter on the grid, starts a ThumbLoadTask and
 * restores thumbnails; 257 only invalidates the grid so it redraws; every message then reaches
 * super.handleMessage.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Handler;
import android.os.Message;

class GridHandler extends Handler{

	final ActivityPintuGridView activity;
	
	GridHandler(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	public void handleMessage(Message msg){
    	switch (msg.what) {
		case 259:
			// start loading the thumbs
			MonthPhotoAdapter adapter = new MonthPhotoAdapter(activity, activity);
			activity.grid.setAdapter(adapter);
			new ThumbLoadTask(activity, 0, activity).execute(new Integer[0]);
			activity.restoreThumbnails();
			break;
		case 257:
			activity.grid.invalidate();
		}
		super.handleMessage(msg);
    }

}
