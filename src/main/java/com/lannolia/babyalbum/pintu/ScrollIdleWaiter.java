package com.lannolia.babyalbum.pintu;

import com.lannolia.babyalbum.image.ErrorLogger;

/**
 * Polls every 200 ms while the grid has no laid-out rows or its first visible position differs
 * from the one read before. It then preloads images and clears the scrolling flag.
 */
class ScrollIdleWaiter implements Runnable {
	final ActivityPintuGridView owner;
	int firstVisible;
	int lastVisible;
	int startFirst;
	
	ScrollIdleWaiter(ActivityPintuGridView owner) {
		this.owner = owner;
		firstVisible = owner.grid.getFirstVisiblePosition();
		lastVisible = owner.grid.getLastVisiblePosition();
		startFirst = owner.grid.getFirstVisiblePosition();
	}
	
	@Override
	public void run() {
		try {
			while (startFirst != firstVisible || lastVisible < 0) {
				if (owner.grid != null) {
					startFirst = firstVisible;
					firstVisible = owner.grid.getFirstVisiblePosition();
					lastVisible = owner.grid.getLastVisiblePosition();
				}
				Thread.sleep(200);
			}
			owner.preloadImages(false); // 开始加载
			owner.scrolling = false;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
