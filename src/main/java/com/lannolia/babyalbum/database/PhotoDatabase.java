/*
 * Stores photo metadata in one SQLite table, created on first open at schema version 1, and turns
 * rows into Photo objects. Range queries take yyyyMMdd strings. All array readers share
 * queryPhotos for the column-to-field mapping and the date, time, id order, while counts and
 * existence checks use DatabaseUtils.queryNumEntries. The cover column holds 0 or a millisecond
 * time stamp; setCover writes it and getCoverFilename sorts on it.
 */
package com.lannolia.babyalbum.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannolia.babyalbum.beans.Photo;

/**
 * The photo table. A Photo maps as order = _id, title = filename, date = date (yyyyMMdd),
 * time = time (HH:mm:ss), caption = description. Date ranges are half-open [from, to); yyyyMMdd
 * text compares in date order.
 */
public class PhotoDatabase extends SQLiteOpenHelper {

	public PhotoDatabase(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cover defaults to 0, so photos never marked sort after every marked one under cover
		// DESC.
		db.execSQL("CREATE TABLE photo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " filename TEXT NOT NULL, date TEXT NOT NULL, time TEXT, description TEXT,"
				+ " cover INTEGER NOT NULL DEFAULT 0)");
	}

	/**
	 * There is only version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertPhoto(Photo p) {
		ContentValues values = new ContentValues();
		values.put("filename", p.getTitle());
		values.put("date", p.getDate());
		values.put("time", p.getTime());
		values.put("description", p.getCaption());
		// _id is left out, so SQLite assigns the next id, which is the value later read back as
		// the Photo's order; the Photo's own order is not written.
		getWritableDatabase().insert("photo", null, values);
	}

	public boolean existsByFilename(String f) {
		// Exact match on the stored filename, case-sensitive under SQLite's default collation.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "photo", "filename = ?",
				new String[] { f }) > 0;
	}

	public int countPhotosBetween(String from, String to) {
		// Example: from "20120401" to "20120501" counts April 2012; the long count is cast to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "photo",
				"date >= ? AND date < ?", new String[] { from, to });
	}

	/**
	 * The range's photo most recently set as cover, else its first photo by date and time; null
	 * when the range is empty.
	 */
	public String getCoverFilename(String from, String to) {
		Cursor cursor = getReadableDatabase().query("photo", new String[] { "filename" },
				"date >= ? AND date < ?", new String[] { from, to }, null, null,
				"cover DESC, date, time, _id", "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Marks the photo with the current time, so the latest mark in a range wins.
	 */
	public void setCover(int id) {
		ContentValues values = new ContentValues();
		// Each call overwrites this row's earlier mark; other photos keep theirs.
		values.put("cover", System.currentTimeMillis());
		getWritableDatabase().update("photo", values, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Ordered by date, time and id; empty, never null, when nothing matches.
	 */
	public Photo[] getPhotosBetween(String from, String to) {
		return queryPhotos("date >= ? AND date < ?", new String[] { from, to });
	}

	/**
	 * Photos dated from on, ordered by date, time and id; never null.
	 */
	public Photo[] getPhotosSince(String from) {
		return queryPhotos("date >= ?", new String[] { from });
	}

	public boolean hasPhotosSince(String from) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "photo", "date >= ?",
				new String[] { from }) > 0;
	}

	/**
	 * Removes the row only; the photo files stay.
	 */
	public void deletePhoto(int id) {
		getWritableDatabase().delete("photo", "_id = ?", new String[] { String.valueOf(id) });
	}

	public void updateDescription(int id, String text) {
		ContentValues values = new ContentValues();
		values.put("description", text);
		// An unknown id matches no row, and then nothing changes.
		getWritableDatabase().update("photo", values, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	private Photo[] queryPhotos(String selection, String[] args) {
		Cursor cursor = getReadableDatabase().query("photo",
				new String[] { "_id", "filename", "date", "time", "description" },
				selection, args, null, null, "date, time, _id");
		try {
			// The cursor starts before the first row, so the first moveToNext fills index 0, and
			// the array length equals the row count.
			Photo[] photos = new Photo[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				Photo photo = new Photo();
				photo.setOrder(cursor.getInt(0));
				photo.setTitle(cursor.getString(1));
				photo.setDate(cursor.getString(2));
				photo.setTime(cursor.getString(3));
				photo.setCaption(cursor.getString(4));
				photos[i] = photo;
			}
			return photos;
		} finally {
			cursor.close();
		}
	}
}
