/*
 * Supplies the grid's cells from the owner's photos array. Each cell shows the small thumbnail
 * decoded from disk, or a placeholder when decoding fails, plus the baby's age on that photo's
 * date. Views are recycled through a GridViewHolder kept as the view's tag. The holder in use is
 * also written to the owner's shared holder field, which ThumbnailLoadTask overwrites the same
 * way.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoGridAdapter extends BaseAdapter {

	final PicturesGridView owner;

	/**
	 * A weak reference, so the adapter does not by itself keep the context alive.
	 */
	private WeakReference contextRef = null;

	public PhotoGridAdapter(PicturesGridView owner, Context c) {
		this.owner = owner;
		contextRef = new WeakReference(c);
	}

	public int getCount() {
		return owner.photos.length;
	}

	/**
	 * Both the item and its id are just the position.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = convertView;

		try {
			// A new cell inflates the layout and caches its views in a new holder.
			if (convertView == null) {
				owner.holder = new GridViewHolder(owner);

				returnView = View.inflate(
						(Context) contextRef.get(), R.layout.pic_left, null);

				owner.holder.photoView = (ImageView) returnView
						.findViewById(R.id.photo);
				owner.holder.placeholderView = (ImageView) returnView
						.findViewById(R.id.placeholder);
				owner.holder.dateView = (TextView) returnView
						.findViewById(R.id.date);
				returnView.setTag(owner.holder);
			} else {
				// A recycled cell hides the old photo and shows the loading placeholder first, so
				// a failed decode below does not leave the previous photo showing.
				owner.holder = (GridViewHolder) returnView.getTag();
				if (owner.holder.photoView != null)
					owner.holder.photoView.setVisibility(View.GONE);
				owner.holder.placeholderView
						.setBackgroundResource(R.drawable.placeholder_loading);
				owner.holder.placeholderView.setVisibility(View.VISIBLE);
			}
			// Decoded synchronously on the calling thread. A null bitmap keeps the placeholder
			// visible and leaves the date text as it was.
			Bitmap bitmap = BitmapFactory
					.decodeFile(AppPaths.photosSmallDir
							+ owner.photos[position].getTitle());
			if (bitmap != null) {
				if (owner.holder.photoView != null) {
					owner.holder.photoView.setImageBitmap(bitmap);
					owner.holder.photoView.setVisibility(View.VISIBLE);
				}
				owner.holder.placeholderView.setVisibility(View.GONE);

				// set date and age
				String date = owner.photos[position].getDate();
				// getDate is parsed as a yyyyMMdd date. A value that does not match throws, and
				// the exception is logged below.
				Date inputDate = new SimpleDateFormat("yyyyMMdd")
						.parse(date);
				String desc = BabyAgeFormatter.formatBabyAge(owner.birthDate,
						inputDate);
				owner.holder.dateView.setText(desc);
			}
			// Screen density is read once and cached in AppConfig. Cells are 120 density-scaled
			// pixels square, for example 180 by 180 at density 1.5.
			if (0 == AppConfig.density) {
				DisplayMetrics metrics = new DisplayMetrics();
				owner.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				AppConfig.density = metrics.density;
			}
			returnView.setLayoutParams(new AbsListView.LayoutParams(
					(int) (120 * AppConfig.density),
					(int) (120 * AppConfig.density)));
			if (owner.holder.photoView != null)
				owner.holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {

			// Any failure, including a date parse error, is logged and the view is returned as far
			// as it was set up.
			ErrorLogger.logException(e);
		}
		return returnView;
	}
}
