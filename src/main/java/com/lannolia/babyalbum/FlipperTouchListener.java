/*
 * Feeds each touch on the view into the flipper's shared gesture detector and reports whether the
 * detector consumed it.
 */
package com.lannolia.babyalbum;

import android.view.MotionEvent;
import android.view.View;

class FlipperTouchListener implements View.OnTouchListener {
	final ImageViewFlipper flipper;

	FlipperTouchListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return flipper.gestureDetector.onTouchEvent(event);
	}
}
