/*
 * Shows or hides a photo's caption view on each click; a caption shown while the photo has no text
 * gets a prompt inviting the user to write something.
 */
package com.lannolia.babyalbum;

import android.view.View;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Photo;

class PhotoCaptionToggleListener implements View.OnClickListener {
    final TimeScrollActivity activity;
    private final TextView caption;
    private final Photo photo;

    PhotoCaptionToggleListener(final TimeScrollActivity timeScrollActivity,
                               TextView captionView, Photo photo) {
        activity = timeScrollActivity;
        caption = captionView;
        this.photo = photo;
    }

    public void onClick(View view) {
        if (caption.getVisibility() == View.GONE) {
            if ((this.photo.getCaption() == null)
                    || (this.photo.getCaption().length() == 0)) {
                // The prompt goes only into the view and the Photo's caption stays empty; text the
                // view already holds for a captioned photo is kept as is.
                caption.setText("点击写点什么吧");
            }
            caption.setVisibility(View.VISIBLE);
            return;
        }
        caption.setVisibility(View.GONE);
    }
}
