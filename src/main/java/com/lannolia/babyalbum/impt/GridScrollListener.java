/*
 * Starts a ScrollIdleWaiter thread when the import grid stops scrolling, with grid.paused keeping
 * later idle events from starting another until that waiter clears it.
 */
package com.lannolia.babyalbum.impt;

import android.widget.AbsListView;

public class GridScrollListener implements android.widget.AbsListView.OnScrollListener {
	final ImportGridView grid;

	public GridScrollListener(ImportGridView gridView) {
		this.grid = gridView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// paused is set before the keepRunning and gridView check, so it remains true when no
		// waiter is started.
		if (!grid.paused && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			grid.paused = true;
			if (grid.keepRunning && grid.gridView != null) {
				Thread thrWaitIdle = new Thread(new ScrollIdleWaiter(grid));
				thrWaitIdle.start();
			}
		}
	}

}
