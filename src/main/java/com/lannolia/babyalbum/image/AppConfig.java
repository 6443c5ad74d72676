/*
 * Holds mutable static fields that every screen reads and writes, so all screens share one copy;
 * nothing here is synchronised or persisted, and the folder strings are initialised from AppPaths
 * when the class loads.
 */
package com.lannolia.babyalbum.image;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen metrics, folders and shared state used across screens.
 */
public class AppConfig {
	/** Screen width in px; 0 until BabyAlbumBaseActivity reads the display. */
	public static int displayWidth = 0;
	/** Screen height in px; 0 until read. */
	public static int displayHeight = 0;
	/** Display density; 0 means not yet read. */
	public static float density = 0f;
	/**
	 * Both start at 0; nothing here derives them from the display fields or the default sizes.
	 */
	public static int outputWidth = 0;
	public static int outputHeight = 0;
	/** Default output size, used when the screen is smaller in both directions. */
	public static final int defaultScreenWidth = 320;
	public static final int defaultScreenHeight = 480;
	/** The rendered collage, kept for saving and sharing. */
	public static Bitmap collageBitmap = null;
	/** Screens to finish together when a flow ends. */
	public static List<WeakReference<Activity>> pendingActivities = new ArrayList<>();
	/** Folder for saved collages; ends with "/". */
	public static String appDirectory = AppPaths.rootDir;
	/** Import cache folder, without a trailing "/". */
	public static String cacheDirectory = AppPaths.rootDir + "cache";
	/**
	 * Starts as the same folder as appDirectory.
	 */
	public static String pintuDirectory = AppPaths.rootDir;
	/** Preference key of the collage save folder. */
	public static final String savePathKey = "savePath";
	/** Temporary file of the collage being shared. */
	public static String shareImagePath = AppPaths.tmpPhotoFile;
}
