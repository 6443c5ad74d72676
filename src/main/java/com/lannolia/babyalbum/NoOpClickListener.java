/*
 * Button listener with an empty body, so a click gets only the dialog's own handling.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

class NoOpClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ImageViewFlipper flipper;

	NoOpClickListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
