/*
 * Closes the dialog whose button was clicked and does nothing else.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final PicturesGridView owner;

	DismissClickListener(PicturesGridView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
