/*
 * Scrolls the menu by menuWidth past the first item, then makes the scroll view and menu root
 * visible, so the content appears already positioned.
 */
package com.lannolia.babyalbum.slidemenu;

import android.view.View;

class ScrollToMenuRunnable implements Runnable {
	final MenuLayoutListener layoutListener;
	
	ScrollToMenuRunnable(MenuLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	public void run() {
		layoutListener.menu.scrollContent.scrollBy(layoutListener.menu.menuWidth, 0);
		layoutListener.menu.scrollContent.setVisibility(View.VISIBLE);
		layoutListener.menu.menuView.setVisibility(View.VISIBLE);
	}
}
