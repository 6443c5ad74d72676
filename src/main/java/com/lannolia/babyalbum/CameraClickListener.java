/*
 * Takes a photo with the system camera. The new file name is built from FileNames.encode of the
 * current time in milliseconds plus ".jpg", and it is kept in activity.currentFileName so the
 * result for request code 3 can be matched to the file.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.FileNames;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

// 拍照 -- 主界面
class CameraClickListener implements View.OnClickListener {
	
	final BabyAlbumActivity activity;

	CameraClickListener(BabyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "MAIN_CAMERA", "click");
		// 指定文件
		activity.currentFileName = FileNames.encode(System.currentTimeMillis() + "") + ".jpg";
		String path = AppPaths.photosDir + activity.currentFileName;
		Uri uri = Uri.fromFile(new File(path));

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full image to this file under photosDir.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, 3);
	}
	
}// CameraClickListener
