/*
 * String search and file-existence helpers used when loading stored materials.
 */
package com.lannolia.babyalbum.image;

import java.io.File;

public class FileUtil {
	/**
	 * Each pass searches from just past the previous hit: ("a{b{c", "{", 2) returns 3. A miss
	 * resets the search to 0.
	 */
	public static int indexOfNth(String data, String piece, int nOccurr)  {
		int nPos = 0;
		for (int i= 0; i< nOccurr; i++) {
			nPos = data.indexOf(piece, nPos) + 1;
		}

		return nPos - 1;
	}
	
	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}
