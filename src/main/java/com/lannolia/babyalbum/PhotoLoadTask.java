/*
 * Loads one photo's bitmap in the background, then on the UI thread appends a photo item and a
 * divider to the timeline. It then advances the activity's offset and sends 257 through uiHandler,
 * which TimeScrollHandler answers by calling showNextItem.
 */
package com.lannolia.babyalbum;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.lannolia.babyalbum.beans.Photo;

class PhotoLoadTask extends AsyncTask {
    final TimeScrollActivity activity;
    private Photo photo;

    public PhotoLoadTask(TimeScrollActivity activity, Photo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    protected void displayBitmap(Bitmap bitmap) {
        this.activity.timeline = ((LinearLayout) this.activity
                .findViewById(R.id.timeline));
        View itemView = this.activity.createPhotoItem(bitmap,
                this.photo);
        this.activity.timeline.addView(itemView);
        this.activity.timeline.addView(this.activity.createDivider());
        // offset adds up each item's bitmap width plus one divider width; for example, a 300-pixel
        // bitmap with a 10-pixel divider moves it from 0 to 310.
        this.activity.offset = (this.activity.offset + bitmap.getWidth() + this.activity
                .dividerWidth());
        Message message = new Message();
        message.what = 257;
        this.activity.uiHandler.sendMessage(message);
    }

    protected Bitmap loadBitmap(Integer[] params) {
        // params are ignored, and the bitmap is chosen by the photo's title.
        return this.activity.loadScaledBitmap(this.photo.getTitle());
    }

    protected Object doInBackground(Object[] params) {
        return loadBitmap((Integer[]) params);
    }

    protected void onPostExecute(Object result) {
        displayBitmap((Bitmap) result);
    }
}
