/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent): only the calls the app makes. It logs each
 * call with android.util.Log; no network, nothing is stored or sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId + " from " + name(context));
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " [" + label + "] from " + name(context));
    }

    public static void onEvent(Context context, String eventId, int count) {
        Log.d(TAG, "onEvent " + eventId + " x" + count + " from " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
