/*
 * Gesture callbacks for the photo grid; a confirmed single tap goes straight to the default
 * listener, which leaves it unconsumed.
 */
package com.lannolia.babyalbum;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PicturesGridView owner;

	GridGestureListener(PicturesGridView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}
}
