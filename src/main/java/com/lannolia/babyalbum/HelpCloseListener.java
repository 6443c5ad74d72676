/*
 * Click listener that calls finish on the HelpActivity it was given, closing the help screen.
 */
package com.lannolia.babyalbum;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
