/*
 * Click handler that closes the background picker by finishing its activity, without setting any
 * result.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

/**关闭图片背景选择页面监听器**/
class CloseClickListener implements View.OnClickListener
{
	ActivityPintuBg activity;

	CloseClickListener(ActivityPintuBg activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
