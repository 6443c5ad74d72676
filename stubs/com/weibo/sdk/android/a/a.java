/*
 * Stand-in for the Sina Weibo SDK's single-sign-on handler (package "a", class "a", obfuscated
 * names kept as the app calls them). No network and no Weibo app: a sign-in completes at once with
 * a locally made token that lasts 86400 seconds.
 */
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

import java.util.UUID;

public class a {
    private final Activity activity;
    private final e authInfo;

    public a(Activity activity, e authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Completes the sign-in at once: the listener receives access_token and expires_in. */
    public void a(g listener) {
        Bundle values = new Bundle();
        values.putString("access_token", "local-" + UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        Log.d("WeiboStandIn", "sign-in for " + (activity == null ? "null" : activity.getClass().getSimpleName())
                + (authInfo == null ? " without auth info" : "") + " completed locally");
        if (listener != null) {
            listener.a(values);
        }
    }

    /** Would finish a sign-in started in the Weibo app; nothing is pending here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
