/*
 * Groups image paths into FolderItem entries in a list owned by the caller, keyed by parent
 * directory. MediaUtil.loadImagePaths feeds it one path at a time through addImagePath, then calls
 * pruneMountDuplicates, and then reads the same list object.
 */
package com.lannolia.babyalbum.image;

import com.lannolia.babyalbum.impt.FolderItem;

import java.io.File;
import java.util.List;

public class ImageFolderList {
	public List folders;
	public ImageFolderList(List folders) {
		this.folders = folders;
	}
	
	// Drops folders that also appear under a "/mnt" prefix
	public void pruneMountDuplicates(){
		int size = folders.size();
		String[] paths = new String[size];
		// The paths are copied first because removeFolder shrinks folders while this loop runs.
		for(int i = 0; i < size; i++){
			paths[i] = ((FolderItem)folders.get(i)).folderPath;
		}
		for(int i = 0; i < paths.length; i++){
			// Only paths without "/mnt" are candidates, and removeFolder then looks for their
			// "/mnt"-prefixed twin.
			if(paths[i].indexOf("/mnt") == -1){
				this.removeFolder(paths[i]);
			}
		}
	}
	
	public boolean addImagePath(final String imagePath) {
		int nPos = imagePath.lastIndexOf("/"); 
		if (nPos < 0) {
			return false;
		}
		
		String folderPath = imagePath.substring(0, nPos);
		// A folder path with a segment starting with a dot, such as "/sdcard/.thumbs", is skipped.
		if (folderPath.indexOf("/.") != -1)	{
			return false;
		}

		// After the loop, j equals folders.size() only when no folder matched. A match prepends
		// the image, so iList.get(0) ends as the path added last.
		int j = 0;
		for (j = 0; j< folders.size(); j++) {
			if (((FolderItem)folders.get(j)).folderPath.equals(folderPath)) {
				((FolderItem)folders.get(j)).count++;
				((FolderItem)folders.get(j)).iList.add(0, imagePath);
				break;
			}
		}
		
		if (j== folders.size()) {
			FolderItem item = new FolderItem();
			item.folderPath = folderPath;
			// coverPath takes the last path segment: "/sdcard/DCIM/Camera" gives "Camera".
			item.coverPath = folderPath.substring(folderPath.lastIndexOf("/") + 1);
			File file = new File(folderPath);
			item.lastModified = file.lastModified();
			item.iList.add(0, imagePath);
			item.count = 1;
			// Folders containing "babyalbum" are built but not listed, although true is still
			// returned. DCIM folders go to the front and all others go to the end.
			if(folderPath.indexOf("babyalbum") == -1){
				if (folderPath.indexOf("DCIM") != -1)
					folders.add(0, item);
				else {
					folders.add(item);
				}
			}
			return true;
		}
		else {
			return false;
		}
	}
	public void removeFolder(String path){
		if(folders == null)
			return;
		int count = 0;
		int lastPlainIndex = 0;
		for(int i=0;i< folders.size() ; i++)
		{
			if(((FolderItem)folders.get(i)).folderPath.equals(path)){
				count++;
				lastPlainIndex = i;
			}
			if(((FolderItem)folders.get(i)).folderPath.equals("/mnt"+path)){
				count++;
			}
		}
		
		// The removal happens only when exact and "/mnt" matches total exactly 2, so "/sdcard/x"
		// plus "/mnt/sdcard/x" drops "/sdcard/x". Any extra duplicate blocks the removal.
		if(count ==2){
			folders.remove(lastPlainIndex);
		}
	}
}
