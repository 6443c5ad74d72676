/*
 * Handles the cancel button of the import progress dialog. It clears the grid's dialogShowing
 * flag, dismisses the dialog and drops the grid's reference, so later progress messages find null
 * and skip the dialog.
 */
package com.lannolia.babyalbum.impt;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ImportGridView grid;

	CancelClickListener(ImportGridView importGridView) {
		grid = importGridView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		grid.dialogShowing = false;
		grid.loadingDialog.dismiss();
		grid.loadingDialog = null;
	}
}
