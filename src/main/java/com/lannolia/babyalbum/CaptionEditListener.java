/*
 * Opens a one-line text dialog to edit a photo's caption on the time scroll screen;
 * CaptionSaveListener saves the result, reading input, caption and photo back from this listener.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Photo;

class CaptionEditListener implements View.OnClickListener {
    /**
     * Replaced on each click, so the save step reads the box of the most recently shown dialog.
     */
    EditText input;
    final TimeScrollActivity activity;
    TextView caption;
    Photo photo;

    public CaptionEditListener(TimeScrollActivity activity, Photo photo,
                               TextView caption) {
        this.activity = activity;
        this.photo = photo;
        this.caption = caption;
    }

    public void onClick(View view) {
        this.input = new EditText(this.activity);
        this.input.setLines(1);
        // A null or empty caption leaves the box blank instead of filling in placeholder text.
        if ((this.photo.getCaption() != null)
                && (this.photo.getCaption().length() > 0)) {
            this.input.setText(this.photo.getCaption());
        }
        new AlertDialog.Builder(this.activity).setTitle("给照片写一句话描述")
                .setIcon(R.drawable.camera).setView(this.input)
                .setPositiveButton("确定", new CaptionSaveListener(this))
                .setNegativeButton("取消", null).show();
    }
}
