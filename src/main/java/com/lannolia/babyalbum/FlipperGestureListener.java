/*
 * Turns horizontal swipes on the flipper into moves to the next or previous photo, and a double
 * tap into applying the shown image again. Three ImageViews, pic0 to pic2, take turns as the
 * visible page, and displayIndex names the one in use. Each fling decodes the new photo, scaled to
 * the flipper's height and the display width, into another slot before the ViewFlipper animates.
 * currentIndex wraps around the photos array at both ends.
 */
package com.lannolia.babyalbum;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BitmapUtils;

class FlipperGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ImageViewFlipper flipper;
	private int tapCount = 0;

	FlipperGestureListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// pic0 stays selected if displayIndex is outside 0 to 2.
		ImageView v = (ImageView) flipper.findViewById(R.id.pic0);
		switch (flipper.displayIndex) {
		case 0:
			v = (ImageView) flipper.findViewById(R.id.pic0);
			break;
		case 1:
			v = (ImageView) flipper.findViewById(R.id.pic1);
			break;
		case 2:
			v = (ImageView) flipper.findViewById(R.id.pic2);
			break;
		}
		Drawable drawable = v.getDrawable();
		// Hands the visible view and its current drawable back to the flipper's applyDrawable.
		flipper.applyDrawable(v, drawable);
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {

			// A gesture with more than 250 px of vertical travel is not treated as a swipe and is
			// left unhandled.
			if (Math.abs(e1.getY() - e2.getY()) > 250)
				return false;
			// A leftward move of over 120 px at over 200 px/s horizontally goes forward. For
			// example, e1.x 400 and e2.x 250 is a 150 px leftward move.
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

				flipper.flipper.setInAnimation(flipper.pushLeftIn);
				flipper.flipper.setOutAnimation(flipper.pushLeftOut);
				// Going past the last photo wraps to the first.
				if (flipper.currentIndex == flipper.lastIndex)
					flipper.currentIndex = 0;
				else
					flipper.currentIndex++;
				ImageView displayView;
				// showIndex gets the new index before the image is decoded.
				flipper.showIndex(flipper.currentIndex);
				// Open Next Image
				Drawable flipperDrawable = BitmapUtils.decodeScaled(AppPaths.photosDir
						+ flipper.photos[flipper.currentIndex].getTitle(),
						flipper, flipper.flipperHeight, AppConfig.displayWidth);
				// Forward moves cycle the slot 0 to 1 to 2 to 0.
				if (flipper.displayIndex == 0) {
					flipper.displayIndex = 1;
					displayView = (ImageView) flipper.findViewById(R.id.pic1);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				} else if (flipper.displayIndex == 1) {
					flipper.displayIndex = 2;
					displayView = (ImageView) flipper.findViewById(R.id.pic2);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				} else {
					flipper.displayIndex = 0;
					displayView = (ImageView) flipper.findViewById(R.id.pic0);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				}		
				flipper.applyDrawable(displayView, flipperDrawable);

				// Animates to the next child with the push-left animations set above.
				flipper.flipper.showNext();
				return true;

			} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

				flipper.flipper.setInAnimation(flipper.pushRightIn);
				flipper.flipper.setOutAnimation(flipper.pushRightOut);
				// Going back from the first photo wraps to lastIndex.
				if (flipper.currentIndex == 0)
					flipper.currentIndex = flipper.lastIndex;
				else
					flipper.currentIndex--;
				ImageView displayView;
				flipper.showIndex(flipper.currentIndex);
				// Open Previous Image
				Drawable flipperDrawable =BitmapUtils.decodeScaled(AppPaths.photosDir
						+ flipper.photos[flipper.currentIndex].getTitle(),
						flipper, flipper.flipperHeight, AppConfig.displayWidth);
				// Backward moves cycle the slot the other way, 0 to 2 to 1 to 0.
				if (flipper.displayIndex == 0) {
					flipper.displayIndex = 2;
					displayView = (ImageView) flipper.findViewById(R.id.pic2);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				} else if (flipper.displayIndex == 2) {
					flipper.displayIndex = 1;
					displayView = (ImageView) flipper.findViewById(R.id.pic1);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				} else {
					flipper.displayIndex = 0;
					displayView = (ImageView) flipper.findViewById(R.id.pic0);
					displayView.setImageDrawable(flipperDrawable);
					System.gc();
				}
				
				flipper.applyDrawable(displayView, flipperDrawable);

				flipper.flipper.showPrevious();
				return true;

			}
		} catch (Exception e) {
			// a failed fling is ignored
		}
		// Reached when the swipe is too short, too slow or threw; returning false leaves the event
		// unconsumed.
		return false;
	}
}
