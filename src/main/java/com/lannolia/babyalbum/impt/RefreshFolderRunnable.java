/*
 * Rescans the device's image folders and sends 10002 to the folder list's handler only when the
 * result differs from ImportListView.albums. Entries are compared by position: a changed count or
 * folder path marks a change, and a changed modification time triggers a fresh listing of that
 * folder's files, which replaces the rescanned entry's file list and cover file path. A different
 * number of folders, or an empty old list, always counts as a change.
 */
package com.lannolia.babyalbum.impt;

import java.util.ArrayList;
import java.util.List;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MediaUtil;

class RefreshFolderRunnable implements java.lang.Runnable {
	final ImportListView list;

	RefreshFolderRunnable(ImportListView view) {
		this.list = view;
	}

	@Override
	public void run() {
		try {
			list.foldersChanged = false;
			ImportListView.rescannedAlbums = 
				MediaUtil.queryImagePaths(list.getContentResolver());

			// Example: 5 known folders against 6 rescanned ones skip the loop and go straight to a
			// refresh.
			if (ImportListView.rescannedAlbums.size() == ImportListView.albums.size()
					&& ImportListView.albums.size() != 0) {

				String oldFolderPath;
				String newFolderPath;
				for (int i = 0; i < ImportListView.rescannedAlbums.size(); i++) {
					int oldCount = ((FolderItem) ImportListView.albums.get(i)).count;
					oldFolderPath = ((FolderItem) ImportListView.albums.get(i)).folderPath;
					String oldFilePath = ((FolderItem) ImportListView.albums.get(i)).filePath;
					int newCount = ((FolderItem) ImportListView.rescannedAlbums.get(i)).count;
					newFolderPath = ((FolderItem) ImportListView.rescannedAlbums.get(i)).folderPath;
					String newFilePath = ((FolderItem) ImportListView.rescannedAlbums.get(i)).filePath;

					if (oldCount != newCount || !oldFolderPath.equals(newFolderPath)) {
						list.foldersChanged = true;
					}
					else if (((FolderItem) ImportListView.albums.get(i)).lastModified
							!= ((FolderItem) ImportListView.rescannedAlbums.get(i)).lastModified) {

						// Folder paths are equal in this branch, so the old entry's path lists the
						// same folder as the new one.
						String path = ((FolderItem) ImportListView.albums.get(i)).folderPath;
						List outputList = new ArrayList();
						boolean collected = MediaUtil.collectImagePaths(path, outputList);

						if (collected && outputList.size() != 0) {
							((FolderItem) ImportListView.rescannedAlbums.get(i)).pList = null;
							((FolderItem) ImportListView.rescannedAlbums.get(i)).iList = (ArrayList<String>) outputList;
							((FolderItem) ImportListView.rescannedAlbums.get(i)).filePath = (String) outputList.get(0);
							// With pList cleared, LoadFolderRunnable rebuilds this folder's file
							// list through getP when the folder is next opened.
							list.foldersChanged = true;
						}
					}
				}

			}
			else {
				list.foldersChanged = true;
			}

			if (list.foldersChanged)
				list.handler.sendEmptyMessage(10002);
		}
		catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

}
