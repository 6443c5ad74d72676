/*
 * Handles the puzzle-start click: with at least two selected images and selection enabled, it
 * clears the activity's keepRunning flag, syncs imagePaths with imageNames, then releases and
 * finishes the activity.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ToastUtil;

import java.util.Vector;

class GoPintuClickListener implements View.OnClickListener{

	final ActivityPintuGridView activity;
	
	GoPintuClickListener(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v){
		com.umeng.analytics.MobclickAgent.onEvent(activity, "PINTU", "goPintu");
		try
		{
		if(PuzzleRegistry.imageNames.size()>1)
			{
			if(activity.canSelect)
				{
				activity.keepRunning = false;
				// Vector.equals compares elements in order, so an unchanged selection sets count
				// to 0; otherwise imagePaths gets a clone of imageNames and count becomes 1.
				if(PuzzleRegistry.imagePaths.equals(PuzzleRegistry.imageNames))
					PuzzleRegistry.count = 0;
				else
					{
					// not the same and we ll release the old ones
					PuzzleRegistry.imagePaths.clear();
					PuzzleRegistry.imagePaths = (Vector) PuzzleRegistry.imageNames.clone();
					PuzzleRegistry.count = 1;
					}
				activity.releaseResources();
				activity.finish();
				System.gc();
				}
			}
		else
			ToastUtil.showToast("拼图需要至少2张图片");
		}
		catch(Exception ee)
		{
		ErrorLogger.logException(ee);
		}

		}
}
