/*
 * Builds the long-press menu for a grid photo and records the pressed position in
 * selectedPosition, which DeletePhotoListener later reads.
 */
package com.lannolia.babyalbum;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class PhotoContextMenuListener implements View.OnCreateContextMenuListener {
	final PicturesGridView owner;

	PhotoContextMenuListener(PicturesGridView owner) {
		this.owner = owner;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		owner.selectedPosition = info.position;
		menu.setHeaderTitle("设置照片");

		// Item id 1 deletes the photo, and item id 2 sets it as the cover, with the owner's
		// nickname in its title; both are in group 0.
		menu.add(0, 1, 0, "删除").setIcon(R.drawable.x);
		menu.add(0, 2, 0, "设为" + owner.nickname + "封面").setIcon(
				2130837531);
	}
}
