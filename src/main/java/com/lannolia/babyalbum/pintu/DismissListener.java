package com.lannolia.babyalbum.pintu;

import android.content.DialogInterface;

/**
 * Only closes the dialog.
 */
class DismissListener implements DialogInterface.OnClickListener {

    final ShowActivity activity;
    
    DismissListener(ShowActivity args0) {
        activity = args0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
