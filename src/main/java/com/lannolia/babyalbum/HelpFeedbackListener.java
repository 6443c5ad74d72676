/*
 * Click listener that passes its HelpActivity to a static call in the com.umeng.fb package.
 */
package com.lannolia.babyalbum;

import android.view.View;

class HelpFeedbackListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpFeedbackListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.fb.c_2.a(activity);
	}

}
