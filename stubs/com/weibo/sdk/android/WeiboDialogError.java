/*
 * Stand-in for the Sina Weibo SDK's WeiboDialogError (an authorisation dialog failure).
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
    private static final long serialVersionUID = 1L;

    public WeiboDialogError(String message) {
        super(message);
    }
}
