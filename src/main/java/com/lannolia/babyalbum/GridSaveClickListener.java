package com.lannolia.babyalbum;

import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;

class GridSaveClickListener implements android.view.View.OnClickListener {
	final PicturesGridView owner;

	GridSaveClickListener(PicturesGridView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// finish runs only if release returns normally. On failure the error is logged and the
		// screen stays open.
		try {
			owner.release();
			owner.finish();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
