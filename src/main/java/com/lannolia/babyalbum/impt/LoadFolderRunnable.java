/*
 * Prepares one folder for the import grid on a background thread. It reloads ImportListView.albums
 * when the list is empty or has no entry at folderNo, then makes sure ImportState.folderPhotos
 * holds a PhotoList for albumPath whose thumbnail slots match the folder: the slots are recreated
 * empty when missing, when their count differs from the folder's file list, or when the folder's
 * modification time has changed. Finally it hands the file names, their count and a fresh
 * cellStates array to the grid and sends 259 to the grid's handler. canGoBack is false for the
 * whole run.
 */
package com.lannolia.babyalbum.impt;

import android.os.Message;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.MediaUtil;

import java.io.File;

class LoadFolderRunnable implements java.lang.Runnable {
	final ImportGridView list;

	LoadFolderRunnable(ImportGridView grid) {
		list = grid;
	}

	@Override
	public void run() {
		try {
			list.canGoBack = false;
			if (ImportListView.albums.size() == 0
					|| ImportListView.albums.get(list.folderNo) == null)
				ImportListView.albums = MediaUtil.queryImagePaths(list.getContentResolver());// 取数据

			// A null file list is first filled by getP; both branches then apply the same three
			// cache checks.
			if (((FolderItem) ImportListView.albums.get(list.folderNo)).pList == null) {
				((FolderItem) ImportListView.albums.get(list.folderNo)).getP();
				File folderFile = new File(((FolderItem) ImportListView.albums.get(list.folderNo)).folderPath);

				if (ImportState.folderPhotos.map.get(list.albumPath) == null)
					ImportState.folderPhotos.map.put(list.albumPath, new PhotoList());
				// Example: a folder of 30 files whose cached PhotoList holds 28 slots gets a new
				// array of 30 nulls and the folder's current lastModified, so every cell must load
				// its thumbnail again.
				if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList == null) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folderFile.lastModified();
				}
				else if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList.length != 
					((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folderFile.lastModified();
				}
				else if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified != 
					folderFile.lastModified()) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folderFile.lastModified();
				}
			}
			else {
				// Same checks as above, for a folder whose file list is already loaded.
				File folder = new File(((FolderItem) ImportListView.albums.get(list.folderNo)).folderPath);
				if (ImportState.folderPhotos.map.get(list.albumPath) == null)
					ImportState.folderPhotos.map.put(list.albumPath, new PhotoList());
				if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList == null) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folder.lastModified();
				}
				else if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList.length != 
					((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folder.lastModified();
				}
				else if (((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified !=
					 folder.lastModified()) {
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).pList = 
						new String[((FolderItem) ImportListView.albums.get(list.folderNo)).pList.length];
					((PhotoList) ImportState.folderPhotos.map.get(list.albumPath)).lastModified = 
						folder.lastModified();
				}
			}

			// fileNames refers to the folder's own pList array, so fileCount and cellStates follow
			// its length.
			list.fileNames = ((FolderItem) ImportListView.albums.get(list.folderNo)).pList;
			list.fileCount = list.fileNames.length;
			// Every cell starts at -1; ImportGridAdapter sets a cell to 0 when it finds no
			// thumbnail path for it.
			list.cellStates = new int[list.fileCount];
			for (int i = 0; i < list.fileCount; i++)
				list.cellStates[i] = -1;

			// 259 is sent only after all the fields above are set; a logged exception skips the
			// message entirely.
			Message msg = new Message();
			msg.what = 259;
			list.handler.sendMessage(msg);
		}
		catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		finally {
			// canGoBack is restored even after an error, which re-enables the import and done
			// buttons.
			list.canGoBack = true;
		}
	}
}
