/*
 * Click listener that closes the AboutActivity it was built with by calling its finish method.
 */
package com.lannolia.babyalbum;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
