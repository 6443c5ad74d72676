/*
 * Pure arithmetic on plain numbers, with no Android types.
 */
package com.lannolia.babyalbum.geometry;

/**
 * Fits a rotated, scaled collage piece onto the board.
 */
public class BoundsCalculator {

	/**
	 * Keeps the centre of the current box (left + curW / 2, top + curH / 2) and works out the
	 * bounding box of baseW x baseH at scale, rotated by angle degrees. If that box exceeds
	 * maxW x maxH the scale shrinks until it fits; the top-left is then clamped onto the board.
	 * out gets left, top, box width, box height and the final scale.
	 */
	public static void computeRotatedBounds(int baseW, int baseH, int curW, int curH,
			int maxW, int maxH, int left, int top, float scale, float angle, float[] out) {
		int centerX = left + curW / 2;
		int centerY = top + curH / 2;
		double radians = Math.toRadians(angle);
		float cos = (float) Math.abs(Math.cos(radians));
		float sin = (float) Math.abs(Math.sin(radians));
		float w = baseW * scale;
		float h = baseH * scale;
		// Example: baseW 100, baseH 50, scale 2 and angle 90 give w 200, h 100, cos about 0 and
		// sin 1, so the box is 100 wide and 200 tall; on a 150x150 board, shrink is min(1.5, 0.75)
		// = 0.75, which gives scale 1.5 and a 75x150 box.
		float boxW = w * cos + h * sin;
		float boxH = w * sin + h * cos;
		if (boxW > maxW || boxH > maxH) {
			float shrink = Math.min(maxW / boxW, maxH / boxH);
			scale *= shrink;
			boxW *= shrink;
			boxH *= shrink;
		}
		// Clamped at both ends: a box that would pass the right or bottom edge moves in, and one
		// left of or above the board moves to 0.
		float newLeft = Math.max(0f, Math.min(centerX - boxW / 2f, maxW - boxW));
		float newTop = Math.max(0f, Math.min(centerY - boxH / 2f, maxH - boxH));
		out[0] = newLeft;
		out[1] = newTop;
		out[2] = boxW;
		out[3] = boxH;
		out[4] = scale;
	}
}
