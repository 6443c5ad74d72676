/*
 * When the grid stops scrolling, marks it as loading and starts a ScrollIdleWaiter thread. That
 * thread waits for the visible range to settle, loads those thumbnails and clears the flag.
 */
package com.lannolia.babyalbum;

import android.widget.AbsListView;

public class GridScrollListener implements
		android.widget.AbsListView.OnScrollListener {
	final PicturesGridView owner;

	public GridScrollListener(PicturesGridView owner) {
		this.owner = owner;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The loading flag keeps a second idle event from starting another waiter while one is
		// still running.
		if (owner.loading == false
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.loading = true;
			if (owner.running && owner.gridView != null) {
				Thread t = new Thread(new ScrollIdleWaiter(owner));
				t.start();
			}
		}
	}
}
