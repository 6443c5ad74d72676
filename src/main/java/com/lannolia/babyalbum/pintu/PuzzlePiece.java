/*
 * Keeps one photo on a collage board and renders it at the piece's position, scale and angle.
 * initialize and setMaxSize store the target box and board limits that loadImage reads when it
 * decodes the photo, fits it to the box, enlarges it to the board and frames it into scaledBitmap.
 * loadPiece, transform and fitToBounds each rebuild pieceBitmap from scaledBitmap with a matrix of
 * scale/maxScale and angle, and draw paints it. Gestures act on baseScale and baseAngle, which
 * change only on commit or fit, and drawFramed decodes the photo again to paint an export at a
 * zoom.
 */
package com.lannolia.babyalbum.pintu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.geometry.BoundsCalculator;

public class PuzzlePiece
{
	public final int sizeLimit = 15;
	/**
	 * What draw paints: scaledBitmap shrunk by scale/maxScale and rotated by angle, with left/top
	 * as its bounding-box corner; replaced on every transform or fit.
	 */
	public Bitmap pieceBitmap;
	public String imagePath;
	public boolean flipHorizontal, flipVertical;

	//for drawing
	public int left, top;
	public float angle;
	/**
	 * 1 means the size fitted to the target box; transform keeps it between 0.5 and maxScale, and
	 * the piece is drawn at scale/maxScale of scaledBitmap, e.g. 1 / 2 gives half.
	 */
	public float scale;

	//for scaling
	public float minScale, maxScale;

	public float sizeRatio;

	public int targetWidth;
	public int targetHeight;

	//room the enlarged image is fitted into
	public int maxWidth;
	public int maxHeight;

	/**
	 * Enlarged, framed photo that every rebuild of pieceBitmap resamples, so it must stay usable
	 * until releaseSource.
	 */
	public Bitmap scaledBitmap;
	public Matrix scaleMatrix = new Matrix();
	public Matrix rotateMatrix = new Matrix();

	public boolean pendingLoad = true;
	public boolean needsLoad() {
		// True while nothing has loaded, a load threw part way, or pieceBitmap was recycled.
		return pendingLoad || pieceBitmap == null || pieceBitmap.isRecycled();
	}

	//size for base image scaled to fit image container
	public int baseWidth,baseHeight;

	//scale and angle of the last committed transform
	public float baseScale;
	/**
	 * transform multiplies and offsets these rather than the live scale and angle, so a gesture's
	 * running factor is not compounded on each move.
	 */
	public float baseAngle;

	//positions for restoring after scaling
	public int anchorLeft, anchorTop;

	//size of the fitted image before the frame is added
	private int sourceWidth;
	private int sourceHeight;

