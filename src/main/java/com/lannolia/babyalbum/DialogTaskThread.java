/*
 * Runs a BackgroundTask's doWork on its own thread. A loading dialog, opened at construction from
 * the task's context, title and message, stays up until the work ends.
 */
package com.lannolia.babyalbum;

import android.content.Context;

import com.lannolia.babyalbum.image.ErrorLogger;

class DialogTaskThread extends Thread {
	final BackgroundTask task;
	com.lannolia.babyalbum.image.LoadingDialog dialog;

	DialogTaskThread(BackgroundTask task) {
		this.task = task;
		dialog = com.lannolia.babyalbum.image.LoadingDialog.showDialog((Context) task.contextRef.get(), task.title, task.message, true);
	}

	public void run() {
		try {
			task.doWork();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			// Dismissed even when doWork throws; its exceptions are logged.
			dialog.dismiss();
		}
	}
}
