/*
 * Serializable wrapper around a raw HashMap, which the import code keys by folder path with
 * PhotoList values; it is saved as part of SavedState.
 */
package com.lannolia.babyalbum.impt;

import java.io.Serializable;
import java.util.HashMap;

public class AlbumMap implements Serializable {

	public HashMap map = new HashMap();

	public HashMap getb() {
		return map;
	}

	public void setb(HashMap map) {
		this.map = map;
	}

}
