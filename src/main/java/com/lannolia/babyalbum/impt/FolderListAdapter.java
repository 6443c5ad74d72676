/*
 * Fills the import folder list from the static ImportListView.albums, one row per FolderItem,
 * showing its coverPath as the name, its iList size in brackets and a thumbnail. Thumbnails go
 * through the shared ImportState.thumbIndex.thumbPaths map, keyed by the folder's filePath: a
 * missing entry starts a ThumbLoadTask, an empty string means a load is already under way, and any
 * other value is a file to decode. Rows are recycled through FolderViewHolder tags, and the holder
 * being filled is kept in list.currentHolder.
 */
package com.lannolia.babyalbum.impt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;

class FolderListAdapter extends BaseAdapter {
	final ImportListView list;

	/**
	 * Held weakly so the adapter does not keep the context alive; it is read only when a new row
	 * is inflated.
	 */
	private WeakReference contextRef;

	public FolderListAdapter(ImportListView listView, Context context) {
		this.list = listView;
		contextRef = new WeakReference(context);
	}

	@Override
	public int getCount() {
		return ImportListView.albums.size();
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
		Bitmap bitmap = null;

		View v;
		try {
			if (convertView == null) {
				list.currentHolder = new FolderViewHolder(list);

				v = View.inflate((Context) contextRef.get(), R.layout.list_view_item, null);
				list.currentHolder.image = (ImageView) v.findViewById(R.id.iv_listimage);
				list.currentHolder.name = (TextView) v.findViewById(R.id.tv_name);
				list.currentHolder.count = (TextView) v.findViewById(R.id.tv_num);
				v.setTag(list.currentHolder);
			}
			else {
				list.currentHolder = (FolderViewHolder) convertView.getTag();
				v = convertView;
			}

			list.currentHolder.name.setMaxEms(10);
			list.currentHolder.name.setSingleLine();
			// Positions past the end of albums return the row without new text, height or
			// thumbnail.
			if (position < ImportListView.albums.size()) {
				list.currentHolder.name.setText(((FolderItem) ImportListView.albums.get(position)).coverPath);
				list.currentHolder.count.setText("("
						+ ((FolderItem) ImportListView.albums.get(position)).iList.size() + ")");
				// Row height is 65 dp converted with AppConfig.density, for example 130 px at
				// density 2.0.
				v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(int) (65.0F * AppConfig.density)));

				if (ImportState.thumbIndex.thumbPaths.get(((FolderItem) ImportListView.albums.get(position)).filePath) == null) {
					// an empty entry marks a thumbnail that is being loaded
					ImportState.thumbIndex.thumbPaths.put(((FolderItem) ImportListView.albums.get(position)).filePath, "");
					// bitmap is still null here, so the row clears any recycled thumbnail until
					// the task has loaded one.
					list.currentHolder.image.setImageBitmap(bitmap);
					new ThumbLoadTask(list, position).execute(new Integer[0]);
				}
				else if (!((String) ImportState.thumbIndex.thumbPaths.get(
					((FolderItem) ImportListView.albums.get(position)).filePath)).equals("")) {
					bitmap = BitmapFactory.decodeFile((String)
						ImportState.thumbIndex.thumbPaths.get(((FolderItem) ImportListView.albums.get(position)).filePath));
					if (bitmap != null) {
						list.currentHolder.image.setImageBitmap(bitmap);
					}
					else {
						// A stored path that no longer decodes is reset to null and getView runs
						// again on the same view; that second pass finds null, marks the entry
						// empty and starts a fresh ThumbLoadTask, so the recursion stops after one
						// level.
						list.currentHolder.image.setImageBitmap(null);
						ImportState.thumbIndex.thumbPaths.put(
								((FolderItem) ImportListView.albums.get(position)).filePath, null);
						getView(position, v, parent);
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure is logged and a null view is returned for that position.
			ErrorLogger.logException(e);
			v = null;
		}

		return v;
	}

}
