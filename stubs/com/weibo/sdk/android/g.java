/*
 * Stand-in for the Sina Weibo SDK's authorisation listener (obfuscated name "g", kept as the app
 * calls it): cancel, complete with the token Bundle, dialog error, SDK error.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {
    void a();

    void a(Bundle values);

    void a(WeiboDialogError error);

    void a(WeiboException exception);
}
