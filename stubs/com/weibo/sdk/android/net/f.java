/*
 * Stand-in for the Sina Weibo SDK's request listener (obfuscated name "f", kept as the app calls
 * it): the response text, or the error.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface f {
    void a(String response);

    void a(WeiboException exception);
}
