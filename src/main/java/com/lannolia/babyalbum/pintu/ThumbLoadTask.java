/*
 * Loads the small copy of one grid photo. doInBackground decodes it off the UI thread, and
 * onPostExecute shows it in that cell if the cell is still on screen. owner.loadingCount rises
 * after a background decode and falls in showThumb, and loadStates records each visible result.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.AppPaths;

@SuppressWarnings("rawtypes")
class ThumbLoadTask extends AsyncTask {
	
	final ActivityPintuGridView owner; // owner object
	private int position; // images's position in grid
	private Context context; // context
	
	public ThumbLoadTask(ActivityPintuGridView owner, int position, Context context) {
		super();
		this.owner = owner;
		this.position = position;
		this.context = context;
	}

	/**
	 * The para values are not used; the file name comes from owner.photos at this task's position.
	 */
	protected Bitmap loadBitmap(Integer... para) {
		Bitmap sourceMap = null;
		try {			
			String thumbPath = AppPaths.photosSmallDir + owner.photos[position].getTitle();

			sourceMap = BitmapFactory.decodeFile(thumbPath);
			owner.loadingCount.incrementAndGet();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return sourceMap;
	}

	protected void showThumb(Bitmap bm) {
		try {
			if (position < 0) {
				owner.loadingCount.decrementAndGet();
				return;
			} else if (owner.grid == null) {
				return;
			}
			
			int firstVisible = owner.grid.getFirstVisiblePosition();
			int lastVisible = owner.grid.getLastVisiblePosition();
			if (position >= firstVisible && position <= lastVisible) {
				// Grid children exist only for visible cells, so the child index is offset from
				// the first visible one: position 15 with first visible 12 gives child 3.
				View view = owner.grid.getChildAt(position - firstVisible);
				owner.holder = (GridViewHolder) view.getTag();
				if (owner.holder.thumbnail == null) {
					owner.loadingCount.decrementAndGet();
					return;
				}
				// A null or recycled bitmap is treated as a broken image, and the cell shows the
				// damaged-photo placeholder.
				if (bm != null && !bm.isRecycled()) {
					owner.holder.thumbnail.setImageBitmap(bm);
					// loadStates marks 1 for loaded and 4 for broken.
					owner.loadStates[position] = 1; // loaded
					owner.holder.thumbnail.setVisibility(View.VISIBLE);
					owner.holder.placeholder.setVisibility(View.GONE);
				}
				else { // image could be broken, load failed
					owner.loadStates[position] = 4; // image broken
					owner.holder.thumbnail.setVisibility(View.GONE);
					owner.holder.placeholder.setBackgroundResource(R.drawable.damaged_photo);
					owner.holder.placeholder.setVisibility(View.VISIBLE);
				}
			}
			// Reached whether or not the cell was still visible; an off-screen result is dropped
			// and its loadStates entry stays unchanged.
			owner.loadingCount.decrementAndGet();
		} catch (Exception ex) {
			owner.loadingCount.decrementAndGet();
			ErrorLogger.logException(ex);
		} 
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((Integer[]) params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		showThumb((Bitmap) result);
	}

}
