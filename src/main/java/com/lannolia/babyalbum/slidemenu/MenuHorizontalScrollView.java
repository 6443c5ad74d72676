package com.lannolia.babyalbum.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;

/*
 * This custom view will manage the drawing of the menu and the scrolling
 * behavior when it is shown, hidden, and when dragging.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Static, so SlidingLinearLayout and every instance share one open/closed state; init resets
	 * it to false.
	 */
	public static boolean menuOpen = false;
	
	/**
	 * The scroll position the view snaps to when the touch ends.
	 */
	private int scrollTarget;

	MenuHorizontalScrollView scrollContent;

	private Button menuButton;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Turn off fading edges and other misc setup
	 */
	private void init() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		scrollContent = this;
		// Stays invisible until ScrollToMenuRunnable scrolls to the content and shows it.
		scrollContent.setVisibility(View.INVISIBLE);
		menuOpen = false;	// default
	}

	/**
	 * Never intercept touch events from the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return false;
	}
	private int lastScrollX;
	/**
	 * Respond to touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getRawX();
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getRawX();
		}
		// At scroll 0, touches left of menuWidth are passed on; at menuWidth*2, touches right of
		// padding are passed on.
		if (lastScrollX == 0 && x < menuWidth) {
			return false;
		}else if(lastScrollX == menuWidth*2 && x > padding){
			return false;
		}else if(MenuHorizontalScrollView.menuOpen == false && downX > 28){
			// consume touches that start away from the left edge while the menu is closed
			return true;
		}else if (action == MotionEvent.ACTION_UP) {
			scrollToTarget();
			return false;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Handle scroll events, this determines what state we are in and where we
	 * can be dragged to
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The snap target depends on which side of the halfway point the scroll lies, e.g. menu
		// 480 and button 60 give (480-60-80)/2 = 170.
		if (l < (menuView.getMeasuredWidth() - menuButton.getMeasuredWidth() - padding)/2) {
			// open menu
			scrollTarget = 0;
		} else {
			// hide menu
			scrollTarget = menuView.getWidth() - menuButton.getMeasuredWidth() - padding;
		}
		lastScrollX = l;
	}
	View menuView;
	int menuWidth;
	private final int padding = 80;
	/**
	 * Scroll to the requested target
	 */
	private void scrollToTarget() {
		if (scrollTarget == 0){
			menuOpen = true;
		}else{
			menuOpen = false;
		}
		scrollContent.smoothScrollTo(scrollTarget, 0);
	}
	
	/**
	 * Toggles: a closed menu targets 0, which scrollToTarget then marks as open.
	 */
	public void toggle() {
		if (!menuOpen) {
			scrollTarget = 0;
		} else {
			scrollTarget = menuView.getMeasuredWidth() - menuButton.getMeasuredWidth() - padding;
		}
		scrollToTarget();
	}
	public void setupMenu(View[] menuItems, MenuCallback callback, View menuRoot) {
		menuView = menuRoot;
		ViewGroup itemContainer = (ViewGroup) getChildAt(0);
		for (int i=0; i<menuItems.length; i++) {
			View item = menuItems[i];
			item.setVisibility(View.INVISIBLE);
			itemContainer.addView(item);
		}

		/*
		 * Lay out the menu items once the current layout pass has finished.
		 */
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		// Items stay invisible until MenuLayoutListener sizes them after layout, when measured
		// widths are known.
		viewTreeObserver.addOnGlobalLayoutListener(new MenuLayoutListener(this, itemContainer, menuItems, callback));
	}
	public void setMenuBtn(Button menuBtn) {
		this.menuButton = menuBtn;
		
	}
	private float downX = -1;
	
}
