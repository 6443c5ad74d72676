/*
 * Records the click and opens ImportListView. The same listener serves both the main-screen import
 * button and a side-menu entry, which is why it checks the view id before toggling the menu.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.impt.ImportListView;
import com.umeng.analytics.MobclickAgent;

//导入图片 --  主界面菜单按钮
class ImportClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	ImportClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "IMPORT", "click");
		Intent intent = new Intent();
		// 要用startActivity打开一个Activity必须要在AndroidManifest.xml中进行注册
		intent.setClass(activity, ImportListView.class);// 跳转到导入图片的Activity
		activity.startActivity(intent);
		// 如果不是从窗口上的按钮进入，则关闭菜单
		if (v.getId() != R.id.main_thumb_import) {// 不是窗口上的按钮点击进入的
			activity.getSlidingMenu().toggle();
		}
	}
	
}// ImportClickListener
