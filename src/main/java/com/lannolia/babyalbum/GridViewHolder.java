/*
 * Caches a grid cell's photo, placeholder and date views; PhotoGridAdapter keeps one as each cell
 * view's tag.
 */
package com.lannolia.babyalbum;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {

	ImageView photoView;
	ImageView placeholderView;
	TextView dateView;
	final PicturesGridView owner;

	GridViewHolder(PicturesGridView owner) {
		this.owner = owner;
	}
}
