/*
 * Reads the saved cover image at half size, blurs it with a stack blur and writes the result as a
 * best-quality JPEG to the blurred-cover path, all in one run call that returns nothing.
 */
package com.lannolia.babyalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ImageUtils;

/**
 * 生成小孩封面的Blur效果
 */
class CoverBlurTask implements Runnable {
	
	final BabyAlbumActivity activity;

	CoverBlurTask(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// Decodes at half width and height, a quarter of the pixels, since the image is blurred
		// anyway.
		options.inSampleSize = 2;
		// If the cover file is missing or unreadable, decodeFile returns null, stackBlur passes
		// the null on and saveBitmapJpeg returns false, so no file is written.
		Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.coverFile, options);
		// The blur radius of 8 applies to the half-size image.
		Bitmap blurredCover = ImageUtils.stackBlur(bitmap, 8);
		ImageUtils.saveBitmapJpeg(AppPaths.coverBlurFile, blurredCover, 1);
	}
	
}// CoverBlurTask
