/*
 * Thin wrappers over MotionEvent multi-touch calls, EXIF reading through ImageUtils, and activity
 * transitions. CompatUtil reaches the pointer-count, EXIF and transition methods after its
 * platform version check.
 */
package com.lannolia.babyalbum.image;

import android.app.Activity;
import android.view.MotionEvent;

import com.lannolia.babyalbum.R;

public class TouchUtil {
	public static int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	public static float getXAt(MotionEvent event, int nPointer) {
		return event.getX(nPointer);
	}

	public static float getYAt(MotionEvent event, int nPointer) {
		return event.getY(nPointer);
	}	
	
	public static String readExifOrientation(String path) {
		return ImageUtils.readExifOrientation(path);		
	}
	
	public static void slideInTransition(Activity activity) {
		// overridePendingTransition takes effect only right after startActivity or finish. This
		// method uses the platform slide animations, while customTransition uses the app's fade
		// resources.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	public static void customTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in_view, R.anim.fade_out_view);
	}	
}
