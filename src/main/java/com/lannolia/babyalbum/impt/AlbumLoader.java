/*
 * Loads the device's image folders on a background thread while a loading dialog is up. It stores
 * them in ImportListView.albums and indexes them with code 10001, then dismisses the dialog even
 * when the query fails.
 */
package com.lannolia.babyalbum.impt;

import com.lannolia.babyalbum.LoadingDialog;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MediaUtil;

class AlbumLoader implements Runnable {

	LoadingDialog dialog;
	final ImportListView view;

	AlbumLoader(ImportListView importListView) {
		view = importListView;
		dialog = LoadingDialog.show(view, "请稍等片刻...",
				"正在加载图片", true);
	}

	@Override
	public void run() {
		try {
			ImportListView.albums = MediaUtil.queryImagePaths(view
					.getContentResolver());
			// Code 10001 makes indexAlbums send that message to the list's handler for each album.
			view.indexAlbums(10001);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		} finally {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

	}
}
