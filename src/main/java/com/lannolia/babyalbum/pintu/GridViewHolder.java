/*
 * Holds the thumbnail and placeholder ImageViews of a grid item, plus its activity.
 */
package com.lannolia.babyalbum.pintu;

import android.widget.ImageView;

class GridViewHolder{
	
	final ActivityPintuGridView activity;
	
	GridViewHolder(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	ImageView thumbnail;
	ImageView placeholder;
	
}
