package com.lannolia.babyalbum.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout{

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// take touches that start near the left edge or while the menu is open
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getRawX();
		}
		// Intercepting here gives the gesture to this layout instead of its children; the 28 px
		// edge matches the check in MenuHorizontalScrollView.
		if(downX < 28 || MenuHorizontalScrollView.menuOpen){
			return true;
		}else{
			return super.onInterceptTouchEvent(ev);
		}
	}
	private float downX = -1;
}
