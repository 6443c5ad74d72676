/*
 * A dialog button handler that removes the flipper's current photo from the database and then
 * closes the flipper screen.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

class FlipperDeleteListener implements DialogInterface.OnClickListener {
	final ImageViewFlipper flipper;

	FlipperDeleteListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	/**
	 * Deletes the photo now shown, keyed by its order, then closes the screen.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button wired to this listener deletes.
		flipper.database.deletePhoto(flipper.photos[flipper.currentIndex]
				.getOrder());
		flipper.finish();
	}
}
