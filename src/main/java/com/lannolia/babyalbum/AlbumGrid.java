/*
 * A GridView that keeps the public keyHeld flag up to date. onKeyDown sets it and onKeyUp clears
 * it, each before handing the event to GridView, and touches pass through unchanged.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

public class AlbumGrid extends GridView {

	public AlbumGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlbumGrid(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		keyHeld = true;
		return super.onKeyDown(keyCode, event);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyHeld = false;
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Starts false, and every key release resets it, so it reads false again after each down/up
	 * pair.
	 */
	public boolean keyHeld = false;

	public boolean onTouchEvent(MotionEvent ev) 
	{
		// Every touch goes to GridView unchanged.
		return super.onTouchEvent(ev);
	}

}
