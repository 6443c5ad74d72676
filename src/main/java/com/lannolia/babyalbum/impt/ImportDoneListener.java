/*
 * Handles the done button: it saves the import state, opens the folder list activity, releases the
 * grid's resources and finishes the grid activity. Taps are ignored while canGoBack is false,
 * which LoadFolderRunnable holds for the whole folder load.
 */
package com.lannolia.babyalbum.impt;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;

class ImportDoneListener implements android.view.View.OnClickListener {
	final ImportGridView grid;

	ImportDoneListener(ImportGridView importGridView) {
		grid = importGridView;
	}

	@Override
	public void onClick(View view) {
		if (grid.canGoBack) {
			try {
				ImportStorage.saveState();
				Intent intent = new Intent(grid, ImportListView.class); // 转到相册界面
				grid.startActivity(intent);
				grid.releaseResources();
				grid.finish();
			}
			catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
	}

}
