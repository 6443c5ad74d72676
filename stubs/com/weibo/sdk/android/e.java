/*
 * Stand-in for the Sina Weibo SDK's auth info (obfuscated name "e", kept as the app calls it):
 * holds the app key and redirect URL. No network.
 */
package com.weibo.sdk.android;

import android.util.Log;

public class e {
    private final String appKey;
    private final String redirectUrl;

    private e(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static e a(String appKey, String redirectUrl) {
        e auth = new e(appKey, redirectUrl);
        Log.d("WeiboStandIn", "auth info for app key " + auth.appKey + ", redirect " + auth.redirectUrl);
        return auth;
    }
}
