/*
 * Stand-in for the WeChat SDK's send-message request (obfuscated name "d", kept as the app calls
 * it): a_3 the transaction, b the message, c the scene (0 chat, 1 Moments).
 */
package com.tencent.mm.sdk.openapi;

public class d {
    public String a_3;
    public WXMediaMessage b;
    public int c;
}
