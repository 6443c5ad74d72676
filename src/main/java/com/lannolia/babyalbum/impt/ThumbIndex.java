package com.lannolia.babyalbum.impt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Both maps are keyed by the same file path and are stored inside SavedState.
 */
public class ThumbIndex implements Serializable {
	// file path -> cached thumbnail path
	public Map thumbPaths = new HashMap();
	// file path -> last modified time
	public Map modTimes = new HashMap();
}
