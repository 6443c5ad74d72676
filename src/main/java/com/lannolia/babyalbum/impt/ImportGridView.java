/*
 * Activity that shows one folder's photos in a grid and lets the user pick photos to import. On
 * first resume it reads the folder number and path from the intent and starts a folder loader and
 * a scroll-idle waiter thread. GridHandler binds the adapter when message 259 arrives. Taps toggle
 * entries in the shared ImportState.selectedPhotos map. startImport runs a PhotoImporter, whose
 * progress flows through a ProgressHandler into the dialog. Back saves import state and returns to
 * the folder list, while finishImportScreens closes every pending activity.
 */
package com.lannolia.babyalbum.impt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lannolia.babyalbum.AlbumGridView;
import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.ProgressInfoDialog;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImportGridView extends BabyAlbumBaseActivity implements
AdapterView.OnItemClickListener {

	/**
	 * Photo names indexed like the grid; onResume starts the loader threads only while this is
	 * null.
	 */
	String[] fileNames;
	AlbumGridView gridView;
	boolean canGoBack = true;
	boolean keepRunning = true;
	int folderNo;
	int fileCount;
	String albumPath;
	boolean loading = false;
	int[] cellStates;
	GridViewHolder selectedHolder;
	private Button importButton;

	public static int taskCount = 0;
	/**
	 * Count of running thumbnail loads; preloadVisibleThumbs waits while it is above 4.
	 */
	final AtomicInteger activeTasks = new AtomicInteger();
	boolean paused = false;
	private Bitmap[] thumbnails = new Bitmap[9];
	ProgressInfoDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);

		try {
			System.gc();
			gridView = (AlbumGridView) (findViewById(R.id.noSortGrid));
			importButton = (Button) findViewById(R.id.import_btn);
			importButton.setOnClickListener(new ImportButtonListener(this));

			((Button) findViewById(R.id.cancelbtn))
					.setOnClickListener(new ImportDoneListener(this));

			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(new GridScrollListener(this));

			gestureDetector = new GestureDetector(new GridGestureListener(this));
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

	}

	/**
	 * Built with the activity, so its messages run on the thread that created the activity;
	 * releaseResources sets it to null.
	 */
	Handler handler = new GridHandler(this);

	boolean dialogShowing = false;

	/**
	 * Shows a horizontal progress dialog sized to max. It returns a ProgressHandler with the same
	 * max, whose messages move the bar and close the dialog once a value above max arrives.
	 */
	private Handler showImportDialog(int max) {
		dialogShowing = true;
		loadingDialog = new ProgressInfoDialog(this);
		loadingDialog.setIcon(R.drawable.bg_default);
		loadingDialog.setTitle("开始导入");
		loadingDialog.setMode(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setMax(max);

		loadingDialog.setButton2("取消", new CancelClickListener(this));
		loadingDialog.show();

		return new ProgressHandler(this, max);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cells whose image is GONE count as unloadable and cannot be selected. Otherwise a tap
	 * toggles the photo's file name in ImportState.selectedPhotos, storing the pList path at the
	 * same position, then starts a GridThumbLoadTask for that position.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedHolder = (GridViewHolder) v.getTag();

		if (selectedHolder.image.getVisibility() == View.GONE) {
			ToastUtil.showToast("无法加载该图片");
			return;
		}

		String fileName = fileNames[position];
		// Needs the folder's PhotoList in ImportState.folderPhotos to have a pList covering this
		// position; a missing entry throws here.
		String thumbPath = ((PhotoList) ImportState.folderPhotos.map
				.get(albumPath)).pList[position];

		// Toggle the selection of the tapped photo
		if (ImportState.selectedPhotos.containsKey(fileName)) {
			selectedHolder.selectedMark.setVisibility(View.GONE);

			ImportState.selectedPhotos.remove(fileName);
		} else {
			selectedHolder.selectedMark.setVisibility(View.VISIBLE);
			ImportState.selectedPhotos.put(fileNames[position], thumbPath);
		}

		new GridThumbLoadTask(this, position, this).execute(new Integer[0]);

	}

	/**
	 * When canGoBack allows it, Back writes the folder list, folder map and thumbnail index to
	 * disk, then reopens the folder list and frees this screen. Menu is consumed by returning
	 * true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		try {
			if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack) {
				keepRunning = false;
				ImportStorage.saveState();

				Intent intent = new Intent(this, ImportListView.class);
				startActivity(intent);
				releaseResources();
				finish();

			}

			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Finishes each activity still reachable through the weak references in
	 * AppConfig.pendingActivities, skipping collected ones, then empties the list.
	 */
	private void clearActivities() {
		List<WeakReference<Activity>> activityList = AppConfig.pendingActivities;

		Iterator<WeakReference<Activity>> it = activityList.iterator();
		while (it.hasNext()) {
			WeakReference<Activity> t = it.next();
			Activity activity = t.get();
			if (activity != null) {
				activity.finish();
			}
		}

		AppConfig.pendingActivities.clear();
	}

	/**
	 * Runs on message 260: closes all pending import screens, then this one after releasing its
	 * resources.
	 */
	final void finishImportScreens() {
		clearActivities();
		releaseResources();
		finish();
	}

	/**
	 * The dialog maximum is the selection size at the moment the import starts; PhotoImporter
	 * reports through the returned handler.
	 */
	final void startImport() {
		Handler h = showImportDialog(ImportState.selectedPhotos.size());
		new PhotoImporter(this, h).start();
	}

	/**
	 * Clears the shared selection and drops the views, bitmaps, gesture detector and handler so
	 * the activity can be collected; nothing may use handler or gridView after this call.
	 */
	final boolean releaseResources() {
		ImportState.selectedPhotos.clear();
		gridView = null;

		for (int i = 0; i < thumbnails.length; i++) {
			if (thumbnails[i] != null && thumbnails[i].isRecycled())
				thumbnails[i].recycle();
		}

		thumbnails = null;
		importButton = null;
		selectedHolder = null;
		gestureDetector = null;
		handler = null;
		System.gc();
		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		// The extra key is spelled "floderNo" and the caller must use that exact key; an intent
		// without extras makes onResume throw.
		folderNo = getIntent().getExtras().getInt("floderNo");
		// Concatenating with "" turns a missing mPath into the text "null" instead of a null
		// reference.
		albumPath = "" + getIntent().getExtras().getCharSequence("mPath");

		// Both threads start only while the folder is not loaded yet (fileNames unset), so a later
		// resume keeps the bound grid and its cell states.
		if (fileNames == null) {
			Thread loadFolderRunnable = new Thread(new LoadFolderRunnable(this));
			loadFolderRunnable.start();

			Thread scrollIdleThread = new Thread(new ScrollIdleWaiter(this));
			scrollIdleThread.start();
		}

		// Creates the import subfolder on each resume if it is absent; mkdir makes one level only,
		// so the base folder must already exist, which ImportListView ensures.
		File importDir = new File(AppConfig.cacheDirectory + "/"
				+ ImportState.importDir);
		if (!importDir.exists())
			importDir.mkdir();

		super.onResume();

	}

	/**
	 * Walks the visible grid positions and starts a thumbnail task for each one whose pList slot
	 * is still null. It sleeps 100 ms at a time while more than 4 tasks run, so it blocks its
	 * caller. Example: first 3 and last 8 check positions 3 to 8. Returns 0 in every case, and
	 * errors, interruption included, are logged and end the pass.
	 */
	public int preloadVisibleThumbs(boolean isScrollingFast) {
		try {
			int firstVisible = gridView.getFirstVisiblePosition();
			int lastVisible = gridView.getLastVisiblePosition();

			for (int i = firstVisible; i <= lastVisible; i++) {
				// Wait while too many thumbnail loads are running
				while (activeTasks.get() > 4) {
					Thread.sleep(100);
				}

				if (((PhotoList) ImportState.folderPhotos.map.get(albumPath)).pList[i] == null) {
					new GridThumbLoadTask(this, i, this).execute(new Integer[0]);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

		return 0;
	}

	private GestureDetector gestureDetector;
}
