/*
 * Hosts a PuzzleEngine and draws its bitmap. The constructor loads the piece bitmaps and attaches
 * a PanZoomTouchListener. The first draw with an invalid size hands the view's width and height to
 * the engine, and starts an ImageLoadTask thread if pictures are selected. startRender starts the
 * same task only when the engine has no pieces. Errors in drawing or starting loads are only
 * logged.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;

/**
 * Draws the PuzzleEngine bitmap at bitmapLeft/bitmapTop. Every new instance replaces the static
 * contextRef.
 */
public class FView extends View{
	public PuzzleEngine pintuCanvas = new PuzzleEngine();
	public PanZoomTouchListener touchHandler;
	Handler handler = new ViewRefreshHandler(this);
	/**
	 * Weak, so this static field does not keep the last context alive.
	 */
	static WeakReference contextRef;

	public FView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextRef = new WeakReference(context);
		pintuCanvas.loadPieceBitmaps(context);
		touchHandler = new PanZoomTouchListener(this);
	}

	public boolean startRender() {
		try {
			if (pintuCanvas.hasNoPieces()) {
				(new Thread(new ImageLoadTask(this))).start();
			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return true;
	}

	/**
	 * Applies the layout for the given count, then recomposes the pieces with true.
	 */
	public boolean setStyle(int count) {
		pintuCanvas.applyLayout(count);
		pintuCanvas.composePieces(true);
		return true;
	}

	/**
	 * Releases the engine and detaches every touch listener, so the view stops reacting to
	 * touches.
	 */
	public boolean stopTouch() {
		pintuCanvas.release();
		setOnTouchListener(null);
		return true;
	}

	public void draw(Canvas cvs) {
		try {
			// The surface size is known only once the view is laid out
			if (pintuCanvas.isSizeInvalid()) {
				pintuCanvas.setSurfaceSize(getWidth(), getHeight());
				if (PuzzleRegistry.imagePaths.size() > 0) {
					(new Thread(new ImageLoadTask(this))).start();
				}
			}
			if (pintuCanvas.getBitmap() != null
					&& !pintuCanvas.getBitmap().isRecycled()) {
				cvs.drawBitmap(pintuCanvas.getBitmap(),
						pintuCanvas.bitmapLeft, pintuCanvas.bitmapTop, null);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		super.draw(cvs);
	}
}
