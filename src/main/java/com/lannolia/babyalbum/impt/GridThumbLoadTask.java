/*
 * A raw AsyncTask per grid cell. doInBackground runs loadThumbnail on a worker thread to decode
 * and square the photo at grid.fileNames[position] and to start a GridThumbSaveTask with a copy;
 * onPostExecute then runs showThumbnail on the UI thread to fill that cell. The grid's activeTasks
 * counter goes up at load and down when the result is shown, and cellStates records each cell's
 * outcome. selectedHolder is a grid-wide field that each call overwrites.
 */
package com.lannolia.babyalbum.impt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MediaUtil;

/**
 * Builds a square thumbnail in the background, queues its save, and shows it if the cell is still
 * on screen.
 */
class GridThumbLoadTask extends AsyncTask {
	final ImportGridView grid;

	private int position;
	private Context context;

	public GridThumbLoadTask(ImportGridView view, int pos, Context context) {
		this.grid = view;
		position = pos;
		this.context = context;
	}

	protected Bitmap loadThumbnail(Integer... buf) {
		Bitmap outputBitmap = null;
		try {
			// Counted once per load, failed or not; showThumbnail takes it off again.
			grid.activeTasks.incrementAndGet();
			// A null decode skips the crop and the save, and showThumbnail then marks a visible
			// cell as failed.
			Bitmap tmp = MediaUtil.decodeSampledBitmap(grid.fileNames[position], 200);
			if (tmp == null) {
				return null;
			}
			// if cropping fails the uncropped bitmap is returned
			outputBitmap = tmp;
			outputBitmap = MediaUtil.cropToSquare(tmp, true);
			// The save task recycles what it gets, so it receives a copy and the original stays
			// displayable.
			Bitmap clone = outputBitmap.copy(Bitmap.Config.ARGB_8888, true);
			new GridThumbSaveTask(grid, position, clone).execute(new Integer[0]);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return outputBitmap;
	}

	protected void showThumbnail(Bitmap bitmap) {
		try {
			// A negative position only takes the count back off.
			if (position < 0) {
				grid.activeTasks.decrementAndGet();
				return;
			}

			// With no grid view, the counter is left unchanged.
			if (grid.gridView != null) {
				int firstPos = grid.gridView.getFirstVisiblePosition();
				int lastPos = grid.gridView.getLastVisiblePosition();
				// A cell scrolled away is not touched. getChildAt takes an index relative to the
				// first visible position.
				if (position >= firstPos && position <= lastPos) {
					View view = grid.gridView.getChildAt(position - firstPos);
					// The cell's view carries its GridViewHolder as its tag.
					grid.selectedHolder = (GridViewHolder) view.getTag();
					if (grid.selectedHolder.image == null) {
						grid.activeTasks.decrementAndGet();
						return;
					}
					// A bitmap recycled in the meantime is treated like a failed load.
					if (bitmap != null && !bitmap.isRecycled()) {
						grid.selectedHolder.image.setImageBitmap(bitmap);
						// State 1 after the bitmap is shown.
						grid.cellStates[position] = 1;
						String filePath = grid.fileNames[position];
						// Cells whose file is already selected get their check mark back.
						if (ImportState.selectedPhotos.containsKey(filePath)) {
							grid.selectedHolder.selectedMark.setVisibility(View.VISIBLE);
						}
						grid.selectedHolder.image.setVisibility(View.VISIBLE);
						grid.selectedHolder.placeholder.setVisibility(View.GONE);
					}
					else {
						// State 4 after a failed load. The error placeholder replaces the image.
						grid.cellStates[position] = 4;
						grid.selectedHolder.selectedMark.setVisibility(View.GONE);
						grid.selectedHolder.image.setVisibility(View.GONE);
						grid.selectedHolder.placeholder.setBackgroundResource(R.drawable.placeholder_error);
						grid.selectedHolder.placeholder.setVisibility(View.VISIBLE);
					}
				}

				grid.activeTasks.decrementAndGet();
			}
		}
		catch (Exception e) {
			// Any exception while updating the cell still lowers the counter.
			grid.activeTasks.decrementAndGet();
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are cast to Integer[] and passed on, but loadThumbnail never reads them.
		return loadThumbnail((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showThumbnail((Bitmap) obj);
	}

}
