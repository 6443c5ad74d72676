/*
 * Background job whose save path joins appDirectory, the activity's babyName and a
 * second-resolution timestamp. After writing, the file is added to the media store, a scan
 * broadcast carries the returned Uri, and a toast shows the path. clickBusy is cleared on every
 * exit, including the early return.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lannolia.babyalbum.BackgroundTask;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes AppConfig.collageBitmap as a timestamped JPEG in the app directory.
 */
class SaveImageTask extends BackgroundTask {

    final ShowActivity activity;
    
    SaveImageTask(ShowActivity showActivity, Context dialogContext, String title, String message) {
        super(dialogContext, title, message);
        activity = showActivity;
    }

    @Override
    public void doWork() {
        try {
            String saveTime = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            // There is no separator between name and timestamp, and two saves in the same second
            // map to the same path.
            String saveFile = AppConfig.appDirectory + activity.babyName + saveTime + ".jpg";
            if(AppConfig.collageBitmap==null || AppConfig.collageBitmap.isRecycled()){
                ToastUtil.showToast("图片无法保存");
                activity.clickBusy=false;
                return;
            }
            ImageUtils.saveBitmapJpeg(saveFile, AppConfig.collageBitmap, 1);
            Uri result = MediaUtil.insertImageIntoMediaStore(saveFile, activity);
            // MEDIA_SCANNER_SCAN_FILE asks the system media scanner to index the file at the given
            // Uri.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
            ToastUtil.showToast("图片保存在"+saveFile);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            activity.clickBusy=false;
        }
    }

}
