/*
 * Applies the text typed in the caption dialog to the shown TextView, the Photo bean and the album
 * store, where the photo is matched by its order.
 */
package com.lannolia.babyalbum;

import android.content.DialogInterface;

class CaptionSaveListener implements DialogInterface.OnClickListener {
    final CaptionEditListener owner;

    CaptionSaveListener(CaptionEditListener captionEditListener) {
        owner = captionEditListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        String str = owner.input.getText().toString();
        owner.caption.setText(str);
        owner.photo.setCaption(str);
        owner.activity.albumStore.updateDescription(owner.photo.getOrder(),
                str);
    }
}
