/*
 * When selection is enabled, resets the puzzle count, opens ActivityPintuListView, then releases
 * resources and finishes this activity; exceptions are logged, and clicks while selection is
 * disabled are ignored.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;

class OpenListClickListener implements View.OnClickListener{

	final ActivityPintuGridView activity;
	
	OpenListClickListener(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v){
		if(activity.canSelect)
			{
			try
				{
				PuzzleRegistry.count = 0;
				Intent intent = new Intent(activity, ActivityPintuListView.class);
				activity.startActivity(intent);
				
				activity.releaseResources();
				activity.finish();
				}
			catch(Exception ee)
				{
				ErrorLogger.logException(ee);
				}
			}
		
		}
}
