/*
 * Holds one album row's cover, title and count views, cached as that row's tag.
 */
package com.lannolia.babyalbum;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	
	ImageView cover;
	TextView title;
	TextView count;
	
	final BabyAlbumActivity activity;

	AlbumViewHolder(BabyAlbumActivity activity) {
		this.activity = activity;
	}
	
}// AlbumViewHolder
