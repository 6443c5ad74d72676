/*
 * Dialog button handler for leaving the collage screen: it empties both shared PuzzleRegistry
 * image lists, resets the count to zero, clears the collage view and finishes the activity.
 */
package com.lannolia.babyalbum.pintu;

import android.content.DialogInterface;

/**
 * 确认退出监听器
 */
class ConfirmExitListener implements DialogInterface.OnClickListener
{

	ActivityPintu activity;

	ConfirmExitListener(ActivityPintu activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int whichButton)
	{
		PuzzleRegistry.imagePaths.clear();
		PuzzleRegistry.imageNames.clear();
		PuzzleRegistry.count = 0;
		activity.clearPintuView();
		activity.finish();
	}
}
