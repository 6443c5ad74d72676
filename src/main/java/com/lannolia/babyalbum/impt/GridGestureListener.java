/*
 * Gesture listener tied to an import grid; single taps are passed to the default handling, which
 * consumes none of them.
 */
package com.lannolia.babyalbum.impt;

import android.view.MotionEvent;

class GridGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
	final ImportGridView grid;

	GridGestureListener(ImportGridView importGridView) {
		grid = importGridView;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}

}
