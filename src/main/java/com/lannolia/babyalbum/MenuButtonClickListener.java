/*
 * Forwards clicks on the menu button to the activity's sliding menu; the clicked view is not used.
 */
package com.lannolia.babyalbum;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	MenuButtonClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click flips the sliding menu between open and closed.
		activity.slideMenu.toggle();
	}
	
}// MenuButtonClickListener
