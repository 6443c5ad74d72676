/*
 * Runs the picture-puzzle editing screen, whose state lives mostly in static fields of
 * PuzzleRegistry and of this class. onCreate binds the buttons and the FView, loads the template
 * list and builds a MaterialList of saved materials. onResume reloads the templates and shows
 * either the empty layout or the picture strip, depending on whether PuzzleRegistry.imagePaths has
 * entries. onActivityResult takes a new picture set on request 1 or a new background style on
 * request 3, and hands it to the FView's PuzzleEngine before redrawing. The back key asks through
 * dialog 0 before dropping a puzzle that has pictures.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.MessageDialog;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MaterialList;

import java.util.ArrayList;

public class ActivityPintu extends BabyAlbumBaseActivity {
	/**
	 * Reset to 0 whenever the picture set is replaced, on request 1 or when onResume sees
	 * PuzzleRegistry.count == 1.
	 */
	public static int selectedIndex = 0;
	/**
	 * Current background style: -1 means a gallery picture at picPath; any other value indexes the
	 * templates first and then pageCache.
	 */
	public static int freedomStyle = 6;
	public static String picPath = null;
	public static int maxSelection = 5;
	private final int initialIndex = 0;
	FView pintuView;
	private LinearLayout listLayout, emptyLayout;
	private Button backButton, nextButton, saveButton, clearButton,
			resetButton, deleteButton;
	private TemplateCatalog pictureLoader = new TemplateCatalog();
	ArrayList pictureList;
	boolean loading = false;
	/**
	 * Built in onCreate, after loadPictures, because its constructor takes pictureList.size().
	 */
	MaterialList pageCache = null;
	final Handler handler = new PintuHandler(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return createDiscardDialog(this);
		default:
			return null;
		}
	}

	/**
	 * Returns 1 when the templates load and -1 after logging a failure; on failure pictureList
	 * keeps whatever it held before.
	 */
	public int loadPictures() {
		try {
			if (pictureLoader == null)
				pictureLoader = new TemplateCatalog();
			pictureList = pictureLoader.getTemplates(this);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return -1;
		}
		return 1;
	}

	/**
	 * Must run after setContentView, since every field here comes from findViewById on the
	 * inflated layout.
	 */
	private void initViews() {
		clearButton = (Button) findViewById(R.id.clear);
		clearButton.setOnClickListener(new ListViewOpenListener(this));
		deleteButton = (Button) findViewById(R.id.delete);
		resetButton = (Button) findViewById(R.id.reset);
		resetButton.setOnClickListener(new ListViewOpenListener(this));
		deleteButton.setOnClickListener(new BgPickerOpenListener(this));
		backButton = (Button) findViewById(R.id.pintuBack);
		backButton.setOnClickListener(new EditorBackClickListener(this));
		pintuView = (FView) findViewById(R.id.pintuView);
		listLayout = (LinearLayout) findViewById(R.id.icon_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(new SaveClickListener(this));
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new StartTaskClickListener(this));
	}

	/**
	 * A list size is never negative, so exactly one of the two layouts ends up visible.
	 */
	public void showSelectionLayout() {
		if (PuzzleRegistry.imagePaths.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		} else if (PuzzleRegistry.imagePaths.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean clearPintuView() {
		pintuView.stopTouch();
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			int angle;
			if (requestCode == 1) {
				// Request 1 only acts when the mSameLast extra is 1; any other value leaves the
				// current pictures in place.
				if (data.getIntExtra("mSameLast", 0) == 1) {
					String[] pickedPaths = data.getStringArrayExtra("picpath");
					if (pickedPaths.length > 0) {
						// Nothing to do if the same pictures were picked again
						boolean samePaths = true;
						// The check only runs when the counts match, and it compares the paths in
						// order, ignoring case. For example, picked [A.JPG, b.jpg] against stored
						// [a.jpg, b.jpg] counts as the same set. That return also skips
						// super.onActivityResult.
						if (pickedPaths.length == PuzzleRegistry.imagePaths.size()) {
							for (angle = 0; angle < pickedPaths.length; angle++) {
								if (!pickedPaths[angle].equalsIgnoreCase((String) PuzzleRegistry.imagePaths
										.get(angle)))
									samePaths = false;
							}
							if (samePaths)
								return;
						}
						selectedIndex = 0;
						PuzzleRegistry.imagePaths.clear();
						for (angle = 0; angle < pickedPaths.length; angle++) {
							PuzzleRegistry.imagePaths.add(pickedPaths[angle]);
						}
						// Pieces are cleared first because startRender only starts a load when the
						// engine has no pieces.
						this.pintuView.pintuCanvas.clearPieces();
						this.pintuView.startRender();
					}
				}
			} else if (requestCode == 3 && data != null) {
				// The angle variable is reused here to hold the style index.
				angle = data.getIntExtra("freedomStyle", 0);
				// -1 is the value ActivityPintuBg returns for a picture picked from the gallery,
				// together with its picPath.
				if (angle == -1) {
					freedomStyle = angle;
					picPath = data.getStringExtra("picPath");
					pintuView.pintuCanvas.loadScaledImage(picPath);
					pintuView.pintuCanvas.composePieces(false);
					pintuView.invalidate();
					PuzzleRegistry.loading = false;
				} else if (freedomStyle != angle) {
					freedomStyle = angle;
					// Indices below pictureList.size() are asset templates; higher ones are
					// pageCache materials, offset by that size. With 10 templates and 3 materials,
					// style 4 loads asset template 4 and style 12 loads material 2.
					if (angle <= pictureList.size() + pageCache.getCount()) {
						String path = null;
						if (angle < pictureList.size()) {
							path = ((String[]) pictureList.get(angle))[0];
							pintuView.pintuCanvas.loadAssetImage(path);
						} else if(angle <= pictureList.size() + pageCache.getCount()){
							path = pageCache.getMaterialPath(angle
									- pictureList.size());
							pintuView.pintuCanvas.loadFileImage(path);
						}
						pintuView.pintuCanvas.composePieces(false);
						pintuView.invalidate();
						PuzzleRegistry.loading = false;
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onPause() {
		super.onPause();
		// Zeroing the counter here means the re-render in onResume runs only if count was set to 1
		// after the last pause.
		PuzzleRegistry.count = 0;
	}

	protected void onPostResume() {
		super.onPostResume();
		pintuView.invalidate();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		// Templates are reloaded on each resume. The next button and its background are shown only
		// when at least one picture is selected.
		loadPictures();
		showSelectionLayout();
		if (PuzzleRegistry.imagePaths.size() > 0) {
			nextButton.setVisibility(View.VISIBLE);
			(findViewById(R.id.nextbg)).setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
			(findViewById(R.id.nextbg)).setVisibility(View.INVISIBLE);
		}
		// Clears the pieces and starts a fresh render from the current paths, which also resets
		// selectedIndex.
		if (PuzzleRegistry.count == 1) {
			selectedIndex = 0;
			this.pintuView.pintuCanvas.clearPieces();
			this.pintuView.startRender();
			PuzzleRegistry.loading = false;
		}
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * loadPictures must come before the MaterialList is built, because the list is given
	 * pictureList.size().
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activitypintu);
		initViews();
		loadPictures();
		pageCache = new MaterialList(AppConfig.appDirectory + ".ptm", ".jpg",
				pictureList.size());
	}

	/**
	 * With pictures selected and no load running, back only shows the discard dialog. Otherwise it
	 * clears imageNames, count and imagePaths and finishes. The menu key is consumed. Other keys,
	 * and a back press whose handling throws, go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Ask before discarding a puzzle that has not been saved
				if (PuzzleRegistry.imagePaths.size() > 0 && !PuzzleRegistry.loading) {
					showDialog(0);
					return handled;
				}
				PuzzleRegistry.imageNames.clear();
				PuzzleRegistry.count = 0;
				PuzzleRegistry.imagePaths.clear();
				finish();
				return handled;
			} catch (Exception exg) {
				ErrorLogger.logException(exg);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return handled;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	/**
	 * Builds dialog 0: the confirm button is wired to ConfirmExitListener and the cancel button to
	 * DismissDialogListener.
	 */
	private MessageDialog createDiscardDialog(Context context) {
		return MessageDialog.create(
				this,
				"确定放弃该图片吗?",
				null,
				"确定",
				new ConfirmExitListener(this),
				"取消",
				new DismissDialogListener(this));
	}
}
