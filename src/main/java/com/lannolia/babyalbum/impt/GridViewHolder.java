/*
 * Caches the thumbnail, placeholder and selection-mark views of one grid cell, stored as the
 * cell's tag.
 */
package com.lannolia.babyalbum.impt;

import android.widget.ImageView;

class GridViewHolder {
	final ImportGridView grid;

	ImageView image;
	ImageView placeholder;
	ImageView selectedMark;

	GridViewHolder(ImportGridView gridView) {
		this.grid = gridView;
	}

}
