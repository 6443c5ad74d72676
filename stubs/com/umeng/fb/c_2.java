/*
 * Stand-in for the Umeng feedback SDK's feedback agent (obfuscated name "c_2", kept as the app
 * calls it). It logs the request; no feedback screen, no network.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private c_2() {
    }

    /** Would open the feedback conversation; here it logs. */
    public static void a(Context context) {
        Log.d("UmengFeedback", "feedback requested by "
                + (context == null ? "null" : context.getClass().getSimpleName()));
    }
}
