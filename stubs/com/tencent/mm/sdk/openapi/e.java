/*
 * Stand-in for the WeChat SDK's API factory (obfuscated name "e", kept as the app calls it).
 * Returns a working stand-in API object; no WeChat app, no network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
    private e() {
    }

    public static b a(Context context, String appId) {
        return new b(context, appId, false);
    }

    public static b a(Context context, String appId, boolean checkSignature) {
        return new b(context, appId, checkSignature);
    }
}
