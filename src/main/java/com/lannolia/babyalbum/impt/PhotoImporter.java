/*
 * Imports every photo in ImportState.selectedPhotos on a background thread. For each source path
 * it writes a JPEG into AppPaths.photosDir and a smaller one into AppPaths.photosSmallDir under
 * the same encoded file name, then records the capture date and time in the photo database. After
 * each insert it posts the running count to the given handler; at the end it closes the loading
 * dialog, logs an analytics event with the selection size and sends 260 to the grid's handler.
 */
package com.lannolia.babyalbum.impt;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BitmapUtils;
import com.lannolia.babyalbum.image.FileNames;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

class PhotoImporter extends Thread {
	final ImportGridView gridView;
	private final Handler handler;

	PhotoImporter(ImportGridView context, Handler mHandler) {
		this.gridView = context;
		this.handler = mHandler;
	}

	@Override
	public void run() {
		BitmapUtils.ensureDirectory(AppPaths.photosDir);
		BitmapUtils.ensureDirectory(AppPaths.photosSmallDir);

		Iterator iterator = ImportState.selectedPhotos.keySet().iterator();

		PhotoDatabase database = new PhotoDatabase(gridView, "album");
		int progress = 0;
		// Clearing gridView.dialogShowing stops the loop before the next photo; photos already
		// saved stay in place.
		while (iterator.hasNext() && gridView.dialogShowing) {
			String sourcePath = (String) iterator.next();
			try {
				String fileName = FileNames.encode(sourcePath) + ".jpg";
				// A photo whose encoded name is already in the database is skipped without
				// counting toward progress.
				if (database.existsByFilename(fileName)) {
					continue;
				}

				Bitmap original = MediaUtil.decodeSampledBitmap(sourcePath, 1200);

				ImageUtils.saveBitmapJpeg(AppPaths.photosDir + fileName, original, 3);

				// The smaller copy is decoded with 400 from the copy just saved, not from the
				// source file.
				Bitmap smaller = MediaUtil.decodeSampledBitmap(AppPaths.photosDir + fileName, 400);

				ImageUtils.saveBitmapJpeg(AppPaths.photosSmallDir + fileName, smaller, 2);

				ExifInterface exif;
				String dateTime;
				String dateTaken;
				String timeTaken;
				exif = new ExifInterface(sourcePath);
				dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
				if (dateTime != null) {
					// An EXIF value shaped "YYYY:MM:DD hh:mm:ss" gives dateTaken "YYYYMMDD" and
					// timeTaken "hh:mm:ss", the same shapes the fallback below produces.
					dateTaken = dateTime.split(" ")[0];
					timeTaken = dateTime.split(" ")[1];
					dateTaken = dateTaken.replaceAll(":", "");
				}
				else {
					// no EXIF date: fall back to the file's modification time
					File imgFile = new File(sourcePath);
					Date data = new Date(imgFile.lastModified());
					SimpleDateFormat sdf;
					sdf = new SimpleDateFormat("yyyyMMdd");
					dateTaken = sdf.format(data);
					sdf = new SimpleDateFormat("HH:mm:ss");
					timeTaken = sdf.format(data);
				}

				Photo photo = new Photo();
				photo.setDate(dateTaken);
				photo.setTime(timeTaken);
				photo.setTitle(fileName);
				database.insertPhoto(photo);
				// The message code counts photos actually inserted, 1 after the first.
				handler.obtainMessage(++progress).sendToTarget();
			}
			catch (IOException e) {
				// An I/O failure skips that photo and the loop goes on without advancing progress.
				e.printStackTrace();
			}
		}
		if (gridView.loadingDialog != null) {
			gridView.loadingDialog.dismiss();
		}

		// The count reported is the size of the whole selection, skipped photos included.
		com.umeng.analytics.MobclickAgent.onEvent(gridView, "PHOTO_COUNT", ImportState.selectedPhotos.size());

		Message msg = new Message();
		msg.what = 260;
		gridView.handler.sendMessage(msg);
	}

}
