/*
 * Saves the text in the flipper's description input as the current photo's caption. It sets the
 * caption in memory first, so showIndex redisplays the new text, then stores it in the database
 * keyed by the photo's order.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

class DescriptionSaveListener implements
		android.content.DialogInterface.OnClickListener {
	final ImageViewFlipper flipper;

	DescriptionSaveListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	public void onClick(DialogInterface dialog, int which) {
		String newDesc = flipper.descriptionInput.getText().toString();
		flipper.photos[flipper.currentIndex].setCaption(newDesc);
		flipper.showIndex(flipper.currentIndex);
		flipper.database.updateDescription(
				flipper.photos[flipper.currentIndex].getOrder(), newDesc);
	}
}
