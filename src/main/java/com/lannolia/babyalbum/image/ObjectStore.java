/*
 * Stores one object per file with Java serialization. saveObject deletes any existing file, or
 * creates missing parent directories, and then writes afresh. loadObject returns null when the
 * file is absent or unreadable. MaterialList uses the pair to read its JSON string and write back
 * a pruned copy.
 */
package com.lannolia.babyalbum.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {
	
	public boolean saveObject(final Object object, String path) {
		// A null object returns false without touching the file.
		if (object == null) {
			return false;
		}
		
		boolean success = false;		
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (file.exists()) {
				file.delete();
			}
			else
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			file.createNewFile();
			
			try (FileOutputStream fos = new FileOutputStream(file)) {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(object);
				// Only the file stream is closed by try-with-resources, so this flush is what
				// pushes the buffered object bytes to the file.
				oos.flush();
			}

			success = true;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		return success;
	}

	public Object loadObject(String path) {
		Object object = null;
		
		try {
			File file = new File(path);
			if (file.exists()) {
				try (FileInputStream fis = new FileInputStream(file)) {
					ObjectInputStream ois = new ObjectInputStream(fis);
					object = ois.readObject();
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return object;
	}

}
