/*
 * Serializable record for one image folder: its paths, count, modification time and cover, plus a
 * growable iList of photo paths that getP snapshots into the fixed pList array.
 */
package com.lannolia.babyalbum.impt;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderItem implements Serializable {
	public String[] pList = null;
	public ArrayList iList = new ArrayList();
	public String folderPath;
	public String filePath;

	public int count;
	public long lastModified;
	public String coverPath = null;

	public FolderItem() {
		lastModified = 0;
	}

	// Copies iList into the pList array
	public void getP() {
		// pList is rebuilt on each call, so items added to iList later appear only after another
		// getP; an empty iList gives an empty array.
		pList = new String[iList.size()];
		for (int i = 0; i < iList.size(); i++) {
			pList[i] = (String) iList.get(i);
		}
	}

}
