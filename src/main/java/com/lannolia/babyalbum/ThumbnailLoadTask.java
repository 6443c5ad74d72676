/*
 * Loads one grid thumbnail. doInBackground decodes the small image for position off the main
 * thread, and onPostExecute puts it into that position's cell if the cell is on screen, or shows
 * the failed placeholder. The owner's pendingLoads counter is raised after a decode that does not
 * throw and lowered again in onPostExecute.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.AppPaths;

class ThumbnailLoadTask extends AsyncTask {
	final PicturesGridView owner;
	/**
	 * In showThumbnail a negative position skips the grid and only lowers pendingLoads.
	 */
	private int position = -1;
	private Context context;

	public ThumbnailLoadTask(PicturesGridView owner, int position,
			Context context) {
		this.owner = owner;
		this.position = position;
		this.context = context;
	}

	protected Bitmap loadThumbnail(Integer... params) {
		Bitmap bitmap = null;
		try {
			// A missing or undecodable file yields a null bitmap, which showThumbnail treats as a
			// failure.
			bitmap = BitmapFactory.decodeFile(AppPaths.photosSmallDir + owner.photos[position].getTitle());
			owner.pendingLoads.incrementAndGet();
		} catch (Exception e1) {
			ErrorLogger.logException(e1);
		}
		return bitmap;
	}

	protected void showThumbnail(Bitmap bitmap) {
		try {
			if (position < 0)
				owner.pendingLoads.decrementAndGet();
			else {
				if (owner.gridView != null) {
					int positionOfFirstVisible = owner.gridView
							.getFirstVisiblePosition();
					int positionOfLastVisible = owner.gridView
							.getLastVisiblePosition();
					// The cell is touched only while the position is visible. getChildAt takes an
					// offset from the first visible position, so position 14 with 12 first visible
					// is child 2.
					if (position >= positionOfFirstVisible
							&& position <= positionOfLastVisible) {
						View view = owner.gridView
								.getChildAt(position - positionOfFirstVisible);
						owner.holder = (GridViewHolder) view.getTag();

						if (owner.holder.photoView == null) {
							owner.pendingLoads.decrementAndGet();
							return;
						}

						// A recycled bitmap is treated as a failure as well.
						if (bitmap != null && !bitmap.isRecycled()) {
							owner.holder.photoView.setImageBitmap(bitmap);
							owner.states[position] = 1;
							owner.holder.photoView.setVisibility(View.VISIBLE);
							owner.holder.placeholderView
									.setVisibility(View.GONE);
						} else {
							owner.states[position] = 4;
							owner.holder.photoView.setVisibility(View.GONE);
							owner.holder.placeholderView
									.setBackgroundResource(R.drawable.placeholder_failed);
							owner.holder.placeholderView
									.setVisibility(View.VISIBLE);
						}
					}
					// Lowered whether or not the position was visible.
					owner.pendingLoads.decrementAndGet();
				}
			}
		} catch (Exception e) {
			owner.pendingLoads.decrementAndGet();
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw AsyncTask passes Object arrays; GridLoadHandler executes it with an empty
		// Integer array, and the position comes from the constructor instead.
		return loadThumbnail((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showThumbnail((Bitmap) result);
	}
}
