/*
 * Writes one folder thumbnail to the cache as a JPEG and records its path in the thumbnail index.
 * It then recycles the bitmap it was given, so the caller must pass one it no longer displays.
 */
package com.lannolia.babyalbum.impt;

import android.graphics.Bitmap;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.FileNames;
import com.lannolia.babyalbum.image.ImageUtils;

class ThumbSaver implements Runnable {
	final ImportListView view;
	private int position;
	private Bitmap bitmap;

	public ThumbSaver(ImportListView importListView, int pos, Bitmap bmp) {
		view = importListView;
		position = pos;
		bitmap = bmp;
	}

	@Override
	public void run() {
		try {
			if (bitmap == null)
				return;

			String filePath = ((FolderItem) ImportListView.albums
					.get(position)).filePath;
			// The name comes from the path from "sdcard" on. Example: "/mnt/sdcard/DCIM/a.jpg"
			// becomes "sdcard_DCIM_a.jpg" before encoding. A path without "sdcard" makes substring
			// throw, and the error is logged with nothing saved.
			filePath = filePath.substring(filePath.indexOf("sdcard"));

			String fileName = FileNames.encode(filePath.replace("/", "_"));
			String savePath = AppConfig.cacheDirectory + "/"
					+ ImportState.baseFolder + "/" + fileName;
			ImageUtils.saveBitmapJpeg(savePath, bitmap, 1);
			// The index key is the untrimmed filePath, not the trimmed path.
			ImportState.thumbIndex.thumbPaths.put(
					((FolderItem) ImportListView.albums.get(position)).filePath,
					savePath);
			// Recycling happens only after a successful save and index update; on an exception the
			// bitmap is left to the collector.
			bitmap.recycle();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
}
