/*
 * Lists the albums to choose puzzle photos from, using AlbumListAdapter for the rows and
 * AlbumItemClickListener for taps. The adapter is built once in onCreate and attached on every
 * resume. Back clears PuzzleRegistry.imageNames and the count before finishing; the menu key is
 * consumed.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityPintuListView extends BabyAlbumBaseActivity {
	private ListView listView;
	private Button returnButton;
	AlbumListAdapter adapter;
	public static List allSelected = new ArrayList();
	public static List allSelectedCopy = new ArrayList();
	AlbumViewHolder albumHolder;
	private String listTag = "ListView";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitypintuimportlistview);
		returnButton = (Button) findViewById(R.id.button1);
		listView = (ListView) findViewById(R.id.list_view);
		returnButton.setOnClickListener(new BackClickListener(this));
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
		adapter = new AlbumListAdapter(this, this);
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		boolean handled = true;
		if (key == KeyEvent.KEYCODE_BACK) {
			try {
				PuzzleRegistry.imageNames.clear();
				PuzzleRegistry.count = 0;
				finish();
				return handled;
			} catch (Exception exg) {
				ErrorLogger.logException(exg);
			}
		} else if (key == KeyEvent.KEYCODE_MENU) {
			return handled;
		}
		handled = super.onKeyDown(key, event);
		return handled;
	}

	protected void onResume() {
		// Re-setting the adapter makes the list rebuild its rows each time the screen returns.
		listView.setAdapter(adapter);
		super.onResume();
	}
}
