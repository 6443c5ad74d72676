/*
 * Runnable that shows a loading dialog from its constructor, marks the engine busy and restores
 * its state, then posts message 1 so the view redraws and waits until working drops.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.os.Message;

import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.LoadingDialog;

class ImageLoadTask implements Runnable {
    
    LoadingDialog progressDialog;
    final FView owner;
    
    ImageLoadTask(FView collageView) {
        owner = collageView;
        progressDialog = LoadingDialog.showDialog(((Context) FView.contextRef.get()), "稍等片刻...", "加载图片中", true);
    }

    @Override
    public void run() {
        try {
            owner.pintuCanvas.working = true;
            // 加载当前状态
            owner.pintuCanvas.restoreState();

            Message msg = new Message();
            msg.what = 1;
            owner.handler.sendMessage(msg);

            // restoreState clears working on its normal path, so this loop usually exits at once;
            // finally dismisses the dialog even after an error.
            while (owner.pintuCanvas.working) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            progressDialog.dismiss();
        }
    }

}