	/**
	 * initialize and setMaxSize must run first, since loadImage reads the target and board sizes.
	 * Errors are only logged and true is still returned; pendingLoad stays set if any step threw.
	 */
	public boolean loadPiece(String imagePath, Bitmap[] shadowBitmaps, boolean recycleSource) {
		try {
			this.imagePath = imagePath;
			loadImage(this.imagePath,shadowBitmaps);
			// At scale 1 and maxScale 2 this halves the enlarged bitmap, bringing the photo back
			// to about the target size.
			pieceBitmap = ImageUtils.scaleBitmap(scaledBitmap, scale / maxScale, recycleSource);
			baseWidth = pieceBitmap.getWidth();
			baseHeight = pieceBitmap.getHeight();
			if (angle != 0f) {
				pieceBitmap = ImageUtils.rotateBitmap(pieceBitmap, angle, true);
			}
			pendingLoad = false;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return true;
	}

	/**
	 * Repeats loadImage's fitting and framing on a fresh decode of imagePath without touching
	 * scaledBitmap, but overwrites baseWidth, baseHeight and sizeRatio along the way.
	 */
	public Bitmap createFramedBitmap(Bitmap[] shadowBitmaps, float zoomScale) {
		Bitmap posterBitmap = null;
		try {
			posterBitmap = ImageUtils.loadOrientedBitmap(imagePath, Bitmap.Config.ARGB_8888, 800);
			//scale to fit window

			sizeRatio = 2f;

			float[] ratios = new float[3];
			ImageUtils.computeFitScale(posterBitmap.getWidth(), posterBitmap.getHeight(),
					targetWidth, targetHeight,
					ratios);
			baseWidth = (int)ratios[0];
			baseHeight = (int)ratios[1];
			//scale to fit maxWidth,maxHeight
			ImageUtils.computeFitScale(baseWidth * 2 - 30, baseHeight * 2 - 30, maxWidth, maxHeight, ratios);

			sizeRatio = ratios[0]/baseWidth;


			posterBitmap = ImageUtils.scaleToFitBitmap(posterBitmap,
					(int)ratios[0],(int)ratios[1], true);
			posterBitmap = buildFrame(posterBitmap, shadowBitmaps, true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return posterBitmap;
	}

	/**
	 * The framed copy is scaled by scale * zoomScale / sizeRatio, e.g. scale 1, zoom 1.5 and
	 * sizeRatio 2 give 0.75, then rotated and drawn at the zoomed position. It is recycled after
	 * drawing, so nothing is kept between calls.
	 */
	public final void drawFramed(Canvas canvas, Bitmap[] shadowBitmaps, float zoomScale) {
		try {
			Bitmap posterBitmap = createFramedBitmap(shadowBitmaps, zoomScale);
			posterBitmap = ImageUtils.scaleBitmap(posterBitmap, scale * zoomScale / sizeRatio, true);
			if(angle != 0f) {
				posterBitmap = ImageUtils.rotateBitmap(posterBitmap, angle, true);
			}
			canvas.drawBitmap(posterBitmap,left * zoomScale,top * zoomScale,null);
			posterBitmap.recycle();
			System.gc();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	public final void draw(Canvas canvas){
		try {
			if(pieceBitmap != null && !pieceBitmap.isRecycled()) {
				Paint drawingPaint = new Paint();
				drawingPaint.setAntiAlias(true);
				drawingPaint.setDither(true);
				drawingPaint.setFilterBitmap(true);


				canvas.drawBitmap(pieceBitmap,left,top - 0,drawingPaint);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Tiles the shadow bitmaps by position: 0, 2, 5 and 7 are the top-left, top-right, bottom-left
	 * and bottom-right corners, 1 and 6 repeat along the top and bottom, 3 and 4 down the left and
	 * right. The result is larger than the poster by two corner widths and two corner heights.
	 */
	private Bitmap buildFrame(Bitmap posterBitmap, Bitmap[] shadowBitmaps, boolean recyclePoster) {
		Bitmap fullPoster = null;
		try {
			//reading the eight pieces fails early on a missing or too short array
			for(int i = 0; i < 8; ++i) {
				Bitmap bitmap = shadowBitmaps[i];
			}
			if(shadowBitmaps == null || shadowBitmaps.length != 8) return null;
			Bitmap[] scaledShadow = new Bitmap[8];

			float zoom = 1f;
			boolean bZoom = false;
			// Shadows are used as they are only at density 1.5; density 3, for example, gives zoom
			// 2.
			if(AppConfig.density != 1.5f) {
				zoom = AppConfig.density / 1.5f;
				bZoom = true;
			}
			// Small posters get a thinner frame, e.g. at density 1.5 a 240 px wide poster
			// gives zoom 240 / 320 = 0.75.
			if (posterBitmap.getWidth() < 320) {
				zoom = zoom * posterBitmap.getWidth() / 320f;
				bZoom = true;
			}

			if(!bZoom) {
				for(int i = 0; i < 8; ++i) {
					scaledShadow[i] = shadowBitmaps[i];
				}
			}
			else {
				//如果边框缩小太多，可能会看不见
				if (shadowBitmaps[0].getHeight() * zoom < 6f * AppConfig.density / 1.5f) {
					// E.g. at density 1.5 a 20 px tall corner gets zoom 6 / 20 = 0.3, so it stays
					// 6 px tall.
					zoom = (6f) * AppConfig.density / 1.5f / shadowBitmaps[0].getHeight();
				}
				for(int i = 0;i < shadowBitmaps.length; ++i) {
					Bitmap bitmap = shadowBitmaps[i];
					scaledShadow[i] = ImageUtils.scaleBitmap(bitmap,zoom,false);
				}
			}

			final int cornerWidth = scaledShadow[0].getWidth();
			final int cornerHeight = scaledShadow[0].getHeight();

			int fitPosterWidth = posterBitmap.getWidth();
			int fitPosterHeight = posterBitmap.getHeight();
			int fullWidth = fitPosterWidth + cornerWidth * 2;
			int fullHeight = fitPosterHeight + cornerHeight * 2;
			fullPoster = Bitmap.createBitmap(fullWidth,fullHeight,Bitmap.Config.ARGB_8888);
			Canvas posterCanvas = new Canvas(fullPoster);

			posterCanvas.drawBitmap(posterBitmap, cornerWidth, cornerHeight, null);
			if(recyclePoster) posterBitmap.recycle();

			// Edge tiles start after the corner and repeat until they pass the poster's width, so
			// the last one may run into the corner area, which the corners drawn afterwards paint
			// over.
			for(int x = scaledShadow[0].getWidth(); x < fitPosterWidth + scaledShadow[0].getWidth(); x += scaledShadow[1].getWidth()) {
				posterCanvas.drawBitmap(scaledShadow[1], x, 0, null);
				posterCanvas.drawBitmap(scaledShadow[6], x, cornerHeight + fitPosterHeight, null);
			}
			for(int y = scaledShadow[0].getHeight(); y < fitPosterHeight + scaledShadow[0].getHeight(); y += scaledShadow[3].getHeight()) {
				posterCanvas.drawBitmap(scaledShadow[3], 0, y, null);
				posterCanvas.drawBitmap(scaledShadow[4], cornerWidth + fitPosterWidth, y, null);
			}
			posterCanvas.drawBitmap(scaledShadow[0], 0, 0, null);
			posterCanvas.drawBitmap(scaledShadow[2], cornerWidth + fitPosterWidth, 0, null);
			posterCanvas.drawBitmap(scaledShadow[5], 0, cornerHeight + fitPosterHeight, null);
			posterCanvas.drawBitmap(scaledShadow[7], cornerWidth + fitPosterWidth, cornerHeight + fitPosterHeight, null);
			// Only copies made here are recycled; without zoom scaledShadow holds the caller's
			// bitmaps, which stay intact.
			if(bZoom) {
				for(int i = 0; i < 8; ++i) {
					scaledShadow[i].recycle();
					scaledShadow[i] = null;
				}
			}

			System.gc();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return fullPoster;
	}

	public boolean recyclePieceBitmap() {
		if(pieceBitmap != null && !pieceBitmap.isRecycled()) {
			pieceBitmap.recycle();
		}
		return true;
	}

	/**
	 * scaleFactor multiplies baseScale and rotation is subtracted from baseAngle, e.g. baseScale
	 * 1, factor 2.5 and maxScale 2 clamp to 2, and baseAngle 10 with rotation 30 gives -20,
	 * normalised to 340. Returns false only when the factor is 1 and rotation 0; with commit the
	 * results become the new base and anchor.
	 */
	public boolean transform(float scaleFactor, float rotation, boolean commit) {
		try {
			//the centre stays in place while scaling and rotating
			int centerX = left + pieceBitmap.getWidth() / 2;
			int centerY = top + pieceBitmap.getHeight() / 2;
			if(scaleFactor == 1f && rotation == 0f) return false;

			scale = baseScale * scaleFactor;
			angle = baseAngle - rotation;
			if(scale > maxScale) scale = maxScale;
			else if(scale < 0.5f) scale = 0.5f;

			while(angle < 0f) angle += 360f;
			while(angle > 360f) angle -= 360f;

			if(commit) {
				baseScale = scale; baseAngle = angle;
			}
			Matrix transformMatrix = new Matrix();
			float widthScale = scale / maxScale;
			transformMatrix.postScale(widthScale, widthScale);
			if(angle != 0f) {
				transformMatrix.postRotate(angle,0,0);
			}
			ImageUtils.recycleBitmap(pieceBitmap);
			// Rebuilding from scaledBitmap rather than the previous pieceBitmap means repeated
			// gestures never resample an already resampled image.
			pieceBitmap = Bitmap.createBitmap(scaledBitmap,0,0,scaledBitmap.getWidth(),scaledBitmap.getHeight(),transformMatrix,true);
			left = centerX - pieceBitmap.getWidth() / 2;
			top = centerY - pieceBitmap.getHeight() / 2;
			if(commit) {
				anchorLeft = left; anchorTop = top;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return true;
	}

	public boolean setMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return true;
	}

	/**
	 * maxScale 2 is provisional until loadImage derives the real value from the board size.
	 */
	public boolean initialize(int left, int top
			, int targetWidth, int targetHeight
			, float angle) {
		this.left = left; this.top = top;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;

		this.anchorLeft = this.left; this.anchorTop = this.top;

		this.angle = angle;
		this.baseAngle = this.angle;
		this.baseScale = 1f;
		this.scale = 1f;
		this.maxScale = 2f;
		return true;
	}

	/**
	 * Fits the decoded photo to the target box for baseWidth and baseHeight, then fits the doubled
	 * size less 30 to the board for maxScale and the size of scaledBitmap. Returns true even when
	 * a step threw.
	 */
	public boolean loadImage(String imagePath, Bitmap[] shadowBitmaps) {
		try {
			if(shadowBitmaps != null) {
				for(int i = 0; i < 8; ++i) {
					Bitmap bitmap = shadowBitmaps[i];
				}
			}

			Bitmap.Config config = Bitmap.Config.ARGB_8888;

			Bitmap loadedBitmap = ImageUtils.loadOrientedBitmap(imagePath,config, 800);

			maxScale = 2f; minScale = maxScale;

			float[] ratios = new float[3];

			ImageUtils.computeFitScale(loadedBitmap.getWidth(), loadedBitmap.getHeight(),
					targetWidth, targetHeight,
					ratios);
			baseWidth = (int)ratios[0];
			baseHeight = (int)ratios[1];

			ImageUtils.computeFitScale(baseWidth * 2 - 30, baseHeight * 2 - 30, maxWidth, maxHeight, ratios);
			// The doubled size less 30 is fitted to the board both ways, e.g. baseWidth 300 gives
			// 570; if the board's width limits it at 600, maxScale is 600 / 300 = 2.
			maxScale = ratios[0] / baseWidth;

			int fitWidth = (int)ratios[0]; int fitHeight = (int)ratios[1];
			// minScale drops from 2 to the same value as maxScale only when the fitted width is
			// below the doubled width less 30, e.g. 500 for baseWidth 300 gives both 500 / 300,
			// about 1.67.
			if(2 * baseWidth - 30 > ratios[0]) minScale = ratios[0] / baseWidth;

			scaledBitmap = ImageUtils.scaleToFitBitmap(loadedBitmap,
					fitWidth,fitHeight, true);
			// Taken before buildFrame widens the bitmap; containsPoint sizes its hit box from
			// these.
			sourceWidth = scaledBitmap.getWidth(); sourceHeight = scaledBitmap.getHeight();


			scaledBitmap = buildFrame(scaledBitmap, shadowBitmaps, true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return true;
	}

	/**
	 * Afterwards transform and fitToBounds have no source to rebuild from until loadPiece runs
	 * again; pieceBitmap is left as it is.
	 */
	public boolean releaseSource() {
		ImageUtils.recycleBitmap(scaledBitmap);
		return true;
	}

	/**
	 * BoundsCalculator fills ratios, of which ratios[0] and ratios[1] are read back as left and
	 * top and ratios[4] as the final scale, and the result is committed as the new base and
	 * anchor.
	 */
	public boolean fitToBounds() {
		try {

			//toggles between the normal size and minScale
			if(scale < 1f) scale = 1f;
			else if(scale >= minScale) scale = 1f;
			else scale = minScale;

			while(angle < 0f) angle += 360f;
			while(angle > 360f) angle -= 360f;

			float[] ratios = new float[5];
			BoundsCalculator.computeRotatedBounds(baseWidth, baseHeight
					,pieceBitmap.getWidth(), pieceBitmap.getHeight()
					,maxWidth,maxHeight
					,left, top, scale, angle, ratios);
			scale = ratios[4];

			int fitLeft = (int)ratios[0]; int fitTop = (int)ratios[1];

			left = fitLeft; top = fitTop;
			Matrix fitMatrix = new Matrix();
			baseScale = scale; baseAngle = angle;
			anchorLeft = left; anchorTop = top;
			float widthScale = baseScale / maxScale;
			fitMatrix.postScale(widthScale, widthScale);
			if(angle != 0f) {
				fitMatrix.postRotate(angle,0,0);
			}
			ImageUtils.recycleBitmap(pieceBitmap);
			pieceBitmap = Bitmap.createBitmap(scaledBitmap,0,0,scaledBitmap.getWidth(),scaledBitmap.getHeight(),fitMatrix,true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return true;
	}

	/**
	 * For a sloped line, true when the line's y at x3 exceeds y3, i.e. the point is above it on
	 * screen, e.g. line (0,0)-(10,10) and point (5,2): the line's y is 5 > 2, so true. For a
	 * vertical line clockwise picks the side: at or left of it when set, right of it when not.
	 * Integer division truncates the line's y.
	 */
	private boolean crossesLine(int x1, int y1, int x2, int y2
			, int x3, int y3, boolean clockwise) {
		boolean passed = false;
		if(x1 == x2) {
			if(clockwise) {
				if(x3 <= x1) passed = true;
			}
			else if(x3 > x1) passed = true;
		}
		else if(x1 != x2) {
			//y = (y1-y2/x1-x2)(x-x1) + y1
			try {
				if(((y1-(x1-x3)*(y1-y2)/(x1-x2)) > y3)) passed = true;
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}
		return passed;
	}

	/**
	 * The hit box has the unframed photo's size at the current scale, anchored at left/top. Angle
	 * is brought into range in place, changing the field. Multiples of 90 use an upright box;
	 * other angles build the turned rectangle's four corners and require the point below the two
	 * upper edges and above the two lower ones. Math.abs folds 180 to 270 onto 0 to 90, and 270 to
	 * 360 onto 90 to 180, since a half turn gives the same outline.
	 */
	public boolean containsPoint(int x, int y) {
		try {
			//因为旋转过，需要进行相应的计算
			double angleRaw = angle;

			Point[] pointArray = new Point[4];
			if(angle < 0f) {
				angle += 360f;
			}
			else if(angle > 360f) {
				angle -= 360f;
			}

			// E.g. sourceWidth 560, maxScale 2 and scale 1 give a box 280 wide.
			int offsetLeft = (int)((sourceWidth / maxScale) * scale);
			int offsetTop = (int)((sourceHeight / maxScale) * scale);

			if(angle == 0f || angle == 180f || angle == 360f) {
				if(x >= left && x <= left + offsetLeft && y >= top && y <= top + offsetTop) {
					return true;
				}
			}
			else if(angle == 90f || angle == 270f) {
				if(x >= left && x <= left + offsetTop && y >= top && y <= top + offsetLeft){
					return true;
				}
			}
			else if((angle < 90f) ||
					(angle > 180f && angle < 270f)) {

				if(angle > 180f && angle < 270f)
 				{
					double mirroredAngle = angleRaw - 180f;
				}

				double rad = (angle * Math.PI) / 180;
				//sin,cosine
				double sinOffset = Math.sin(rad);
				double cosOffset = Math.cos(rad);

				int sinOffsetWidth = (int) (Math.abs(offsetTop * sinOffset));
				int cosOffsetWidth = (int) (Math.abs(offsetLeft * cosOffset));
				int sinOffsetLeft = (int) (Math.abs(offsetLeft * sinOffset));
				int cosOffsetLeft = (int) (Math.abs(offsetTop * cosOffset));

				// Corner 0 is the top vertex, 1 the right, 2 the left and 3 the bottom; the other
				// branch keeps the same order.
				pointArray[0] = new Point(left + sinOffsetWidth, top);
				pointArray[1] = new Point(left + sinOffsetWidth + cosOffsetWidth, top + sinOffsetLeft);
				pointArray[2] = new Point(left, top + cosOffsetLeft);
				pointArray[3] = new Point(left + cosOffsetWidth, top + cosOffsetLeft + sinOffsetLeft);

				if (flipHorizontal) {
					int nTemp = pointArray[0].x;
					pointArray[0].x = pointArray[2].x;
					pointArray[2].x = nTemp;

					nTemp = pointArray[1].x;
					pointArray[1].x = pointArray[3].x;
					pointArray[3].x = nTemp;
				}
				if (flipVertical) {
					int nTemp = pointArray[0].x;
					pointArray[0].x = pointArray[2].x;
					pointArray[2].x = nTemp;

					nTemp = pointArray[1].x;
					pointArray[1].x = pointArray[3].x;
					pointArray[3].x = nTemp;
				}
				if (sinOffsetWidth == 0 && sinOffsetLeft == 0) {
					int l = Math.min(left, left + cosOffsetWidth);
					int r = Math.max(left, left + cosOffsetWidth);
					int t = Math.min(top, top + cosOffsetLeft);
					int b = Math.max(top, top + cosOffsetLeft);
					if (x >= l && x <= r && y >= t && y <= b) {
						return true;
					}
				} else if (cosOffsetLeft == 0 && cosOffsetWidth == 0) {
					int l = Math.min(left, left + sinOffsetWidth);
					int r = Math.max(left, left + sinOffsetWidth);
					int t = Math.min(top, top + sinOffsetLeft);
					int b = Math.max(top, top + sinOffsetLeft);
					if (x >= l && x <= r && y >= t && y <= b) {
						return true;
					}
				}
				//line 01
				else if (!crossesLine(pointArray[0].x, pointArray[0].y, pointArray[1].x, pointArray[1].y, x, y, false)
						//line 20
						&& !crossesLine(pointArray[2].x, pointArray[2].y, pointArray[0].x, pointArray[0].y, x, y, false)
						//line 23
						&& crossesLine(pointArray[2].x, pointArray[2].y, pointArray[3].x, pointArray[3].y, x, y, false)
						//line 31
						&& crossesLine(pointArray[3].x, pointArray[3].y, pointArray[1].x, pointArray[1].y, x, y, false)) {
					return true;
				}

			}
			else if((angle > 90f && angle < 180f) ||
					(angle > 270f && angle < 360f)) {

				if(angle > 270f && angle < 360f)
				{
					double mirroredAngle = 360f - angleRaw;
				}

				double rad = (angle * Math.PI) / 180;

				double sinOffset = Math.sin(rad);
				double cosOffset = Math.cos(rad);

				int sinOffsetTop  = (int) (Math.abs(offsetTop * sinOffset));
				int cosOffsetWidth = (int) (Math.abs(offsetLeft * cosOffset));
				int sinOffsetWidth = (int) (Math.abs(offsetLeft * sinOffset));
				int cosOffsetTop = (int) (Math.abs(offsetTop * cosOffset));

				pointArray[0] = new Point(left + cosOffsetWidth, top);
				pointArray[1] = new Point(left + cosOffsetWidth + sinOffsetTop, top + cosOffsetTop);
				pointArray[2] = new Point(left, top + sinOffsetWidth);
				pointArray[3] = new Point(left + sinOffsetTop, top + sinOffsetWidth + cosOffsetTop);

				if (flipHorizontal) {
					int nTemp = pointArray[0].x;
					pointArray[0].x = pointArray[2].x;
					pointArray[2].x = nTemp;

					nTemp = pointArray[1].x;
					pointArray[1].x = pointArray[3].x;
					pointArray[3].x = nTemp;
				}
				if (flipVertical) {
					int nTemp = pointArray[0].x;
					pointArray[0].x = pointArray[2].x;
					pointArray[2].x = nTemp;

					nTemp = pointArray[1].x;
					pointArray[1].x = pointArray[3].x;
					pointArray[3].x = nTemp;
				}

				if (sinOffsetTop == 0 && sinOffsetWidth == 0) {
					int l = Math.min(left, left + cosOffsetWidth);
					int r = Math.max(left, left + cosOffsetWidth);
					int t = Math.min(top, top + cosOffsetTop);
					int b = Math.max(top, top + cosOffsetTop);
					if (x >= l && x <= r && y >= t && y <= b) {
						return true;
					}
				} else if (cosOffsetWidth == 0 && cosOffsetTop == 0) {
					int l = Math.min(left, left + sinOffsetTop);
					int r = Math.max(left, left + sinOffsetTop);
					int t = Math.min(top, top + sinOffsetWidth);
					int b = Math.max(top, top + sinOffsetWidth);
					if (x >= l && x <= r && y >= t && y <= b) {
						return true;
					}
				}
				//line 01
				else if (!crossesLine(pointArray[0].x, pointArray[0].y, pointArray[1].x, pointArray[1].y, x, y, true)
						//line 20
						&& !crossesLine(pointArray[2].x, pointArray[2].y, pointArray[0].x, pointArray[0].y, x, y, true)
						//line 23
						&& crossesLine(pointArray[2].x, pointArray[2].y, pointArray[3].x, pointArray[3].y, x, y, true)
						//line 31
						&& crossesLine(pointArray[3].x, pointArray[3].y, pointArray[1].x, pointArray[1].y, x, y, true)) {
					return true;
				}
			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return false;
	}
}
