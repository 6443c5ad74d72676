/*
 * Once the grid's photo list has loaded, attaches a new PhotoGridAdapter to the grid and starts a
 * background thumbnail load for position 0; other message codes fall through.
 */
package com.lannolia.babyalbum;

import android.os.Handler;
import android.os.Message;

class GridLoadHandler extends Handler {
	static final int LOAD_FINISHED = 259;

	final PicturesGridView owner;

	GridLoadHandler(PicturesGridView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_FINISHED:
			owner.adapter = new PhotoGridAdapter(owner, owner);

			owner.gridView.setAdapter(owner.adapter);

			ThumbnailLoadTask t = new ThumbnailLoadTask(owner, 0, owner);
			t.execute(new Integer[0]);

			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
