/*
 * On an idle scroll state with the activity's scrolling flag clear, sets the flag and, if
 * keepRunning is set and the grid exists, starts a ScrollIdleWaiter thread; onScroll does nothing.
 */
package com.lannolia.babyalbum.pintu;

import android.widget.AbsListView;

public class GridScrollListener implements AbsListView.OnScrollListener{

	final ActivityPintuGridView activity;
	
	public GridScrollListener(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(!activity.scrolling&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
			activity.scrolling = true;
			if(activity.keepRunning&&activity.grid!=null)
				new Thread(new ScrollIdleWaiter(activity)).start();
			}
		}

}
