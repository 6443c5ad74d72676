/*
 * Lets the user pick up to nine photos for a puzzle from one date range of the album database.
 * onResume loads the photos, sets the title and sends message 0x103 to the GridHandler. Tapping a
 * grid cell adds the photo's path to PuzzleRegistry.imageNames and appends a square preview tile
 * to a horizontal strip. ThumbLoadTask instances load thumbnails, and loadingCount caps how many
 * run at once. The back key returns to ActivityPintuListView after clearing PuzzleRegistry.count
 * and nulling the view fields in releaseResources.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ProfileStore;
import com.lannolia.babyalbum.image.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityPintuGridView extends BabyAlbumBaseActivity implements
		AdapterView.OnItemClickListener {
	HorizontalScrollView thumbScroll;
	LinearLayout thumbContainer;
	PtGrid grid;
	Photo[] photos;
	/**
	 * One entry per loaded photo; it is reallocated, and its old values dropped, each time
	 * loadPhotos runs.
	 */
	int[] loadStates;
	private Button backButton, nextButton;
	TextView countText;
	GridViewHolder holder;
	private GestureDetector gestureDetector;
	/**
	 * Cleared once more than four pictures are chosen; while false, the back key does not leave
	 * the screen.
	 */
	boolean canSelect = true;
	boolean keepRunning = true;
	/**
	 * preloadImages waits while this count is above 4.
	 */
	final AtomicInteger loadingCount = new AtomicInteger();
	boolean scrolling = false;
	private Bitmap[] bitmaps = new Bitmap[9];
	public static int selectedCount = 0;
	Handler handler = new GridHandler(this);
	private Runnable scrollRunnable = new GridScrollRunnable(this);

	/**
	 * Opens the album database on each call and replaces photos; onResume calls it on every
	 * resume.
	 */
	private void loadPhotos(String startDate, String endDate) {
		PhotoDatabase pdb = new PhotoDatabase(this, "album");
		this.photos = pdb.getPhotosBetween(startDate, endDate);
		loadStates = new int[photos.length];
	}

	/**
	 * Nulls the views, the handler and the bitmap array, so nothing here may use them afterwards;
	 * it is called just before finish.
	 */
	final boolean releaseResources() {
		grid = null;
		thumbScroll = null;
		thumbContainer = null;
		for (int i = 0; i < 9; i++) {
			if (bitmaps[i] != null && bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
			}
		}
		bitmaps = null;
		backButton = nextButton = null;
		countText = null;
		holder = null;
		gestureDetector = null;
		handler = null;
		System.gc();
		return true;
	}

	/**
	 * Walks the visible grid positions and starts a ThumbLoadTask only where the photos entry is
	 * null. While more than four loads are counted, it sleeps in 100 ms steps on the calling
	 * thread. Exceptions are logged, and it returns 0 either way.
	 */
	public int preloadImages(boolean opaq) {
		try {
			int i = grid.getFirstVisiblePosition();
			int last = grid.getLastVisiblePosition();
			while (i <= last) {
				// Keep at most a few thumbnail loads running at once
				while (loadingCount.get() > 4) {
					Thread.sleep(100);
				}
				if (photos[i] == null) {
					new ThumbLoadTask(this, i, this).execute(new Integer[0]);
				}
				i++;
			}
			return 0;
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return 0;
		}
	}

	/**
	 * Builds a tile from the newest entry in imageNames. A decoded image whose longer side exceeds
	 * three times the shorter one is rejected, and its name removed. For example, a 200x50 image
	 * is rejected (200 > 150), while a 200x70 image is kept (200 < 210). Kept images are cropped
	 * to a square and scaled to 160x160.
	 */
	public void addPreviewTile() {
		View thumbFrame = View.inflate(ActivityPintuGridView.this,
				R.layout.imageuseitem, null);
		Button cancelBtn = (Button) thumbFrame
				.findViewById(R.id.image_use_item_cancel);
		cancelBtn.setOnClickListener(new RemovePhotoClickListener(this));
		ImageView thumbImg = (ImageView) thumbFrame
				.findViewById(R.id.image_use_item_thumb);
		Bitmap orgBmp = MediaUtil.decodeSampledBitmap((String) PuzzleRegistry.imageNames
				.get(PuzzleRegistry.imageNames.size() - 1), 200);
		if (orgBmp.getHeight() > orgBmp.getWidth() * 3
				|| orgBmp.getWidth() > orgBmp.getHeight() * 3) {
			ToastUtil.showToast("不支持此比例的图片");
			PuzzleRegistry.imageNames
					.remove(PuzzleRegistry.imageNames.size() - 1);
			return;
		}
		Bitmap cropBmp = MediaUtil.cropToSquare(orgBmp, true);
		Bitmap thumbBmp = ImageUtils.scaleToFitBitmap(cropBmp, 160, 160, true);
		thumbImg.setImageBitmap(thumbBmp);
		// The 82x78 tile is scaled by AppConfig.density. At scale 1.5 it is 123x117.
		thumbFrame.setLayoutParams(new Gallery.LayoutParams(
				(int) (82.0F * AppConfig.density),
				(int) (78.0F * AppConfig.density)));
		thumbContainer.addView(thumbFrame);
		// From the fifth picture on, selection is blocked and scrollRunnable is posted to the
		// handler.
		if (PuzzleRegistry.imageNames.size() > 4) {
			this.canSelect = false;
			this.handler.post(this.scrollRunnable);
		}
		this.thumbScroll.invalidate();
	}

	/**
	 * Rebuilds tiles only when names exist and the strip is empty, so repeated calls do not
	 * duplicate them. Unlike addPreviewTile, these tiles skip the ratio check.
	 */
	public void restoreThumbnails() {
		try {
			if (PuzzleRegistry.imageNames.size() >= 1
					&& thumbContainer.getChildCount() == 0) {
				// If one tile throws, the error is logged and the loop stops, leaving only the
				// tiles built so far.
				for (int i = 0; i < PuzzleRegistry.imageNames.size(); i++) {
					View thumbFrame = View.inflate(ActivityPintuGridView.this,
							R.layout.imageuseitem, null);
					Button cancelButton = (Button) thumbFrame
							.findViewById(R.id.image_use_item_cancel);
					cancelButton
							.setOnClickListener(new RemovePhotoConfirmListener(
									this));
					ImageView thumbImg = (ImageView) thumbFrame
							.findViewById(R.id.image_use_item_thumb);
					Bitmap orgImg = MediaUtil
							.decodeSampledBitmap(
									(String) PuzzleRegistry.imageNames.get(i),
									200);
					Bitmap croppedImg = MediaUtil.cropToSquare(orgImg,
							true);
					Bitmap finalImg = ImageUtils.scaleToFitBitmap(
							croppedImg, 160, 160, true);
					thumbImg.setImageBitmap(finalImg);
					thumbFrame.setLayoutParams(new Gallery.LayoutParams(
							(int) (82.0F * AppConfig.density),
							(int) (78.0F * AppConfig.density)));
					this.thumbContainer.addView(thumbFrame);
					this.thumbScroll.invalidate();
				}
				return;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitypintuimportview);
		try {
			System.gc();
			grid = (PtGrid) findViewById(R.id.grid);
			thumbScroll = ((HorizontalScrollView) findViewById(R.id.preview_view));
			thumbContainer = ((LinearLayout) findViewById(R.id.preview_container));
			backButton = (Button) findViewById(R.id.gridBack);
			nextButton = (Button) findViewById(R.id.gridNext);
			countText = (TextView) findViewById(R.id.image_use_num);
			// Shows how many pictures are already chosen when the screen opens.
			countText.setText(new StringBuilder(
					String.valueOf(PuzzleRegistry.imageNames.size()))
					.toString());
			backButton.setOnClickListener(new GoPintuClickListener(this));
			nextButton.setOnClickListener(new OpenListClickListener(this));
			grid.setOnItemClickListener(this);
			grid.setOnScrollListener(new GridScrollListener(this));
			gestureDetector = new GestureDetector(new GridGestureListener(this));
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		try {
			// Back only leaves the screen when canSelect is true. Even then the call falls through
			// to the superclass. The menu key is consumed.
			if (key == KeyEvent.KEYCODE_BACK && canSelect) {
				this.keepRunning = false;
				PuzzleRegistry.count = 0;
				startActivity(new Intent(this, ActivityPintuListView.class));
				releaseResources();
				finish();
			}
			if (key == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		} catch (Exception exg) {
			ErrorLogger.logException(exg);
		}
		return super.onKeyDown(key, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// Expects the launching intent to carry startDate, endDate and month. A missing value
		// reaches String.valueOf as null and becomes the text "null".
		new Thread(new ScrollIdleWaiter(this)).start();
		loadPhotos(
				String.valueOf(getIntent().getExtras().getCharSequence(
						"startDate")),
				String.valueOf(getIntent().getExtras().getCharSequence(
						"endDate")));
		String name = String.valueOf(getIntent().getExtras().getCharSequence(
				"month"));
		((TextView) findViewById(R.id.titleTextView)).setText(ProfileStore
				.loadProfile(this).getName() + "-" + name);
		Message msg = new Message();
		msg.what = 0x103;
		this.handler.sendMessage(msg);
		super.onResume();
	}

	public void onItemClick(AdapterView av, View v, int pos, long id) {
		// Selection stops at nine names. A cell is accepted only when its thumbnail view is not
		// GONE.
		if (PuzzleRegistry.imageNames.size() < 9) {
			holder = (GridViewHolder) v.getTag();
			if (holder.thumbnail.getVisibility() != View.GONE) {
				String photoName = photos[pos].getTitle();
				// addPreviewTile reads this last entry, so the name must be added before it is
				// called.
				PuzzleRegistry.imageNames.add(AppPaths.photosDir + photoName);
				new ThumbLoadTask(this, pos, this).execute(new Integer[0]);
				addPreviewTile();
				// Updated after addPreviewTile, so the count also reflects a name that tile
				// removed for its ratio.
				countText.setText(new StringBuilder(
						String.valueOf(PuzzleRegistry.imageNames.size()))
						.toString());
			} else {
				ToastUtil.showToast("无法加载该图片");
			}
		} else if (PuzzleRegistry.imageNames.size() >= 9) {
			ToastUtil.showToast("已选择了9张图片");
		}
	}
}
