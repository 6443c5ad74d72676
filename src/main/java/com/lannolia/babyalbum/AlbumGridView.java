/*
 * A GridView that tracks in the public keyHeld flag whether a key is down. onKeyDown sets it and
 * onKeyUp clears it before normal GridView handling. BabyAlbumActivity casts album_grid_view to
 * this type.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

public class AlbumGridView extends GridView {

	public AlbumGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlbumGridView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		keyHeld = true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyHeld = false;
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * False until the first key press, and false again after each key release.
	 */
	public boolean keyHeld = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		// Every touch is handled by GridView as usual.
		return super.onTouchEvent(ev);
	}

}
