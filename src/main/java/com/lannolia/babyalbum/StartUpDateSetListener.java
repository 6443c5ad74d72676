/*
 * Copies the date picked in a DatePickerDialog into StartUpActivity's year, month and day fields,
 * then calls updateBirthday once all three are set; month arrives zero-based from the picker and
 * is stored unchanged.
 */
package com.lannolia.babyalbum;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartUpDateSetListener implements DatePickerDialog.OnDateSetListener {
    final StartUpActivity activity;

    StartUpDateSetListener(StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void onDateSet(DatePicker picker, int year, int month, int day) {
        this.activity.year = year;
        this.activity.month = month;
        this.activity.day = day;
        this.activity.updateBirthday();
    }
}
