/*
 * Persists import state as one serialised SavedState object in a single file under the cache
 * directory. saveState writes the folder list, folder map and thumbnail index together. Each read
 * method opens and deserialises the whole file and returns one field, or null when the file is
 * missing or unreadable, logging the error. All three delete methods remove the same file, so
 * deleting one part discards the others too.
 */
package com.lannolia.babyalbum.impt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;

public class ImportStorage {

	/**
	 * Returns null both for a missing file and for a read or cast failure, so callers cannot tell
	 * the two apart.
	 */
	public static ThumbIndex readThumbIndex() {
		ThumbIndex index = new ThumbIndex();
		try {
			File file = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			if (!file.exists())
				return null;

			try (FileInputStream fis = new FileInputStream(AppConfig.cacheDirectory
					+ ImportState.stateFile)) {
				if (fis != null) {
					ObjectInputStream ois = new ObjectInputStream(fis);
					// The whole object graph is deserialised even though only the index is kept.
					SavedState state = (SavedState) ois.readObject();

					index = state.mF;
				}
			}
		} catch (Exception ex) {
			index = null;
			ErrorLogger.logException(ex);
		}

		return index;
	}

	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static void deleteThumbIndex() {
		try {
			File state = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			state.delete();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	public static FolderItem[] readAlbums() {
		FolderItem[] albums = null;
		try {
			File file = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			if (!file.exists())
				return null;

			try (FileInputStream fis = new FileInputStream(AppConfig.cacheDirectory
					+ ImportState.stateFile)) {
				if (fis != null) {
					ObjectInputStream ois = new ObjectInputStream(fis);
					SavedState state = (SavedState) ois.readObject();

					albums = state.folders;
				}
			}
		} catch (Exception ex) {
			albums = null;
			ErrorLogger.logException(ex);
		}

		return albums;
	}

	/**
	 * Null from readAlbums passes through; otherwise the list is fixed-size and backed by the
	 * array.
	 */
	public static List readAlbumList() {
		FolderItem[] myAlbums = readAlbums();
		List list = null;
		if (myAlbums != null) {
			list = Arrays.asList(myAlbums);
		}

		return list;
	}

	public static void deleteAlbums() {
		try {
			File state = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			state.delete();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	public static AlbumMap readAlbumMap() {
		AlbumMap folderMap = new AlbumMap();
		try {
			File file = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			if (!file.exists())
				return null;

			try (FileInputStream fis = new FileInputStream(AppConfig.cacheDirectory
					+ ImportState.stateFile)) {
				if (fis != null) {
					ObjectInputStream ois = new ObjectInputStream(fis);
					SavedState state = (SavedState) ois.readObject();

					folderMap = state.mAll;
				}
			}
		} catch (Exception ex) {
			folderMap = null;
			ErrorLogger.logException(ex);
		}

		return folderMap;
	}

	public static void deleteAlbumMap() {
		try {
			File state = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			state.delete();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	/**
	 * Does nothing while thumbIndex is null. Otherwise it copies the static albums list into an
	 * array and writes a new SavedState over any earlier file, logging errors. It runs both on the
	 * UI thread and on StateSaver threads.
	 */
	public static void saveState() {
		if (ImportState.thumbIndex == null)
			return;

		SavedState state = new SavedState();
		state.mAll = ImportState.folderPhotos;
		state.mF = ImportState.thumbIndex;

		state.folders = (FolderItem[]) ImportListView.albums
				.toArray(new FolderItem[ImportListView.albums
						.size()]);

		File file;
		try {
			file = new File(AppConfig.cacheDirectory
					+ ImportState.stateFile);
			if (!file.exists())
				file.createNewFile();

			try (FileOutputStream fos = new FileOutputStream(
					AppConfig.cacheDirectory + ImportState.stateFile)) {
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(state);
				// try-with-resources closes only the file stream, so flush pushes the object
				// stream's buffer into it first.
				os.flush();
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
}
