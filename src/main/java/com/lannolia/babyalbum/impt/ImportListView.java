/*
 * Activity listing the device's image folders for import. On resume it creates the cache folders,
 * then fills the static albums list. With no state file it scans the media store through
 * AlbumLoader; otherwise it reads the saved file, restores the thumbnail index and folder map,
 * binds the adapter and starts a RefreshFolderRunnable. indexAlbums gives each new folder an empty
 * PhotoList and seeds its thumbnail-index entries. onPause saves the state again on a background
 * thread.
 */
package com.lannolia.babyalbum.impt;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.LoadingDialog;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * albums and rescannedAlbums are static, so they outlive this activity instance.
 */
public class ImportListView extends BabyAlbumBaseActivity {

	ListView listView;

	public static List albums = new ArrayList();
	FolderListAdapter adapter;
	boolean foldersChanged;
	public static List rescannedAlbums = new ArrayList();
	private String tag = "ListView";
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.import_list);

		backButton = (Button) findViewById(2131296286);
		listView = (ListView) findViewById(R.id.albumListView);
		backButton.setOnClickListener(new CloseClickListener(this));

		listView.setOnItemClickListener(new ImportListClickListener(this));
		adapter = new FolderListAdapter(this, this);

	}

	/**
	 * Creates the app, cache and base import folders from parent to child; mkdir makes a single
	 * level, so each parent must exist before its child.
	 */
	private void createImportFolders() {

		File appDir = new File(AppConfig.appDirectory);
		if (!appDir.exists())
			appDir.mkdir();

		File cache = new File(AppConfig.cacheDirectory);
		if (!cache.exists())
			cache.mkdir();

		File baseDir = new File(AppConfig.cacheDirectory + "/"
				+ ImportState.baseFolder);
		if (!baseDir.exists())
			baseDir.mkdir();
	}

	/**
	 * Back finishes the activity and Menu is swallowed, both returning true; if finish throws, the
	 * error is logged and the key goes to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finish();
				return result;
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return result;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		// Each pause starts a new saving thread, which serialises the shared static state rather
		// than this instance, so the write may finish after the activity has moved on.
		Thread saveThread = new Thread(new StateSaver(this));
		saveThread.start();

		super.onPause();
	}

	Handler handler = new ImportListHandler(this);

	LoadingDialog progressDialog;

	@Override
	protected void onResume() {

		try {
			createImportFolders();

			// An empty albums list means nothing is loaded in this process yet; a non-empty static
			// list from an earlier instance is reused as it is.
			if (albums.size() == 0) {
				if (!ImportStorage.fileExists(AppConfig.cacheDirectory
						+ ImportState.stateFile)) {

					// AlbumLoader shows its own dialog, scans the media store and indexes the
					// result.
					Thread t = new Thread(new AlbumLoader(this));
					t.start();
				} else {
					List temp = ImportStorage.readAlbumList();
					// A null list means the state file was unreadable, so the dialog is shown and
					// the file deleted; the reads below then find no file and leave the index and
					// map in memory unchanged.
					if (temp == null) {
						progressDialog = LoadingDialog.show(this, "请稍等片刻...",
								"正在加载图片", true);

						ImportStorage.deleteAlbums();
					} else {
						if (temp.size() == 0)
							progressDialog = LoadingDialog.show(this,
									"请稍等片刻...", "正在加载图片", true);
						// Arrays.asList gives a fixed-size list backed by the array, so elements
						// cannot be added to or removed from albums after this.
						albums = temp;
					}

					// Each read parses the whole state file again and keeps one field of
					// SavedState.
					ThumbIndex thumbIndex = ImportStorage.readThumbIndex();

					// Null also covers a missing file, in which case the in-memory index stays.
					if (thumbIndex == null) {
						ImportStorage.deleteThumbIndex();
					} else {
						ImportState.thumbIndex = thumbIndex;
					}

					AlbumMap folderPhotos = ImportStorage.readAlbumMap();
					if (folderPhotos == null) {
						ImportStorage.deleteAlbumMap();
					} else {
						ImportState.folderPhotos = folderPhotos;
					}

					listView.setAdapter(adapter);

					Thread t = new Thread(new RefreshFolderRunnable(this));
					t.start();

				}
			} else {
				listView.setAdapter(adapter);
				Thread t = new Thread(new RefreshFolderRunnable(this));
				t.start();
			}

		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		} finally {
			super.onResume();
		}

	}

	/**
	 * Only shows a toast when albums is empty. For each folder not yet in folderPhotos, it adds an
	 * empty PhotoList and registers the folder's file in the thumbnail index with a null thumbnail
	 * path and its last-modified time. File.lastModified gives 0 for a missing file.
	 */
	public void indexAlbums(int messageCode) {
		if (albums.size() == 0) {
			ToastUtil.showToast("未找到图片文件");
			return;
		}

		for (int i = 0; i < albums.size(); i++) {
			String mfolderPath = ((FolderItem) albums.get(i)).folderPath;
			String mfilePath = ((FolderItem) albums.get(i)).filePath;

			if (ImportState.folderPhotos.map.get(mfolderPath) == null) {
				ImportState.folderPhotos.map.put(mfolderPath, new PhotoList());
				ImportState.thumbIndex.thumbPaths.put(mfilePath, null);
				File tmpFile = new File(mfilePath);

				ImportState.thumbIndex.modTimes.put(mfilePath,
						tmpFile.lastModified());
			}

			if (messageCode == 10001) {
				handler.sendEmptyMessage(10001);
			}
		}
	}

	/**
	 * Row holder most recently set by ThumbLoadTask when it shows a folder thumbnail.
	 */
	FolderViewHolder currentHolder;

}
