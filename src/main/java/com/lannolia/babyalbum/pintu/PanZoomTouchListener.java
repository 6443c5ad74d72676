/*
 * Turns touches on an FView into edits of its pintuCanvas. One finger on a piece drags it, a quick
 * second tap fits it, and two fingers scale and rotate the selected piece. touchMode carries the
 * gesture between events. MOVE applies preview changes with a final flag of false, while UP and
 * POINTER_UP commit them with true. Pointer-indexed reads through TouchUtil happen only on API
 * level ECLAIR or later.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.lannolia.babyalbum.image.CompatUtil;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.TouchUtil;

public class PanZoomTouchListener implements View.OnTouchListener {

    /**
     * Positions of both fingers, saved when the second finger goes down.
     */
    int touch0X;
    int touch0Y;
    int touch1X;
    int touch1Y;

    private FView pageView;
    /**
     * Set when ACTION_DOWN hits a piece; ACTION_UP commits a drag only while this flag and
     * touchActive are both true.
     */
    private boolean touchedOnPage;

    // 0 = none, 1 = dragging a piece, 2 = two-finger scale/rotate
    private int touchMode = 0;
    private int downX;
    private int downY;
    /**
     * startSpacing is the spacing when the pinch began and the base for the scale; lastSpacing is
     * the spacing at the last applied preview step.
     */
    private float startSpacing = 1;
    private float lastSpacing = 1;

    private float startAngle = 0;
    private boolean touchActive = false;

    long lastUpTime = 0, lastEventTime = 0;
    /**
     * Parsed from the Build.VERSION.SDK string.
     */
    private int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

    public PanZoomTouchListener(FView pageView) {
	this.pageView = pageView;
	touchedOnPage = false;

    }

    // Calculate distance between the two fingers.
    private float calculateSpacing(MotionEvent event) {
	// Stays 0 below ECLAIR, where the second pointer cannot be read.
	float f = 0;
	if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
	    float x = TouchUtil.getXAt(event, 0) - TouchUtil.getXAt(event, 1);
	    float y = TouchUtil.getYAt(event, 0) - TouchUtil.getYAt(event, 1);
	    f = FloatMath.sqrt(x * x + y * y);
	}
	return f;
    }

    /**
     * Returns the angle in degrees of the line between the two points. Coordinates are first
     * divided by 5 in integer math, which drops small jitter. Example: (10,0) and (0,0) give a = 2
     * and b = 0, so the angle is 0 + 180 = 180.
     */
    public float calculateAngle(int x1, int y1, int x2, int y2) {
	float angle = 0;
	try {
	    int a = x1 - x2;
	    a /= 5;
	    int b = y2 - y1;
	    b /= 5;
	    if (a >= 0) {
		angle = (float) (Math.atan(1.0f * b / a) * 180.0 / Math.PI + 180.0);
	    } else {
		angle = (float) (Math.atan(1.0f * b / a) * 180.0 / Math.PI);
	    }
	} catch (Exception e) {
	    ErrorLogger.logException(e);
	}
	return angle;
    }

    public boolean onTouch(View view, MotionEvent event) {

	int x = (int) event.getX();
	int y = (int) event.getY();
	int count = CompatUtil.getPointerCountCompat(event);
	// Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever finger
	// caused them.
	int action = event.getAction() & MotionEvent.ACTION_MASK;

	switch (action) {
	case MotionEvent.ACTION_DOWN:
	    touchActive = true;
	    // Only a hit on a piece starts a drag; the down point is kept so that moves are applied as
	    // offsets from it.
	    if (pageView.pintuCanvas.selectAt(x, y)) {
		pageView.invalidate();
		touchedOnPage = true;
		downX = x;
		downY = y;
		touchMode = 1;
		return true;
	    }
	    touchMode = 0;
	    break;
	case MotionEvent.ACTION_UP:
	    if (touchedOnPage && touchActive) {
		// The final offset from the down point is applied with true, which commits the drag.
		pageView.pintuCanvas.movePiece(x - downX, y - downY, true);
		pageView.invalidate();
		touchedOnPage = false;

		// a second tap within 300 ms counts as a double tap
		if ((System.currentTimeMillis() - lastUpTime) < 300
			&& lastUpTime != 0) {
		    pageView.pintuCanvas.fitSelected();
		    pageView.invalidate();
		}
		// lastUpTime is set only after a committed drag on a piece, so both taps must land on a
		// piece.
		lastUpTime = System.currentTimeMillis();
		touchMode = 0;
		return true;
	    }
	    touchMode = 0;
	    break;
	case MotionEvent.ACTION_MOVE:
	    if (touchMode == 1) {
		int newx, newy;
		if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
		    newx = (int) TouchUtil.getXAt(event, 0);
		    newy = (int) TouchUtil.getYAt(event, 0);
		} else {
		    newx = (int) event.getX();
		    newy = (int) event.getY();
		}

		// A drag step is applied only while exactly one finger is down.
		if (touchedOnPage && count == 1) {
		    pageView.pintuCanvas.movePiece(x - downX, y - downY, false);
		    pageView.invalidate();
		    return true;
		}
	    }

	    else if (touchMode == 2) {
		if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
		    int x1 = (int) TouchUtil.getXAt(event, 0);
		    int y1 = (int) TouchUtil.getYAt(event, 0);
		    int x2 = (int) TouchUtil.getXAt(event, 1);
		    int y2 = (int) TouchUtil.getYAt(event, 1);
		    float newDist = calculateSpacing(event);
		    // The preview scale grows by 1 for every 200 pixels of spacing change. Example:
		    // spacing going from 100 to 300 gives 2.0.
		    float scale = 1 + (newDist - startSpacing) / 200;

		    float angle = calculateAngle(x1, y1, x2, y2);

		    // A step is applied only when the spacing has moved more than 5 pixels from the start
		    // and from the last step, which limits redraws.
		    if (Math.abs(newDist - startSpacing) > 5f
			    && Math.abs(newDist - lastSpacing) > 5) {
			pageView.pintuCanvas.scaleRotatePiece(scale, angle - startAngle, false);
			pageView.invalidate();
			lastSpacing = newDist;
		    }

		    return true;
		}
	    }
	    break;
	case MotionEvent.ACTION_POINTER_DOWN:

	    // A pinch starts only on a selected piece with the fingers more than 10 pixels apart.
	    // Otherwise touchMode resets to 0, which also ends any drag.
	    if (pageView.pintuCanvas.selectedIndex >= 0) {
		if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
		    int x1 = (int) TouchUtil.getXAt(event, 0);
		    int y1 = (int) TouchUtil.getYAt(event, 0);
		    int x2 = (int) TouchUtil.getXAt(event, 1);
		    int y2 = (int) TouchUtil.getYAt(event, 1);
		    touch0X = x1;
		    touch0Y = y1;
		    touch1X = x2;
		    touch1Y = y2;
		    startSpacing = calculateSpacing(event);
		    lastSpacing = startSpacing;
		    if (startSpacing > 10f) {
			touchMode = 2;
			startAngle = calculateAngle(x1, y1, x2, y2);
			return true;
		    }
		}
	    }
	    touchMode = 0;
	    break;
	case MotionEvent.ACTION_POINTER_UP:
	    if (pageView.pintuCanvas.selectedIndex >= 0 && touchMode == 2) {
		if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
		    touchMode = 0;
		    int x1 = (int) TouchUtil.getXAt(event, 0);
		    int y1 = (int) TouchUtil.getYAt(event, 0);
		    int x2 = (int) TouchUtil.getXAt(event, 1);
		    int y2 = (int) TouchUtil.getYAt(event, 1);
		    float newDist = calculateSpacing(event);
		    // The committed scale is the plain ratio. Example: 100 to 300 gives 3, while the MOVE
		    // preview used 1 + change / 200.
		    float scale = newDist / startSpacing;

		    float angle = calculateAngle(x1, y1, x2, y2);
		    pageView.pintuCanvas.scaleRotatePiece(scale, angle - startAngle, true);
		    pageView.invalidate();
		    // Clearing both flags stops the remaining finger's ACTION_UP from committing a drag.
		    touchActive = false;
		    touchedOnPage = false;
		    return true;
		}
	    }
	    touchMode = 0;
	    break;
	}
	return false;
    }

}
