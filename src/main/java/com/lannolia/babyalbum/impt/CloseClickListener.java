/*
 * Finishes the folder list activity when the attached view is clicked, which closes the import
 * folder screen.
 */
package com.lannolia.babyalbum.impt;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final ImportListView list;

	CloseClickListener(ImportListView importListView) {
		list = importListView;
	}

	@Override
	public void onClick(View view) {
		list.finish();
	}

}
