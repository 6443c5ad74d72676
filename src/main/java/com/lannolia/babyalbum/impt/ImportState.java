/*
 * Process-wide static state shared by the import screens: the per-folder photo map, the thumbnail
 * index, the selected photos keyed by file name, and encoded names of the import folders and state
 * file under the cache directory.
 */
package com.lannolia.babyalbum.impt;

import java.util.HashMap;
import java.util.Map;

import com.lannolia.babyalbum.image.FileNames;

public class ImportState {
	public static AlbumMap folderPhotos = new AlbumMap();
	public static Map selectedPhotos;
	public static ThumbIndex thumbIndex = new ThumbIndex();
	public static String baseFolder = FileNames.encode("VDLKF-DFSLKJ!1");
	public static String importDir = baseFolder + "/"
			+ FileNames.encode("VDLKF-DFSLKJ!3");
	/**
	 * The leading slash lets stateFile be appended directly to AppConfig.cacheDirectory.
	 */
	public static String stateFile = "/" + baseFolder + "/"
			+ FileNames.encode("VDLKF-DFSLKJ!2");
	static {
		selectedPhotos = new HashMap();
	}
}
