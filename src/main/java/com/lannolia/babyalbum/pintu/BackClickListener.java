/*
 * Back button for the album list: empties PuzzleRegistry's image names, zeroes its count, then
 * closes the screen.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ActivityPintuListView owner;
	
	BackClickListener(ActivityPintuListView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		PuzzleRegistry.imageNames.clear();
		PuzzleRegistry.count = 0;
		owner.finish();
	}
}
