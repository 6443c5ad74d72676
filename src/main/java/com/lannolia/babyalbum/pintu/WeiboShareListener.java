/*
 * Dialog button handler that saves the collage bitmap to a timestamped JPEG in the app directory,
 * then passes the caption text and that file's path to the Weibo SDK status call.
 */
package com.lannolia.babyalbum.pintu;

import android.content.DialogInterface;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class WeiboShareListener implements DialogInterface.OnClickListener {

    final ShowActivity activity;
    
    WeiboShareListener(ShowActivity showActivity) {
        activity = showActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String saveTime = (new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")).format(new Date());
        String imagePath=AppConfig.appDirectory + activity.babyName + saveTime + ".jpg";
        // The file is written before the API call because the call receives only its path, not the
        // bitmap.
        ImageUtils.saveBitmapJpeg(imagePath, AppConfig.collageBitmap, 1);
        String caption = activity.captionInput.getText().toString();
        com.weibo.sdk.android.api.a statusApi = new com.weibo.sdk.android.api.a(activity.weiboToken);
        statusApi.a(caption, imagePath, "", "", new IgnoringRequestListener(this));
    }

}
