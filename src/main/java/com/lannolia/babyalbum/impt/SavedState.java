/*
 * Container written and read as one serialised object by ImportStorage, holding the folder list,
 * folder map and thumbnail index.
 */
package com.lannolia.babyalbum.impt;

import java.io.Serializable;

public class SavedState implements Serializable {
	public FolderItem[] folders;
	public AlbumMap mAll;
	public ThumbIndex mF;

}
