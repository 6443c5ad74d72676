package com.lannolia.babyalbum.pintu;

import android.view.View;

/**储存图片**/
class SaveClickListener implements View.OnClickListener
{

	ActivityPintu activity;

	SaveClickListener(ActivityPintu pintuActivity)
	{
		this.activity = pintuActivity;
	}

	public void onClick(View v)
	{
		// Same guard as the layout switch; CollageRenderTask clears the flag when it finishes.
		if (!activity.loading)
		{
			activity.loading = true;
			CollageRenderTask saveImageTask = new CollageRenderTask(
					activity);
			new Thread(saveImageTask).start();
		}
	}

}
