/*
 * Runs once after a layout pass to size the menu: it unregisters itself, lets the callback
 * measure, re-adds each item at the callback's size, takes menuWidth from item 0, sizes both
 * padding views from it and posts a scroll to the content.
 */
package com.lannolia.babyalbum.slidemenu;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lannolia.babyalbum.R;

public class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MenuHorizontalScrollView menu;

	private ViewGroup container;
	private MenuCallback callback;
	private View[] items;
	public MenuLayoutListener(MenuHorizontalScrollView menu, ViewGroup container, View[] items, MenuCallback callback) {
		this.menu = menu;
		this.container = container;
		this.items = items;
		this.callback = callback;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removing the listener first keeps later layout passes, including those this method
		// triggers by adding views, from running it again.
		menu.scrollContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// let menu handle this
		callback.measure();
		
		// Drops the first items.length children, the items setupMenu added, so they can be
		// re-added with the callback's sizes.
		container.removeViewsInLayout(0, items.length);

		int contentWidth = menu.scrollContent.getMeasuredWidth();
		int contentHeight = menu.scrollContent.getMeasuredHeight();
		int[] dims = new int[2];

		menu.menuWidth = 0;
		for (int i=0; i<items.length; i++) {
			View item = items[i];
			
			// let menu provide the dimensions
			callback.layoutItem(i, contentWidth, contentHeight, dims);
			
			item.setVisibility(View.VISIBLE);
			container.addView(item, dims[0], dims[1]);
			
			if (i == 0)
				menu.menuWidth += dims[0];
		}
		// For example, a first item 400 wide gives each padding view (400-40)/2 = 180.
		int leftPaddingWidth = (menu.menuWidth - 40) / 2;
		int rightPaddingWidth = (menu.menuWidth - 40) / 2;
		View leftPadding = menu.menuView.findViewById(R.id.LEFT_PADDING_VIEW);
		ViewGroup.LayoutParams params = leftPadding.getLayoutParams();
		params.width=leftPaddingWidth;
		leftPadding.setLayoutParams(params);
		View rightPadding = menu.menuView.findViewById(R.id.RIGHT_PADDING_VIEW);
		ViewGroup.LayoutParams params2 = rightPadding.getLayoutParams();
		params2.width=rightPaddingWidth;
		rightPadding.setLayoutParams(params2);
		
		
		// Scroll to the middle (i.e. the main content)
		Handler handler = new Handler();
		handler.post(new ScrollToMenuRunnable(this));
	}

}
