/*
 * Smoothly scrolls the thumbnail strip so its right edge meets the display edge and logs any
 * failure; the finally block re-enables selection even when the scroll throws.
 */
package com.lannolia.babyalbum.pintu;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;

class GridScrollRunnable implements Runnable {
	final ActivityPintuGridView activity;
	
	GridScrollRunnable(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	public void run(){
	try			
		{
			activity.thumbScroll.smoothScrollTo((activity.thumbContainer.getWidth() - AppConfig.displayWidth), 0);
		}
	catch(Exception ee)
		{
		ErrorLogger.logException(ee);
		}
	finally 
		{
		activity.canSelect = true;
		}
	
	
	}
}
