/*
 * Opens HelpActivity from the side menu, then toggles the sliding menu so it does not stay open.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	HelpClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
		activity.getSlidingMenu().toggle();
	}
	
}// HelpClickListener
