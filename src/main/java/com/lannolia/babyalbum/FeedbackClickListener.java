/*
 * Handles the side-menu feedback entry: it calls the feedback library, then toggles the activity's
 * sliding menu.
 */
package com.lannolia.babyalbum;

import android.view.View;

// 意见反馈 -- 窗口 菜单入口
class FeedbackClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	FeedbackClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 集成友盟的反馈sdk
		com.umeng.fb.c_2.a(activity);
		activity.getSlidingMenu().toggle();
	}
	
}// FeedbackClickListener
