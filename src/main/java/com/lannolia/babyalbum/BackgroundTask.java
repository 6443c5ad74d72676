/*
 * Base for work meant to run off the UI thread: subclasses implement doWork, and start hands the
 * task to a new DialogTaskThread; the context is held only weakly.
 */
package com.lannolia.babyalbum;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BackgroundTask {
	
	private boolean running;
	WeakReference contextRef;
	String title;
	String message;

	public BackgroundTask(Context context, String title, String message) {
		this.contextRef = new WeakReference(context);
		this.title = title;
		this.message = message;
	}

	public abstract void doWork();

	public void start() {
		running = false;
		Thread thread = new DialogTaskThread(this);
		thread.start();
	}
	
}
