/*
 * Caches one album row's cover, title and count views; AlbumListAdapter stores it as the row tag.
 */
package com.lannolia.babyalbum.pintu;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	final ActivityPintuListView owner;
	ImageView thumb;
	TextView title;
	TextView count;
	
	AlbumViewHolder(ActivityPintuListView owner) {
		this.owner = owner;
	}
}
