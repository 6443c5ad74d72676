/*
 * Turns import progress messages into updates of the grid's progress dialog. A what up to the
 * maximum sets the bar, and any larger value closes the dialog and clears the grid's dialog state.
 */
package com.lannolia.babyalbum.impt;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProgressHandler extends Handler {
	final ImportGridView grid;

	private final int maxCount;

	ProgressHandler(ImportGridView importGridView, int max) {
		this.grid = importGridView;
		this.maxCount = max;
	}

	@Override
	public void handleMessage(Message msg) {
		// Example: with max 5, what 3 moves the bar to 3, what 5 fills it, and what 6 dismisses
		// the dialog.
		if (msg.what > this.maxCount) {
			if (grid.loadingDialog != null)
				grid.loadingDialog.dismiss();
			grid.dialogShowing = false;
			grid.loadingDialog = null;

		} else {
			// The null check covers a dialog already cancelled by CancelClickListener.
			if (grid.loadingDialog != null) {
				grid.loadingDialog.setMessage("正在导入");
				grid.loadingDialog.setProgress(msg.what);
			}
		}
	}
}
