/*
 * On each touch of the scroll view, finds the nearest marker at or before the horizontal scroll
 * position and shows the profile name plus that marker's stage label in fromView.
 */
package com.lannolia.babyalbum;

import android.view.MotionEvent;
import android.view.View;

import com.lannolia.babyalbum.beans.Cover;

import java.util.Arrays;

class ScrollTouchListener implements View.OnTouchListener {
    final TimeScrollActivity activity;

    ScrollTouchListener(final TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int scrollX = view.getScrollX();
        Integer[] offsets = (Integer[]) this.activity.markers.keySet().toArray(
                new Integer[this.activity.markers.size()]);
        // Ascending order lets the backward loop reach the largest key not above scrollX first;
        // for example, keys 0, 500 and 900 with scrollX 620 pick 500.
        Arrays.sort(offsets);
        // 找到当前滚动位置之前最近的标记
        for (int k = offsets.length - 1; k >= 0; k--) {
            int offset = offsets[k];
            // If scrollX is below every key, the label is left unchanged.
            if (scrollX >= offset) {
                Cover cover = (Cover) this.activity.markers.get(offset);
                this.activity.fromView.setText(this.activity.profile.getName()
                        + cover.getStageLabel());
                break;
            }
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls.
        return false;
    }
}
