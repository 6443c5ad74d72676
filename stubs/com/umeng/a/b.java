/*
 * Stand-in for the Umeng update SDK's update agent (obfuscated name "b", kept as the app calls it).
 * No network: a check always answers status 1 ("already latest"), posted through the main looper
 * to the listener set at delivery time; with no listener nothing happens. Calls are logged.
 */
package com.umeng.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class b {
    private static final String TAG = "UmengUpdate";

    private static volatile boolean updateOnlyWifi = true;
    private static volatile e listener;

    private b() {
    }

    /** Starts an update check; the answer (status 1) arrives later on the main looper. */
    public static void a(Context context) {
        Log.d(TAG, "update check from " + (context == null ? "null" : context.getClass().getSimpleName())
                + ", only on wifi: " + updateOnlyWifi);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                e current = listener;
                if (current != null) {
                    current.a(1, null);
                }
            }
        });
    }

    /** Stores whether updates are checked only on wifi. */
    public static void a(boolean onlyWifi) {
        // Here the flag only appears in the log and never changes the answer, whereas Umeng's
        // agent skips checks when not on wifi.
        updateOnlyWifi = onlyWifi;
        Log.d(TAG, "only on wifi: " + onlyWifi);
    }

    /** Sets the listener that receives the answer of a check. */
    public static void a(e updateListener) {
        listener = updateListener;
    }

    /** Would show the update dialog for a response; here it only logs. */
    public static void a(Context context, f response) {
        Log.d(TAG, "update dialog requested by "
                + (context == null ? "null" : context.getClass().getSimpleName()));
    }
}
