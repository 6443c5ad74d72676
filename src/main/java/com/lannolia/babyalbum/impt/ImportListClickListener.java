/*
 * Handles a tap on a folder row. It registers the list activity in AppConfig.pendingActivities
 * through a weak reference, opens ImportGridView for the tapped folder, then finishes the list.
 */
package com.lannolia.babyalbum.impt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannolia.babyalbum.image.AppConfig;

import java.lang.ref.WeakReference;

class ImportListClickListener implements AdapterView.OnItemClickListener {
	final ImportListView listView;

	ImportListClickListener(ImportListView view) {
		listView = view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppConfig.pendingActivities.add(new WeakReference(listView));
		Intent intent = new Intent(listView, ImportGridView.class);
		intent.putExtra("floderNo", position);
		// The same position is sent as floderNo and used to index the static ImportListView.albums
		// list, so that list must match the rows' order.
		intent.putExtra("mPath", ((FolderItem) ImportListView.albums.get(position)).folderPath);
		listView.startActivity(intent);
		listView.finish();
	}
}
