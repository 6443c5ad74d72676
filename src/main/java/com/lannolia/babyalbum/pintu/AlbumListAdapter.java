/*
 * Builds album-list rows from the static BabyAlbumActivity.albumList. getView inflates a row once,
 * caches its three child views in an AlbumViewHolder stored as the view tag, and reads that holder
 * back when a row is reused. Each row shows the entry's age label, its photo count in parentheses,
 * and a cover decoded from the covers directory. Every call writes the current holder to
 * owner.albumHolder, so that field refers to the row bound last.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.BabyAlbumActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;

/**
 * Lists one row per entry in BabyAlbumActivity.albumList. The context is held weakly.
 */
class AlbumListAdapter extends BaseAdapter {
	
	final ActivityPintuListView owner;
	private WeakReference contextRef;

	public AlbumListAdapter(final ActivityPintuListView owner, Context context) {
		super();
		this.owner = owner;
		contextRef = new WeakReference(context);
	}

	@Override
	public int getCount() {
		return BabyAlbumActivity.albumList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the album entry; code that needs the entry reads
		// albumList directly, as AlbumItemClickListener does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		View view = null;
		try {
			if (convertView == null) {
				owner.albumHolder = new AlbumViewHolder(owner);
				view = View.inflate((Context) contextRef.get(),
						R.layout.pintu_grid_item_groupby_month, null);
				owner.albumHolder.thumb = (ImageView) view
						.findViewById(R.id.pintu_grid_image);
				owner.albumHolder.title = (TextView) view
						.findViewById(R.id.pintu_grid_item_date);
				owner.albumHolder.count = (TextView) view
						.findViewById(R.id.pintu_grid_item_count);
				view.setTag(owner.albumHolder);

			} else{ 
				view = convertView;
				owner.albumHolder = (AlbumViewHolder) view.getTag();
			}

			// Applied on every bind, new or reused, so the title stays on one line capped at 10
			// ems.
			owner.albumHolder.title.setMaxEms(10);
			owner.albumHolder.title.setSingleLine();
				
			// Guards against the list shrinking after getCount was read; an out-of-range position
			// binds nothing.
			if (position < BabyAlbumActivity.albumList.size()) {
				Baby dateInfo = (Baby) BabyAlbumActivity.albumList.get(position);
				owner.albumHolder.title.setText(dateInfo.getAgeLabel());
				owner.albumHolder.count.setText("(" + dateInfo.getPhotoCount()+")");
				// Row height scales with density, e.g. 1.5 gives 97 px.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						(int) (65 * AppConfig.density));
				view.setLayoutParams(param);
		        // The cover file is coversDir followed by the entry's coverName.
		        String coverPath = AppPaths.coversDir + dateInfo.getCoverName();
				// decodeFile returns null for a missing or unreadable cover, and
				// setImageBitmap(null) then clears the thumbnail.
				Bitmap map = BitmapFactory.decodeFile(coverPath);
				owner.albumHolder.thumb.setImageBitmap(map);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			// After any failure while binding, the exception is logged and a null view is
			// returned.
			view = null;
		}
		return view;
	}
}
