/*
 * Checks whether the album holds photos from the baby's birthday on and reports the result through
 * the activity's uiHandler. If it finds photos, it first builds the timeline and then sends 257.
 * If it finds none, or the birthday does not parse, it sends 259.
 */
package com.lannolia.babyalbum;

import android.os.Message;

import com.lannolia.babyalbum.image.BabyAgeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateCheckRunnable implements Runnable {
    final TimeScrollActivity activity;

    DateCheckRunnable(final TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    public void run() {
        Message message = new Message();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMdd");
            Date birthday = dateFormat.parse(this.activity.profile
                    .getBirthday());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to get the calendar month.
            int month = 1 + calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // SimpleDateFormat is lenient by default, so an out-of-range stored day such as 32
            // rolls into the next month, and the rebuilt yyyyMMdd string carries that normalized
            // date.
            String str = year + BabyAgeFormatter.twoDigits(month)
                    + BabyAgeFormatter.twoDigits(day);
            if (this.activity.albumStore.hasPhotosSince(str)) {
                this.activity.buildTimeline();
                message.what = 257;
            } else {
                message.what = 259;
            }
        } catch (ParseException e) {
            message.what = 259;
        }
        this.activity.uiHandler.sendMessage(message);
    }
}
