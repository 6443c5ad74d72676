/*
 * Saves, on a worker thread, a bitmap copy that this task owns as a best-quality JPEG in the
 * import cache, then stores that path in the folder's PhotoList at the same position.
 */
package com.lannolia.babyalbum.impt;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.FileNames;
import com.lannolia.babyalbum.image.ImageUtils;

/**
 * Writes one grid thumbnail to the cache and records its path so the adapter can decode it later.
 */
class GridThumbSaveTask extends AsyncTask {
	final ImportGridView grid;

	private int position;
	private Bitmap bitmap;

	public GridThumbSaveTask(ImportGridView importGridView, int pos, Bitmap bmp) {
		grid = importGridView;
		position = pos;
		bitmap = bmp;
	}

	protected Bitmap saveThumbnail(Integer... buf) {
		try {
			if (null != bitmap) {
				String filePath = grid.fileNames[position];
				// Example: "/mnt/sdcard/DCIM/a.jpg" becomes "sdcard_DCIM_a.jpg" before encode.
				// A path without "sdcard" gives index -1, throws, and is logged.
				int pos = filePath.indexOf("sdcard");
				String thumbName = filePath.substring(pos);
				thumbName = FileNames.encode(thumbName.replace("/", "_"));

				// The file goes under cacheDirectory/importDir/ with the 32-character hash name,
				// so the same source path always maps to the same cache file.
				String savePath = AppConfig.cacheDirectory + "/" + ImportState.importDir + "/" + thumbName;
				ImageUtils.saveBitmapJpeg(savePath, bitmap, 1);
				((PhotoList) ImportState.folderPhotos.map.get(grid.albumPath)).pList[position] = savePath;
				// The bitmap is recycled here, so callers must pass a bitmap they no longer
				// display.
				bitmap.recycle();
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the task always ends normally.
			ErrorLogger.logException(e);
		}

		// Always null, so onSaved never receives a bitmap.
		return null;
	}

	protected void onSaved(Bitmap bitmap) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveThumbnail((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onSaved((Bitmap) obj);
	}

}
