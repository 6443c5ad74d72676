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
	public void onItemClick(AdapterView enu, View search, int def, long id) {
		// Held through a WeakReference, so this entry alone does not keep the finished list
		// activity in memory.
		AppConfig.pendingActivities.add(new WeakReference(listView));
		Intent rc = new Intent(listView, ImportGridView.class);
		rc.putExtra("floderNo", def);
		// The click position must be a valid index into ImportListView.albums.
		rc.putExtra("mPath", ((FolderItem) ImportListView.albums.get(def)).folderPath);
		listView.startActivity(rc);
		listView.finish();
	}
}
