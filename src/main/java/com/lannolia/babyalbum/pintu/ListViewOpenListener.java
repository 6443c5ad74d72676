/*
 * Click handler that opens ActivityPintuListView. It first refuses with a toast when MediaUtil
 * reports negative free space. When images are chosen, it replaces PuzzleRegistry.imageNames with
 * a clone of imagePaths.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;

import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ToastUtil;

import java.util.Vector;

class ListViewOpenListener implements View.OnClickListener
{
	ActivityPintu activity;

	ListViewOpenListener(ActivityPintu activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{

		if (MediaUtil.getAvailableSpaceKb() < 0)
		{
			ToastUtil.showToast("存储卡不可用！");
			return;
		}
		if (PuzzleRegistry.imagePaths.size() > 0)
		{
			// With no paths, imageNames keeps its previous contents.
			PuzzleRegistry.imageNames = (Vector<String>) PuzzleRegistry.imagePaths
					.clone();
		}
		Intent intent = new Intent();
		intent.setClass(activity, ActivityPintuListView.class);
		activity.startActivity(intent);

	}

}
