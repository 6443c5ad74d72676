/*
 * Gesture listener for the photo grid; its single-tap override only defers to the default, which
 * returns false and so leaves the tap unconsumed.
 */
package com.lannolia.babyalbum.pintu;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ActivityPintuGridView owner;
	
	GridGestureListener(ActivityPintuGridView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}
}
