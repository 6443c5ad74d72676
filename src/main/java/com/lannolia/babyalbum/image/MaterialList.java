/*
 * Reads a serialized JSON string of material records through ObjectStore and builds parallel lists
 * of full material and thumbnail paths, each formed as rootpath plus the file name.
 * getMaterialPath indexes these lists directly, while getBitmap first subtracts firstIndex from
 * the id before decoding a thumbnail.
 */
package com.lannolia.babyalbum.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialList {
	private int firstIndex = 0;
	private ArrayList materials;
	private ArrayList thumbnails;
	private ArrayList extras = null;
	private boolean enabled = false;
	
	/**
	 * The storePath argument is what loadMaterials reads as the stored file path.
	 */
	public MaterialList(String storePath, String rootpath, int firstidx) {
		this.firstIndex = firstidx;
		materials = new ArrayList();
		thumbnails = new ArrayList();
		extras = new ArrayList();
		loadMaterials(storePath);
	}
	
	public int getCount() {
		return materials.size();
	}
	
	public String getMaterialPath(int materialid) {
		return (String)materials.get(materialid);
	}
	
	// Entries whose files are missing are cut from the stored JSON, which is then saved back
	public void loadMaterials(String storePath) {
		try {
			ObjectStore store = new ObjectStore();
			// Any exception in this block, such as a missing stored string or bad JSON, is
			// swallowed, and the lists keep the entries added so far.
			String data = (String)store.loadObject(storePath);
			JSONArray json = new JSONArray(data);
			String result = data;
			int nStart = 0;
			int nEnd = 0;
			boolean modified = false; 
			for (int i = 0; i< json.length(); i++) {
				JSONObject mat = json.getJSONObject(i);
				String strPath = mat.getString("rootpath") +  mat.getString("material");
				String thumbnail = mat.getString("rootpath") + mat.getString("thumbnail");
				if (!FileUtil.fileExists(strPath) || !FileUtil.fileExists(thumbnail)) {
					// Record i is found as the (i+1)-th "{" of the unedited text, and the cut also
					// takes the following comma. For "[{a},{b}]" with b missing, nEnd reaches the
					// end, so the range shifts to ",{b}", leaving "[{a}]".
					nStart = FileUtil.indexOfNth(data, "{", i+1);
					nEnd = data.indexOf("}", nStart) + 2;
					if (nEnd == data.length()) {
						nStart = (nStart == 1) ? nStart : nStart - 1;
						nEnd--;
					}
					result = result.replace(data.substring(nStart, nEnd), "");
					modified = true;
					continue;
				}
				materials.add(strPath);
				thumbnails.add(thumbnail);
			}
			
			if (modified) {
				store.saveObject(result, storePath);
			}
		} catch (Exception e) {
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public Bitmap getBitmap(int materialid) {
		// With firstIndex 3, id 5 reads thumbnail 2.
		materialid -= firstIndex;
		return BitmapFactory.decodeFile((String)thumbnails.get(materialid));
	}
}
