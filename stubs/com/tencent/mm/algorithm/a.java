/*
 * Stand-in for the WeChat SDK's Base64 helper (package "algorithm", class "a", obfuscated names
 * kept as the app calls them): decodes via android.util.Base64. Used for the collage templates.
 */
package com.tencent.mm.algorithm;

import android.util.Base64;

public class a {
    private a() {
    }

    public static byte[] a(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
