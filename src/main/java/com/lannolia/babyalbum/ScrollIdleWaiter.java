package com.lannolia.babyalbum;

import com.lannolia.babyalbum.image.ErrorLogger;

class ScrollIdleWaiter implements Runnable {
	final PicturesGridView owner;
	int initialFirst;
	int firstVisible;
	int lastVisible;

	ScrollIdleWaiter(PicturesGridView owner) {
		this.owner = owner;
		firstVisible = owner.gridView.getFirstVisiblePosition();
		lastVisible = owner.gridView.getLastVisiblePosition();
		initialFirst = owner.gridView.getFirstVisiblePosition();
	}

	@Override
	public void run() {
		try {
			// Exits at once if the grid already reports a last visible position. Otherwise both
			// positions are read again every 200 ms, until the first one holds still between reads.
			while (true) {
				if (initialFirst == firstVisible) {
					if (lastVisible >= 0) {
						break;
					}
				}
				if (owner.gridView != null) {
					initialFirst = firstVisible;
					firstVisible = owner.gridView.getFirstVisiblePosition();
					lastVisible = owner.gridView.getLastVisiblePosition();
				}
				Thread.sleep(200);
			}
			owner.loadVisibleThumbnails(false);
			owner.loading = false;
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

	}
}
