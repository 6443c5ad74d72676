package com.lannolia.babyalbum.impt;

import com.lannolia.babyalbum.image.ErrorLogger;

/**
 * Polls every 200 ms until the first visible position is the same in two reads in a row and a last
 * position exists. Then it preloads visible thumbnails and clears paused.
 */
class ScrollIdleWaiter implements Runnable {
	final ImportGridView grid;

	int firstVisible;
	int lastVisible;
	int initialFirst;

	ScrollIdleWaiter(ImportGridView importGridView) {
		grid = importGridView;

		// firstVisible and initialFirst start equal, so at first only a negative lastVisible keeps
		// the loop going.
		firstVisible = importGridView.gridView.getFirstVisiblePosition();
		lastVisible = importGridView.gridView.getLastVisiblePosition();
		initialFirst = importGridView.gridView.getFirstVisiblePosition();
	}

	@Override
	public void run() {
		try {
			while (true) {
				if (initialFirst != firstVisible || lastVisible < 0) {
					if (grid.gridView != null) {
						initialFirst = firstVisible;
						firstVisible = grid.gridView.getFirstVisiblePosition();
						lastVisible = grid.gridView.getLastVisiblePosition();
					}
					Thread.sleep(200);
				}
				else {
					break;
				}
			}
			grid.preloadVisibleThumbs(false);
			grid.paused = false;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

}
