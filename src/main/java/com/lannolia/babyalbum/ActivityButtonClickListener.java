package com.lannolia.babyalbum;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	ActivityButtonClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click flips the sliding menu between open and closed.
		activity.slideMenu.toggle();
	}
	
}// ActivityButtonClickListener
