/*
 * Button handler whose click only dismisses its dialog; the held ShowActivity is not touched.
 */
package com.lannolia.babyalbum.pintu;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final ShowActivity activity;
    
    DismissListener(ShowActivity showActivity) {
        activity = showActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
