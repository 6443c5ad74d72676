/*
 * Stand-in for the WeChat SDK's bitmap utility (package "b", class "c", obfuscated names kept as
 * the app calls them): compresses a bitmap to bytes.
 */
package com.tencent.mm.sdk.b;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class c {
    private c() {
    }

    /** JPEG bytes of the bitmap (quality 85); the bitmap is recycled afterwards if asked. */
    public static byte[] a(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
