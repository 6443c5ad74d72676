/*
 * Keeps one reusable Toast and a weak reference to the context it was built for. attach must run
 * before showToast, which uses the toast with no null check.
 */
package com.lannolia.babyalbum.image;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
	private static Toast toast = null;
	private static WeakReference contextRef = null;

	public static void attach(Context context) {
		// The same live context reuses the toast, so a new message replaces the text of the one
		// showing.
		if (contextRef == null
				|| (contextRef != null && contextRef.get() != context)
				|| (toast == null)) {
			contextRef = new WeakReference(context);
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}

	public static void showToast(final String strMessage) {
		toast.setText(strMessage);
		toast.show();
	}	
}
