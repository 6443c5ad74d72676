/*
 * Opens the puzzle screen: logs the click to analytics, starts ActivityPintu, applies CompatUtil's
 * slide-in transition right after the launch, then toggles the activity's sliding menu.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.image.CompatUtil;
import com.lannolia.babyalbum.pintu.ActivityPintu;
import com.umeng.analytics.MobclickAgent;

// 拼图按钮 -- 主界面菜单
class PintuClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	PintuClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "PINTU", "click");
		Intent intent = new Intent(activity, ActivityPintu.class);
		activity.startActivity(intent);
		CompatUtil.slideInTransition(activity);
		activity.getSlidingMenu().toggle();
	}
	
}// PintuClickListener
