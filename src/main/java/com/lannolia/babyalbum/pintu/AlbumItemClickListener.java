/*
 * Opens the photo grid for a tapped album entry, sending the entry's start date, end date and age
 * label as extras.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannolia.babyalbum.BabyAlbumActivity;
import com.lannolia.babyalbum.beans.Baby;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActivityPintuListView owner;
	
	AlbumItemClickListener(ActivityPintuListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position indexes albumList directly, since the adapter shows one row per entry in list
		// order.
		Baby album = (Baby) BabyAlbumActivity.albumList.get(position);
		intent.putExtra("startDate", album.getStartDate());
		intent.putExtra("endDate", album.getEndDate());
		intent.putExtra("month", album.getAgeLabel());
		intent.setClass(owner, ActivityPintuGridView.class);
		owner.startActivity(intent);
		// Finishing here keeps the list screen off the back stack.
		owner.finish();
	}
}
