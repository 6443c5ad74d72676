/*
 * Renders the collage at full size on a worker thread and opens ShowActivity to display the
 * result. The task is built where the save was clicked, which is where the progress dialog
 * appears, and is then run on another thread. run() frees the shared AppConfig.collageBitmap,
 * renders a new one through activity.pintuView.pintuCanvas, and hands over to ShowActivity only
 * when a bitmap came back. Whatever happens, the finally block closes the dialog and resets
 * activity.loading.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.os.Bundle;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.LoadingDialog;

import java.lang.ref.WeakReference;

/**储存图片**/
class CollageRenderTask implements Runnable {

    ActivityPintu activity;
    private LoadingDialog progressDialog;

    /**
     * The dialog is shown here on the clicking thread, because run() executes on a worker thread.
     */
    CollageRenderTask(ActivityPintu activity) {
	this.activity = activity;
	progressDialog = LoadingDialog.showDialog(activity, "稍等片刻...", "处理中",
		true);
    }

    @Override
    public void run() {
	try {
	    // With no image paths nothing is rendered, but the finally block still closes the dialog
	    // and clears the flag.
	    if (PuzzleRegistry.imagePaths.size() > 0) {

		// The previous shared bitmap is released before it is replaced.
		ImageUtils.recycleBitmap(AppConfig.collageBitmap);
		AppConfig.collageBitmap = null;

		// Styles below pictureList size render with true. Styles up to pictureList size plus
		// pageCache count render with false. Higher styles create no new bitmap.
		if (activity.freedomStyle < activity.pictureList.size()) {
		    AppConfig.collageBitmap = activity.pintuView.pintuCanvas
			    .renderFullSize(true);
		} else if (activity.freedomStyle <=  activity.pictureList
			.size() + activity.pageCache.getCount() ) {
		    AppConfig.collageBitmap = activity.pintuView.pintuCanvas
			    .renderFullSize(false);
		}

		// A freedomStyle beyond both ranges leaves the bitmap null, so ShowActivity is not started
		// and the dialog just closes.
		if (AppConfig.collageBitmap != null) {
		    Intent intent = new Intent();
		    intent.setClass(activity, ShowActivity.class);
		    // Holds the activity only weakly.
		    AppConfig.pendingActivities.add(new WeakReference(activity));
		    Bundle bundle = new Bundle();
		    bundle.putInt("PicOperateType", 2);
		    intent.putExtras(bundle);
		    activity.startActivity(intent);
		}
	    }
	} catch (Exception e) {
	    // Any failure while rendering or starting the activity is only logged, so ShowActivity is
	    // not opened for it.
	    ErrorLogger.logException(e);
	} finally {
	    // Both checks keep dismiss from being called on a dialog that was never created or is
	    // already closed.
	    if (progressDialog != null && progressDialog.isShowing()) {
		progressDialog.dismiss();
	    }
	    // Always cleared, even after an exception, so saving can be retried.
	    activity.loading = false;
	}
    }

}
