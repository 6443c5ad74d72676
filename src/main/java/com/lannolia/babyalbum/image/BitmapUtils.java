/*
 * Thin, stateless wrappers over MediaUtil and BitmapFactory, plus a folder check.
 */
package com.lannolia.babyalbum.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Static helpers for loading photo bitmaps and making sure a folder exists.
 */
public class BitmapUtils {

	/**
	 * Decodes the photo sampled down to about the box, with MediaUtil.decodeSampledBitmap's rule
	 * and the larger side of the box as its limit. The drawable's intrinsic size is the bitmap's
	 * pixel size.
	 */
	public static Drawable decodeScaled(String path, Context ctx, int maxHeight, int maxWidth) {
		// The parameters come height first, then width; only their maximum is used, so their order
		// has no effect here.
		Bitmap bmp = MediaUtil.decodeSampledBitmap(path, Math.max(maxWidth, maxHeight));
		return new BitmapDrawable(ctx.getResources(), bmp);
	}

	/**
	 * Creates the folder and its missing parents; never deletes anything.
	 */
	public static void ensureDirectory(String dir) {
		File file = new File(dir);
		// If anything already exists at dir, even a plain file, the call does nothing.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Decodes the file at full size; null if it cannot be decoded.
	 */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
