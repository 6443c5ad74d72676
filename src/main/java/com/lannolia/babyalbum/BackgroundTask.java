package com.lannolia.babyalbum;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BackgroundTask {
	
	private boolean running;
	WeakReference contextRef;
	String name;
	String path;

	public BackgroundTask(Context context, String name, String path) {
		// Held weakly so a pending task does not keep the context alive.
		this.contextRef = new WeakReference(context);
		this.name = name;
		this.path = path;
	}

	public abstract void doWork();

	public void start2() {
		running = false;
		// The work runs on a DialogTaskThread that receives this task, and running is cleared
		// before it starts.
		Thread thread = new DialogTaskThread(this);
		thread.start();
	}
	
}
