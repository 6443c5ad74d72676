/*
 * Runnable that switches the collage layout on a worker thread. The constructor runs on the
 * caller's thread and shows a loading dialog. run picks a new ActivityPintu.selectedIndex from the
 * image count, applies it to pintuView, and sends message 1 to the activity's handler. The finally
 * block dismisses the dialog and clears activity.loading so that another switch can start.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Message;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.LoadingDialog;

/**更换版式线程**/
class LayoutSwitchTask implements Runnable
{

	private StartTaskClickListener owner;
	private LoadingDialog dialog;

	LayoutSwitchTask(StartTaskClickListener outerOwner)
	{
		this.owner = outerOwner;
		this.dialog = LoadingDialog.showDialog(owner.activity, "稍等片刻...", "更换版式中",
				true);
	}

	@Override
	public void run()
	{
		try
		{
			int size = PuzzleRegistry.imagePaths.size();

			// With 3 images maxIndex is 5; with fewer than 2 images nothing changes and no message
			// is sent.
			int maxIndex = (size - 2) * 5;

			if (size >= 2)
			{
				// Example with 3 images: selectedIndex 7 steps down to 6, while selectedIndex 5
				// jumps to maxSelection + 4.
				if (ActivityPintu.selectedIndex > maxIndex)
				{
					ActivityPintu.selectedIndex = ActivityPintu.selectedIndex - 1;
				}
				else if (ActivityPintu.selectedIndex <= maxIndex)
				{
					ActivityPintu.selectedIndex = ActivityPintu.maxSelection
							+ maxIndex - 1;

				}
				owner.activity.pintuView.setStyle(ActivityPintu.selectedIndex);
				Message message = new Message();
				message.what = 1; // 布局切换
				owner.activity.handler.sendMessage(message);
			}

		} catch (Exception e)
		{
			ErrorLogger.logException(e);
		} finally
		{
			 if (dialog != null && dialog.isShowing())
			 {
				 dialog.dismiss();
			 }
			owner.activity.loading = false;
		}
	}

}
