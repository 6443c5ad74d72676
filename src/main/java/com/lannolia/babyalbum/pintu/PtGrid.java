/*
 * GridView that records in keyHeld whether a key is currently down. The flag is set on key down
 * and cleared on key up; both events, and every touch event, still go to GridView unchanged.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

public class PtGrid extends GridView {
	/**
	 * Public, so other classes can read it.
	 */
	public boolean keyHeld = false;

	public PtGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyHeld = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyHeld = false;
		return super.onKeyUp(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
