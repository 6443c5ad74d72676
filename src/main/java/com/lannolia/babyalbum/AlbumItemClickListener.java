package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannolia.babyalbum.beans.Baby;
import com.umeng.analytics.MobclickAgent;

// 时光排列列表的单前宝宝的条目
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	
	final BabyAlbumActivity activity;

	AlbumItemClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
            int position, long id) {
		// click analytics log
		MobclickAgent.onEvent(activity, "INTO_ALBUM");
		Intent intent = new Intent();
		// The position indexes the same static albumList the adapter shows, so the two must stay
		// in step.
		Baby b = (Baby) BabyAlbumActivity.albumList.get(position);
		intent.putExtra("startDate", b.getStartDate());
		intent.putExtra("endDate", b.getEndDate());
		intent.putExtra("month", b.getAgeLabel());
		intent.setClass(activity, PicturesGridView.class);
		activity.startActivity(intent);
	}
	
}// AlbumItemClickListener
