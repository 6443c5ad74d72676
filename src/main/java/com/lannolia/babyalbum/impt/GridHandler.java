/*
 * Dispatches messages for the import grid on the thread that created the handler. Code 259 binds a
 * new adapter and starts a thumbnail task at position 0, 260 closes the import screens, and 257
 * redraws the grid.
 */
package com.lannolia.babyalbum.impt;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class GridHandler extends Handler {
	final ImportGridView grid;

	GridHandler(ImportGridView importGridView) {
		grid = importGridView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 259:
			ImportGridAdapter adapter = new ImportGridAdapter(grid, grid);
			grid.gridView.setAdapter(adapter);
			new GridThumbLoadTask(grid,0, grid).execute(new Integer[0]);
			break;
		case 260:
			grid.finishImportScreens();
			break;
		case 257:
			grid.gridView.invalidate();
			break;
		default:
			break;
		}

		// Unknown codes are ignored here, and the base Handler is called after every code.
		super.handleMessage(msg);
	}
}
