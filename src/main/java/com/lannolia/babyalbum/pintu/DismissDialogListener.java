/*
 * Dialog button handler that dismisses the activity's managed dialog with id 0, then asks the JVM
 * to run garbage collection.
 */
package com.lannolia.babyalbum.pintu;

import android.content.DialogInterface;

/**
 * 关闭提示框监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{

	ActivityPintu activity;

	DismissDialogListener(ActivityPintu activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int whichButton)
	{
		activity.dismissDialog(0);
		System.gc();
	}
}
