/*
 * Starts importing the selected photos when the import button is tapped, saving the import state
 * first.
 */
package com.lannolia.babyalbum.impt;

import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;

class ImportButtonListener implements android.view.View.OnClickListener {
	final ImportGridView grid;

	ImportButtonListener(ImportGridView importGridView) {
		grid = importGridView;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while an import runs or while LoadFolderRunnable has canGoBack cleared;
		// loading is set before startImport so repeated taps do nothing.
		if (!grid.loading && grid.canGoBack) {
			try {
				ImportStorage.saveState();
				grid.loading = true;
				grid.startImport();
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
	}

}
