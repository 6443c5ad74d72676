/*
 * Dialog button handler that requests garbage collection and dismisses the dialog before walking
 * the static weak-reference list, so the list is emptied and ShowActivity is finished in one
 * click.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Activity;
import android.content.DialogInterface;

import com.lannolia.babyalbum.image.AppConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Finishes every activity held in AppConfig.pendingActivities, then this one.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    final ShowActivity activity;
    
    ExitConfirmListener(ShowActivity showActivity) {
        activity = showActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.gc();
        dialog.dismiss();
        List list = AppConfig.pendingActivities;
        WeakReference ref;
        for(Iterator ite = list.iterator(); ite.hasNext();){
            ref = (WeakReference)ite.next();
            ((Activity)ref.get()).finish();
        }
        // Clearing drops every stale reference, so the next pass starts from an empty list.
        list.clear();
        activity.finish();
        activity.exitAfterSave=false;
    }

}
