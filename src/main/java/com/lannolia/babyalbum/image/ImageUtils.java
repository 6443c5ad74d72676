/*
 * Stateless bitmap helpers for the image pipeline: JPEG saving, a two-pass stack blur, Matrix
 * transforms, EXIF orientation reading, aspect fitting and cropping, and decoders for assets and
 * class-path frame tiles. Transforms send their result through recycleIfReplaced, so a caller that
 * passes recycle = true must drop its own reference to src once a new bitmap comes back. I/O
 * failures are logged through ErrorLogger and turned into false or null instead of being thrown.
 */
package com.lannolia.babyalbum.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static bitmap helpers: JPEG saving, stack blur, scaling, rotating, flipping, sampled decoding,
 * cropping and the collage frame tiles. Every method taking a Bitmap returns null for a null one.
 * Where a recycle flag is given, the source is recycled only if the result is another object.
 */
public class ImageUtils {

	/**
	 * Writes bmp as a JPEG, overwriting the file and creating missing parent folders. Level 1 is
	 * the best quality (100), 2 gives 90, 3 the most compressed (80). Returns false for a null
	 * bitmap or when writing fails; the bitmap is never recycled.
	 */
	public static boolean saveBitmapJpeg(String path, Bitmap bmp, int level) {
		if (bmp == null) {
			return false;
		}
		// Example: a level of 0 or below also gives 100, and 4 or more gives 80.
		int quality = level <= 1 ? 100 : (level == 2 ? 90 : 80);
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// The stream is closed even when compress fails; compress's boolean is passed straight
		// back.
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return false;
		}
	}

	/**
	 * Returns a new blurred ARGB_8888 bitmap; src is left as it is. Each pixel becomes the average
	 * of its neighbours within radius, weighted radius + 1 at the centre falling to 1 at the edge,
	 * done as one horizontal and one vertical pass of running sums. Edges repeat the border pixel.
	 */
	public static Bitmap stackBlur(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		// Copying first leaves src unchanged and gives a mutable bitmap that setPixels can write;
		// it also converts any config to ARGB_8888, so each int holds alpha, red, green and blue
		// bytes.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the plain copy, unblurred.
		if (result == null || radius < 1) {
			return result;
		}
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		blurPass(pixels, rows, w, 1, h, w, radius);
		blurPass(rows, pixels, h, w, w, 1, radius);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * One stack blur pass over lineCount lines of len pixels each. Pixel i of line l sits at
	 * l * lineStep + i * step in both arrays.
	 */
	private static void blurPass(int[] in, int[] out, int len, int step, int lineCount,
			int lineStep, int radius) {
		// div is the sum of the weights 1, 2, …, radius + 1, …, 2, 1, so sum / div never exceeds
		// 255. Example: radius 1 gives weights 1, 2, 1 and div 4.
		int div = (radius + 1) * (radius + 1);
		int last = len - 1;
		int[] sum = new int[4];
		int[] sumIn = new int[4];
		int[] sumOut = new int[4];
		for (int l = 0; l < lineCount; l++) {
			int base = l * lineStep;
			for (int c = 0; c < 4; c++) {
				// c from 0 to 3 picks alpha, red, green and blue out of the ARGB int.
				int shift = 24 - 8 * c;
				int first = (in[base] >>> shift) & 0xff;
				// The border pixel stands in for the radius + 1 places left of and at the start.
				sum[c] = first * (radius + 1) * (radius + 2) / 2;
				// sumOut holds the left half up to and including the centre, sumIn the radius + 1
				// places to the right of it; their difference is how much sum changes on the next
				// move.
				sumOut[c] = first * (radius + 1);
				sumIn[c] = 0;
				for (int i = 1; i <= radius + 1; i++) {
					int v = (in[base + Math.min(i, last) * step] >>> shift) & 0xff;
					sumIn[c] += v;
					if (i <= radius) {
						sum[c] += v * (radius + 1 - i);
					}
				}
			}
			for (int x = 0; x < len; x++) {
				int pixel = 0;
				// Indexes past either end are clamped to the border pixel.
				int enter = in[base + Math.min(x + radius + 2, last) * step];
				int next = in[base + Math.min(x + 1, last) * step];
				int leave = in[base + Math.max(x - radius, 0) * step];
				for (int c = 0; c < 4; c++) {
					int shift = 24 - 8 * c;
					// Example: with radius 1 and a channel row 0, 4, 8, sum starts at 0 * 3 + 4 =
					// 4, so x = 0 gets 4 / 4 = 1, the weighted average of 0, 0, 4.
					pixel |= (sum[c] / div) << shift;
					// Moving one place right: the right half gains a weight, the left half loses one.
					sum[c] += sumIn[c] - sumOut[c];
					int n = (next >>> shift) & 0xff;
					sumIn[c] += ((enter >>> shift) & 0xff) - n;
					sumOut[c] += n - ((leave >>> shift) & 0xff);
				}
				out[base + x * step] = pixel;
			}
		}
	}

	public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
		if (src == null) {
			return null;
		}
		// Filtered scaling to exactly w x h; the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/**
	 * Uniform scale by factor, filtered, at least 1 px a side.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float factor, boolean recycle) {
		if (src == null) {
			return null;
		}
		int w = Math.max(1, Math.round(src.getWidth() * factor));
		int h = Math.max(1, Math.round(src.getHeight() * factor));
		return recycleIfReplaced(src, Bitmap.createScaledBitmap(src, w, h, true), recycle);
	}

	/**
	 * Rotates about the origin; the result box grows to hold the rotated image.
	 */
	public static Bitmap rotateBitmap(Bitmap src, float degrees, boolean recycle) {
		if (src == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return recycleIfReplaced(src,
				Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true), recycle);
	}

	/**
	 * mode 1 mirrors left to right, mode 2 turns upside down (the EXIF FLIP cases).
	 */
	public static Bitmap flipBitmap(Bitmap src, int mode, boolean recycle) {
		if (src == null) {
			return null;
		}
		Matrix m = new Matrix();
		if (mode == 1) {
			m.postScale(-1f, 1f);
		} else if (mode == 2) {
			m.postScale(1f, -1f);
		}
		// Any other mode leaves the matrix as identity, so the result may be src itself, and
		// recycle then does nothing.
		return recycleIfReplaced(src,
				Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true), recycle);
	}

	/**
	 * Returns the EXIF orientation tag as text, "1" (normal) when the tag is absent or the file
	 * cannot be read.
	 */
	public static String readExifOrientation(String path) {
		String orientation = null;
		try {
			orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		// The tag's standard values are "1" to "8".
		return orientation == null ? "1" : orientation;
	}

	/**
	 * Fits src to maxW x maxH keeping its aspect ratio, enlarging or shrinking (see
	 * computeFitScale). The result is always mutable, since callers draw on it.
	 */
	public static Bitmap scaleToFitBitmap(Bitmap src, int maxW, int maxH, boolean recycle) {
		if (src == null) {
			return null;
		}
		float[] fit = new float[3];
		computeFitScale(src.getWidth(), src.getHeight(), maxW, maxH, fit);
		// Math.max keeps each side at least 1 px, since createScaledBitmap rejects sizes of zero
		// or below.
		int w = Math.max(1, (int) fit[0]);
		int h = Math.max(1, (int) fit[1]);
		Bitmap result = Bitmap.createScaledBitmap(src, w, h, true);
		if (!result.isMutable()) {
			// createScaledBitmap hands back an immutable src itself when the size is unchanged.
			result = result.copy(result.getConfig(), true);
		}
		return recycleIfReplaced(src, result, recycle);
	}

	/**
	 * Fits w x h to maxW x maxH keeping the aspect ratio, enlarging as well as shrinking. out[0]
	 * and out[1] get the fitted width and height (whole numbers, never above the box), out[2] the
	 * factor. Example: 1000x500 in 400x400 gives 400, 200, 0.4; 300x200 gives 400, 267, 1.33.
	 */
	public static void computeFitScale(int w, int h, int maxW, int maxH, float[] out) {
		float factor = Math.min((float) maxW / w, (float) maxH / h);
		out[0] = Math.min(maxW, Math.round(w * factor));
		out[1] = Math.min(maxH, Math.round(h * factor));
		out[2] = factor;
	}

	/**
	 * MediaUtil.decodeSampledBitmap's rule (halves while either side is at least max, then applies
	 * the EXIF orientation), giving a bitmap of the given config. Returns null when the file does
	 * not exist.
	 */
	public static Bitmap loadOrientedBitmap(String path, Bitmap.Config cfg, int max) {
		Bitmap bitmap = MediaUtil.decodeSampledBitmap(path, max);
		// A bitmap already in the wanted config is returned as decoded, with no copy.
		if (bitmap == null || bitmap.getConfig() == cfg) {
			return bitmap;
		}
		Bitmap converted = bitmap.copy(cfg, true);
		// The copy is a separate mutable bitmap, so the decoded one is freed at once.
		bitmap.recycle();
		return converted;
	}

	/**
	 * As loadOrientedBitmap, with both sides kept below the smaller limit. With maxW == maxH and
	 * RGB_565 it equals MediaUtil.decodeSampledBitmap(path, maxW).
	 */
	public static Bitmap loadSampledBitmap(String path, int maxW, int maxH, Bitmap.Config cfg) {
		return loadOrientedBitmap(path, cfg, Math.min(maxW, maxH));
	}

	/**
	 * Centred crop to the aspect ratio aw:ah, without scaling. Example: 1000x1200 at 640:896 gives
	 * 857x1200 taken from x=71.
	 */
	public static Bitmap cropToAspect(Bitmap src, int aw, int ah, boolean recycle) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int cropW = w;
		int cropH = h;
		// Compared by cross-multiplying in long, so large sizes cannot overflow int; a src wider
		// than the ratio loses width, otherwise height. Example: 600x1200 at 640:896 keeps the
		// width, and cropH = 600 * 896 / 640 = 840, taken from y = 180.
		if ((long) w * ah > (long) h * aw) {
			cropW = Math.max(1, (int) ((long) h * aw / ah));
		} else {
			cropH = Math.max(1, (int) ((long) w * ah / aw));
		}
		return recycleIfReplaced(src,
				Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH), recycle);
	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static Bitmap decodeAssetBitmap(String assetPath, AssetManager am) {
		try (InputStream in = am.open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	public static void recycleBitmap(Bitmap b) {
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
	}

	/**
	 * Decodes frame tile n, a new bitmap on every call, from the class path next to this class:
	 * 0 bottom, 1 left, 2 left_bottom, 3 left_top, 4 right, 5 right_bottom, 6 right_top, 7 top.
	 */
	public static Bitmap decodeResourceBitmap(int n) {
		// An n outside 0 to 7 throws ArrayIndexOutOfBoundsException, which is not caught here.
		String[] names = { "bottom", "left", "left_bottom", "left_top",
				"right", "right_bottom", "right_top", "top" };
		try (InputStream in = ImageUtils.class.getResourceAsStream("frame/" + names[n] + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}

	/**
	 * The recycle guard: createBitmap and createScaledBitmap may hand back src itself.
	 */
	private static Bitmap recycleIfReplaced(Bitmap src, Bitmap result, boolean recycle) {
		// Compares identity, not content: recycling src when it is also the result would hand back
		// a dead bitmap.
		if (recycle && result != src) {
			src.recycle();
		}
		return result;
	}
}
