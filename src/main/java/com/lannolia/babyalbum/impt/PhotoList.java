/*
 * Serializable per-folder entry in AlbumMap: the folder's photo paths, indexed like the import
 * grid, and a last-modified time, with plain accessors.
 */
package com.lannolia.babyalbum.impt;

import java.io.Serializable;

public class PhotoList implements Serializable {
	public long lastModified;
	public String[] pList;

	public long getm() {
		return lastModified;
	}

	public String[] getp() {
		return pList;
	}

	public void setm(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setmP(String[] pList) {
		this.pList = pList;
	}

}
