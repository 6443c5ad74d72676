/*
 * Runnable that writes the shared import state through ImportStorage.saveState, letting
 * ImportListView save away from the UI thread.
 */
package com.lannolia.babyalbum.impt;

class StateSaver implements Runnable {
	final ImportListView view;

	StateSaver(ImportListView importListView) {
		view = importListView;
	}

	@Override
	public void run() {
		ImportStorage.saveState();
	}
}
