/*
 * Stand-in for the WeChat SDK's WXImageObject: holds the image to share.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject {
    final Bitmap image;

    public WXImageObject(Bitmap image) {
        this.image = image;
    }
}
