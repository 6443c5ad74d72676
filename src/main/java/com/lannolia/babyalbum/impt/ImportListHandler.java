/*
 * Handles folder list messages on the thread that created the handler: 10001 attaches the adapter
 * to the list view, and 10002 swaps in the albums rescanned by RefreshFolderRunnable, re-indexes
 * them, closes the progress dialog and refreshes the rows.
 */
package com.lannolia.babyalbum.impt;

import android.os.Handler;
import android.os.Message;

class ImportListHandler extends Handler {
	final ImportListView list;

	ImportListHandler(ImportListView view) {
		this.list = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 10001:
			list.listView.setAdapter(list.adapter);
            break;

		case 10002:
			// rescannedAlbums must be filled by the refresh before 10002 is sent.
			ImportListView.albums = ImportListView.rescannedAlbums;
			list.indexAlbums(10002);
			if (list.progressDialog != null && list.progressDialog.isShowing()) {
				list.progressDialog.dismiss();
			}
			list.adapter.notifyDataSetChanged();
			break;
		}
		// Codes other than these two only reach the base handler.
		super.handleMessage(msg);
	}

}
