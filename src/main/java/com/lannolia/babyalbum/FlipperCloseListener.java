/*
 * Click listener that calls finish on the ImageViewFlipper it was built with, closing that screen.
 */
package com.lannolia.babyalbum;

import android.view.View;

class FlipperCloseListener implements View.OnClickListener {
	final ImageViewFlipper flipper;
	
	FlipperCloseListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onClick(View v) {
		flipper.finish();
	}
}
