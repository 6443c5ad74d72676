/*
 * Filters directory listings by file extension for MediaUtil.collectImagePaths.
 */
package com.lannolia.babyalbum.image;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFilter implements FilenameFilter {
	private String extension;
	public ExtensionFilter(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Only the name is lower-cased, so the extension must be given in lower case: "jpg"
		// matches "A.JPG", but "JPG" matches nothing.
		return new File(name).getName().toLowerCase().endsWith("." + extension);
	}
}
