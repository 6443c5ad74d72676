/*
 * Runs the background picker for the puzzle screen. A list backed by GridAdapter shows the bundled
 * background drawables, and a MaterialList covers saved materials. The gallery buttons lead back
 * to onActivityResult, which resolves the picked file's path. For a bmp, jpg, jpeg, png or bba
 * file, it returns result code 3 with freedomStyle -1 and picPath, the pair ActivityPintu reads
 * for a custom picture. Static defaultStyle and lastPosition keep the chosen style and scroll
 * position across instances.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MaterialList;
import com.lannolia.babyalbum.image.ToastUtil;

import java.io.File;

public class ActivityPintuBg extends BabyAlbumBaseActivity {
	BgListView bgList;
	/**
	 * totalCount is bgResIds.length + emptyArray.length, which is 18 + 0 = 18 with the arrays
	 * below.
	 */
	int emptyRowCount, bgRowCount, totalCount;
	private Button closeButton;
	int[] bgResIds = { R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
			R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
			R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9,
			R.drawable.lay_1, R.drawable.lay_2, R.drawable.lay_3,
			R.drawable.lay_4, R.drawable.lay_5, R.drawable.lay_6,
			R.drawable.lay_7, R.drawable.lay_8, R.drawable.lay_9 };
	/**
	 * Empty, so every non-negative tile index takes the second branch of hideCheckMark.
	 */
	int[] emptyArray = new int[0];
	HeaderHolder headerHolder = null;
	FooterHolder footerHolder = null;
	RowHolder currentHolder = null;
	RowHolder lastHolder = null;
	private String picturePath = null;
	MaterialList fileStore = null;
	public static int defaultStyle = 6;
	/**
	 * Restored as the list selection in onCreate, and reset to 0 once a gallery picture is
	 * accepted.
	 */
	static int lastPosition = 0;

	// Hides the check mark of an item if its row is currently on screen
	final void hideCheckMark(int tileIndex, int emptyRows) {
		int base = bgList.getFirstVisiblePosition();
		int end = bgList.getLastVisiblePosition();
		// Items below emptyArray.length sit two list rows down. Later items are counted from
		// emptyRows + 3. With an empty emptyArray, item 7 is row 2, check1, at list position
		// emptyRows + 5.
		if (tileIndex < this.emptyArray.length) {
			// tileIndex / 3 is integer division before Math.floor sees it, so the floor changes
			// nothing; tile 7 gives row 2.
			int row = (int) Math.floor(tileIndex / 3);
			if (base <= row + 2 && row + 2 <= end) {
				this.currentHolder = ((RowHolder) bgList.getChildAt(2 + row
						- base).getTag());
				// For a non-negative index, (tileIndex + 3) % 3 equals tileIndex % 3, the column 0
				// to 2 within the row.
				if ((tileIndex + 3) % 3 == 0)
					this.currentHolder.check0.setVisibility(View.GONE);
				else if ((tileIndex + 3) % 3 == 1)
					this.currentHolder.check1.setVisibility(View.GONE);
				else if ((tileIndex + 3) % 3 == 2)
					this.currentHolder.check2.setVisibility(View.GONE);
			}
		} else {
			int row = (int) Math.floor((tileIndex - this.emptyArray.length))
					/ 3;
			// getChildAt counts only the rows on screen, so the list position is shifted by the
			// first visible position. With emptyRows 1, row 2 and base 3, position 6 is child 3.
			if (base <= emptyRows + 3 + row && emptyRows + 3 + row <= end) {
				this.lastHolder = ((RowHolder) bgList.getChildAt(emptyRows + 3
						+ row - base).getTag());
				if ((tileIndex - this.emptyArray.length + 3) % 3 == 0)
					this.lastHolder.check0.setVisibility(View.GONE);
				else if ((tileIndex - this.emptyArray.length + 3) % 3 == 1)
					this.lastHolder.check1.setVisibility(View.GONE);
				else if ((tileIndex - this.emptyArray.length + 3) % 3 == 2)
					this.lastHolder.check2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads column index 1 from the first row of the URI's query as the path. If the file there
	 * does not exist, the method finishes the activity and returns false. Without a cursor, the
	 * URI's own path is used. A null intent leaves picturePath as it was. It returns true only for
	 * a non-null, non-empty path.
	 */
	private boolean loadPathFromIntent(Intent i) {
		if (i == null) {
		} else {
			Uri uri = i.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				this.picturePath = cursor.getString(1);
				cursor.close();
				if (new File(this.picturePath).exists())
					try {
						System.gc();
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				else {
					finish();
					ToastUtil.showToast("加载图片失败");
					return false;
				}
			} else if (uri != null) {
				this.picturePath = uri.getPath();
				try {
					System.gc();
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return this.picturePath == null ? false
				: !this.picturePath.equalsIgnoreCase("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && data != null) {
			loadPathFromIntent(data);
			// Paths with no slash or shorter than 4 characters are dropped, and the picker closes
			// with a toast.
			if (this.picturePath == null
					|| this.picturePath == ""
					|| this.picturePath.lastIndexOf("/") < 0
					|| this.picturePath.length() < 4) {
				this.picturePath = null;
				finish();
				ToastUtil.showToast("无法加载该图片!");
			}
			// The last three characters serve as the type, so "/sdcard/a.jpeg" yields "peg". A
			// path of exactly 4 characters passes the check above but is ignored here.
			if (this.picturePath != null && this.picturePath.length() > 4) {
				String imageFileType = this.picturePath.substring(
						this.picturePath.length() - 3,
						this.picturePath.length());
				if (imageFileType.equalsIgnoreCase("bmp")
						|| imageFileType.equalsIgnoreCase("jpg")
						|| imageFileType.equalsIgnoreCase("peg")
						|| imageFileType.equalsIgnoreCase("png")
						|| imageFileType.equalsIgnoreCase("bba")) {
					lastPosition = 0;
					Intent intent1 = new Intent();
					ActivityPintuBg.defaultStyle = -1;
					intent1.putExtra("freedomStyle", -1);
					intent1.putExtra("picPath", this.picturePath);
					// Result code 3 with freedomStyle -1 tells the caller to load picPath as a
					// custom picture.
					setResult(3, intent1);
					finish();
				} else {
					finish();
					ToastUtil.showToast("无法加载该图片!");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitypintubg);
		bgList = (BgListView) findViewById(R.id.bgList);
		closeButton = (Button) findViewById(R.id.closePicker);
		closeButton.setOnClickListener(new CloseClickListener(this));
		Button nextButton = (Button) findViewById(R.id.nextBg);
		View backButton = findViewById(R.id.backBg);
		// Both the next and the back buttons open the gallery through GalleryPickClickListener.
		nextButton.setOnClickListener(new GalleryPickClickListener(this));
		backButton.setOnClickListener(new GalleryPickClickListener(this));
		totalCount = this.bgResIds.length + this.emptyArray.length;
		fileStore = new MaterialList(AppConfig.appDirectory + ".ptm", ".jpg",
				totalCount);
		fileStore.setEnabled(true);
		bgList.setAdapter(new GridAdapter(this, this));
		// The caller's current style arrives as the selected extra, defaulting to 6 when absent.
		defaultStyle = getIntent().getIntExtra("selected", 6);
		bgList.setSelection(lastPosition);
	}
}
