/*
 * Stand-in for the WeChat SDK's API object (obfuscated name "b", kept as the app calls it).
 * Registering and sending log what they receive and succeed; no WeChat app, no network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "WeChatStandIn";

    private final Context context;
    private final String appId;
    private final boolean checkSignature;

    b(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        Log.d(TAG, "register " + appId + " (api for " + this.appId + ", check signature " + checkSignature
                + ", from " + (context == null ? "null" : context.getClass().getSimpleName()) + ")");
        return true;
    }

    /** Sends a message request: c is the scene, 0 chat, 1 Moments. */
    public boolean a(d req) {
        StringBuilder s = new StringBuilder("send ");
        if (req == null) {
            s.append("null request");
        } else {
            s.append("transaction ").append(req.a_3).append(", scene ").append(req.c == 1 ? "moments" : "chat");
            WXMediaMessage msg = req.b;
            if (msg != null) {
                if (msg.mediaObject != null && msg.mediaObject.image != null) {
                    s.append(", image ").append(msg.mediaObject.image.getWidth())
                            .append('x').append(msg.mediaObject.image.getHeight());
                }
                s.append(", thumb ").append(msg.thumbData == null ? 0 : msg.thumbData.length).append(" bytes");
            }
        }
        Log.d(TAG, s.toString());
        // Always returns true and only logs, whereas the WeChat SDK hands the request to the
        // WeChat app and can return false, for example when that app is not installed.
        return true;
    }
}
