/*
 * Opens the background picker screen, passing the current ActivityPintu.freedomStyle as "selected"
 * and starting it for a result with request code 3.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;

/**
 * 选择图片背景监听器
 */
class BgPickerOpenListener implements View.OnClickListener
{
	ActivityPintu activity;

	BgPickerOpenListener(ActivityPintu pintuActivity)
	{
		this.activity = pintuActivity;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(activity, ActivityPintuBg.class);
		intent.putExtra("selected", ActivityPintu.freedomStyle);
		activity.startActivityForResult(intent, 3);

	}

}
