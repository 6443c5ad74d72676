/*
 * Routes pointer counting, EXIF orientation reads and activity transitions to TouchUtil, but only
 * when Build.VERSION.SDK, parsed as an integer, is at least ECLAIR. Below that level each method
 * falls back: the pointer count is 1, the orientation is "1" and transitions do nothing.
 */
package com.lannolia.babyalbum.image;

import android.app.Activity;
import android.view.MotionEvent;

public class CompatUtil {
	public static int getPointerCountCompat(MotionEvent event) {
		int numPointers = 1;
	    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ECLAIR) {
	    	numPointers = TouchUtil.getPointerCount(event);
	    }
	    
	    return numPointers;
	}

	public static String readExifOrientation(String path) {
		// "1" is the EXIF code for normal orientation, so MediaUtil.decodeSampledBitmap leaves the
		// bitmap unchanged on older platforms.
		String exifOrientation = "1";
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ECLAIR) {
			exifOrientation = TouchUtil.readExifOrientation(path);
		}
	
		return exifOrientation;
	}
	
	public static void slideInTransition(Activity activity) {
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ECLAIR) {
			TouchUtil.slideInTransition(activity);						
		}
	}
	
	public static void customTransition(Activity activity) {
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ECLAIR) {
			TouchUtil.customTransition(activity);						
		}
	}
}
