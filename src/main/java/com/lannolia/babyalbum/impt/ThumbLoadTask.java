/*
 * Loads the thumbnail of one folder's file for a row of the folder list. In the background it
 * decodes the file through MediaUtil.decodeSampledBitmap and crops it to a square. On the UI
 * thread it sets the bitmap into the row if that position is on screen, then hands a mutable
 * ARGB_8888 copy to a ThumbSaver thread that caches it.
 */
package com.lannolia.babyalbum.impt;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MediaUtil;

@SuppressWarnings("rawtypes")
class ThumbLoadTask extends AsyncTask {

	final ImportListView view;
	private int position;

	public ThumbLoadTask(ImportListView importListView, int pos) {
		view = importListView;
		position = pos;
	}

	@SuppressWarnings("unchecked")
	protected Bitmap loadThumbnail(Integer... params) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaUtil.decodeSampledBitmap(
					((FolderItem) ImportListView.albums.get(position)).filePath,
					200);
			// A file that cannot be decoded yields null, and showThumbnail then does nothing.
			if (bitmap == null)
				return null;

			bitmap = MediaUtil.cropToSquare(bitmap, true);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

		return bitmap;
	}

	protected void showThumbnail(Bitmap result) {
		if (view.listView == null) {

			return;
		}
		if (result == null) {

			return;
		}

		try {
			// Only visible positions have a child view, and the child index is the offset from the
			// first visible one. Example: first 4 and position 6 give child 2.
			int firstPosition = view.listView.getFirstVisiblePosition();
			int lastPosition = view.listView.getLastVisiblePosition();
			if (position < firstPosition || position > lastPosition) {

			}
			// Go get the row.
			else {
				int locationPosition = position - firstPosition;
				View localView = view.listView.getChildAt(locationPosition);
				view.currentHolder = (FolderViewHolder) localView.getTag();

				if (result != null && !result.isRecycled())
					view.currentHolder.image.setImageBitmap(result);
			}

			super.onPostExecute(result);

			// The saver gets its own copy, so its recycle after saving leaves the displayed bitmap
			// intact.
			result = result.copy(Bitmap.Config.ARGB_8888, true);

			new Thread(new ThumbSaver(view,position, result)).start();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	/**
	 * The parameters are ignored; the position comes from the constructor.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return loadThumbnail((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showThumbnail((Bitmap) result);
	}
}
