/*
 * Removes the photo at the grid's selectedPosition from the database and from the in-memory photos
 * array, then refreshes the grid.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

import com.lannolia.babyalbum.beans.Photo;

class DeletePhotoListener implements DialogInterface.OnClickListener {
	final PicturesGridView owner;

	DeletePhotoListener(PicturesGridView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.database.deletePhoto(owner.photos[owner.selectedPosition]
				.getOrder());
		// Copies every entry except the selected one. For example, 5 photos with position 2
		// selected gives 4 entries, taken from indexes 0, 1, 3 and 4.
		Photo[] newPhotos = new Photo[owner.photos.length - 1];
		int newIndex = 0;
		for (int index = 0; index < owner.photos.length; index++)
			if (index != owner.selectedPosition){ 
				newPhotos[newIndex] = owner.photos[index];
				newIndex++;
			}
		owner.photos = newPhotos;
		// The adapter's getCount reads photos.length, so the grid picks up the shorter array here.
		owner.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
