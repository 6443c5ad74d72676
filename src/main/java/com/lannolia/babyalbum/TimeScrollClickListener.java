/*
 * Opens TimeScrollActivity from the side menu: logs the click, starts the activity, applies
 * CompatUtil's slide-in transition right after the launch and toggles the sliding menu.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.image.CompatUtil;
import com.umeng.analytics.MobclickAgent;

// 时光隧道进入入口 -- 侧边菜单
class TimeScrollClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	TimeScrollClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "TIME_SCROLL", "sideMenu click");
		Intent intent = new Intent(activity, TimeScrollActivity.class);
		activity.startActivity(intent);
		CompatUtil.slideInTransition(activity);
		activity.getSlidingMenu().toggle();
	}
	
}// TimeScrollClickListener
