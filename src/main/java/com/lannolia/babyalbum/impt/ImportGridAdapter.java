/*
 * Adapter for the photo grid of one folder, sized by grid.fileNames. Each cell looks up its
 * thumbnail path in ImportState.folderPhotos under grid.albumPath at the same position: a
 * decodable path shows the image, plus the selection mark when that file name is in
 * ImportState.selectedPhotos; an undecodable path starts a GridThumbLoadTask; a null path sets
 * that position in grid.cellStates to 0. Cells are recycled through GridViewHolder tags, the
 * holder being filled is kept in grid.selectedHolder, and every cell is a 78 dp square.
 */
package com.lannolia.babyalbum.impt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;

public class ImportGridAdapter extends BaseAdapter {
	final ImportGridView grid;

	private WeakReference contextRef;

	public ImportGridAdapter(ImportGridView gridView, Context context) {
		this.grid = gridView;
		contextRef = new WeakReference(context);
	}

	@Override
	public int getCount() {
		return grid.fileNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A recycled cell is reset to the dark placeholder with its image and mark hidden, so
			// it does not show the previous position's photo while its own thumbnail is worked
			// out.
			if (convertView != null) {
				grid.selectedHolder = (GridViewHolder) convertView.getTag();
				// in case view is reused
				if (grid.selectedHolder.image != null) {
					grid.selectedHolder.image.setVisibility(View.GONE);
					grid.selectedHolder.selectedMark.setVisibility(View.GONE);
				}
				grid.selectedHolder.placeholder.setBackgroundResource(R.drawable.placeholder_dark);
				grid.selectedHolder.placeholder.setVisibility(View.VISIBLE);
			}
			else {
				grid.selectedHolder = new GridViewHolder(grid);
				convertView = View.inflate((Context) contextRef.get(), R.layout.grid_view_item, null);
				grid.selectedHolder.image = (ImageView) convertView.findViewById(R.id.iv_content);
				grid.selectedHolder.placeholder = (ImageView) convertView.findViewById(R.id.iv_placeholder);
				grid.selectedHolder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(grid.selectedHolder);
			}

			// Precondition: LoadFolderRunnable must already have stored a PhotoList for albumPath
			// whose pList is as long as fileNames; otherwise this lookup throws and the exception
			// is logged below.
			if (((PhotoList) ImportState.folderPhotos.map.get(grid.albumPath)).pList[position] != null) {
				Bitmap bMap = BitmapFactory.decodeFile(((PhotoList) ImportState.folderPhotos.map.get(grid.albumPath)).pList[position]);
				if (bMap != null) {
					if (grid.selectedHolder.image != null) {
						grid.selectedHolder.image.setImageBitmap(bMap);
						grid.selectedHolder.image.setVisibility(View.VISIBLE);
						String key = grid.fileNames[position];
						// Selection is keyed by the entry from fileNames, not by the thumbnail
						// path.
						if (ImportState.selectedPhotos.containsKey(key)) {
							grid.selectedHolder.selectedMark.setVisibility(View.VISIBLE);
						}
					}
					grid.selectedHolder.placeholder.setVisibility(View.GONE);
				}
				else {
					// The placeholder stays visible here and loading the thumbnail is left to
					// GridThumbLoadTask.
					new GridThumbLoadTask(grid, position, grid).execute(new Integer[0]);
				}
			}
			else {
				// 0 marks a cell with no thumbnail path yet; LoadFolderRunnable starts every cell
				// at -1.
				grid.cellStates[position] = 0;
			}

			// Density is read once and kept in AppConfig.density. For example, density 2.0
			// gives a 156 px square cell.
			if (0.0f == AppConfig.density) {
				DisplayMetrics dm = new DisplayMetrics();
				grid.getWindowManager().getDefaultDisplay().getMetrics(dm);
				AppConfig.density = dm.density;
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams((int) (78 * AppConfig.density), (int) (78 * AppConfig.density)));
			if (grid.selectedHolder.image != null) {
				grid.selectedHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
		catch (Exception e) {
			// Errors are logged and whatever view was reached is still returned.
			ErrorLogger.logException(e);
		}

		return convertView;
	}

}
