/*
 * Holds the cover image, name and count views of one folder row, cached in that row's tag.
 */
package com.lannolia.babyalbum.impt;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	final ImportListView list;

	ImageView image;
	TextView name;
	TextView count;

	FolderViewHolder(ImportListView listView) {
		this.list = listView;
	}

}
