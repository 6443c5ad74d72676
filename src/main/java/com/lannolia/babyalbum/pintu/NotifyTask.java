/*
 * Background job that hands the image write to ShowActivity.writeShareImage and reports the
 * outcome through the activity's uiHandler.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.os.Message;

import com.lannolia.babyalbum.BackgroundTask;

/**
 * 保存照片
 */
class NotifyTask extends BackgroundTask {

    final ShowActivity activity;
    
    /**
     * Posts 0x107 to uiHandler only when writeShareImage succeeds.
     */
    NotifyTask(ShowActivity showActivity, Context dialogContext, String title, String message) {
        super(dialogContext, title, message);
        activity = showActivity;
    }
    
    @Override
    public void doWork() {

        boolean success = activity.writeShareImage();
        if(!success){
            // Reset on this path too, so a failed write still releases clickBusy.
            activity.clickBusy=false;
            return;
        }
        
        Message msg = new Message();
        msg.what = 0x107;
        activity.uiHandler.sendMessage(msg);
        activity.clickBusy=false;
    }
    
}
