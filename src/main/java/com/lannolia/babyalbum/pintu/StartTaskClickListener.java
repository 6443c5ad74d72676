/*
 * Click handler that starts a LayoutSwitchTask on a new thread unless activity.loading is set. It
 * sets the flag first, and the task clears it when done.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

class StartTaskClickListener implements View.OnClickListener
{
	ActivityPintu activity;

	StartTaskClickListener(ActivityPintu pintuActivity)
	{
		this.activity = pintuActivity;
	}

	@Override
	public void onClick(View view)
	{
		if (!activity.loading)
		{
			activity.loading = true;
			LayoutSwitchTask layoutSwitchTask = new LayoutSwitchTask(this);
			new Thread(layoutSwitchTask).start();
		}
	}

}
