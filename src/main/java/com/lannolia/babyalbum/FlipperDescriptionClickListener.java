/*
 * Opens a one-line caption editor for the flipper's current photo. The new EditText is kept on the
 * flipper, so DescriptionSaveListener can read it when the confirm button is pressed.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class FlipperDescriptionClickListener implements
		android.view.View.OnClickListener {
	final ImageViewFlipper flipper;

	FlipperDescriptionClickListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onClick(View v) {
		flipper.descriptionInput = new EditText(flipper);
		flipper.descriptionInput.setLines(1);
		String desc = flipper.photos[flipper.currentIndex].getCaption();
		// A null or empty caption leaves the field blank.
		if (desc != null && desc.length() > 0)
			flipper.descriptionInput.setText(desc);
		// The negative button has a null listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(flipper)
				.setTitle("给照片写一句话描述")
				.setIcon(R.drawable.white_edit)
				.setView(flipper.descriptionInput)
				.setPositiveButton("确定",
						new DescriptionSaveListener(flipper))
				.setNegativeButton("取消", null).show();

	}
}
