/*
 * Handles message 1, posted by ImageLoadTask after state is restored: the view redraws, then its
 * touch handler is attached.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Handler;
import android.os.Message;

class ViewRefreshHandler extends Handler {

    final FView view;
    
    ViewRefreshHandler(FView collageView) {
        view = collageView;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 1) {
            view.invalidate();
            view.setOnTouchListener(view.touchHandler);
        }
        super.handleMessage(message);
    }

   
}
