/*
 * Records a cover-change click in analytics and then opens the activity's options menu.
 */
package com.lannolia.babyalbum;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

// 修改封面的按钮
class ChangeCoverClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	ChangeCoverClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "CHANGE_COVER", "click");
		activity.openOptionsMenu();
	}
	
}// ChangeCoverClickListener
