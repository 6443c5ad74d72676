/*
 * Starts a system chooser over ACTION_GET_CONTENT that is limited to image types and titled with
 * the prompt below.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery so that the user's own picture becomes the background; the pick comes back to
 * ActivityPintuBg.onActivityResult under request code 1.
 */
class GalleryPickClickListener implements View.OnClickListener {
	final ActivityPintuBg activity;

	GalleryPickClickListener(ActivityPintuBg activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, "从手机相册中选择"), 1);
	}
}
