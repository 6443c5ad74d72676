/*
 * Builds the collage templates when the class loads, from compact int tables. Each LAYOUTS row
 * lists cells, each cell names a STYLES row, and encode expands both into the byte format above;
 * the static block then Base64-encodes each result into encodedEntries. Nothing is read from disk,
 * and a template's piece count is its row length divided by five. Entries can only be read after
 * class initialisation, which the static block completes before any access.
 */
package com.lannolia.babyalbum.pintu;

import android.util.Base64;

/**
 * Collage templates, read by {@link PuzzleEngine} (readResource/loadLayout) as Base64 text. This is
 * a data format, not hidden text.
 * <p>
 * Entry index {@code (n - 2) * 5 + k} is layout k (0..4) for n photos (2..9). Each entry is built
 * below from {@link #LAYOUTS} and decodes to these little-endian bytes:
 * <pre>
 *  0..4   magic "LKDJF"; 5..23 unused
 *  24     int piece count (= n)
 *  28, 32 int canvas width 640, height 896 (template units); 36..43 unused
 *  44+56i record i: int left, top, width, height (the cell);
 *         int lowerLeft, upperLeft, lowerTop, upperTop (random offset ranges);
 *         int minAngle, maxAngle (degrees); float lowerRatio, upperRatio (piece = cell x ratio,
 *         centred in the cell); 8 unused bytes
 * </pre>
 * Records are in drawing order: the last one is on top. Every cell, with its offsets, its largest
 * ratio and its largest tilt, stays inside the 640x896 canvas.
 */
class AssetStrings {

    /**
     * Every template shares this canvas; e.g. a two-column grid is 20 + 292 + 16 + 292 + 20 = 640
     * wide, and two rows of 420 fill 20 + 420 + 16 + 420 + 20 = 896.
     */
    static final int CANVAS_WIDTH = 640;
    static final int CANVAS_HEIGHT = 896;
    /**
     * Record i starts at 44 + 56 * i, e.g. record 1 at byte 100; a two-cell template is 156 bytes
     * in all.
     */
    private static final int HEADER_SIZE = 44;
    private static final int RECORD_SIZE = 56;
    /**
     * Copied into bytes 0 to 4 of every entry.
     */
    private static final byte[] MAGIC = {'L', 'K', 'D', 'J', 'F'}; // PuzzleEngine.fileMagic

    /** Cell styles, the first number of each cell in {@link #LAYOUTS}. */
    private static final int F = 0; // flat grid cell: fixed place, no tilt, full size
    /**
     * Example: style L lets a piece shift up to 6 px either way, tilt from -2 to 2 degrees and
     * take 94 to 100 percent of its cell.
     */
    private static final int L = 1; // loose: slight jitter and tilt
    /**
     * A and B mirror each other's tilt, -8 to -2 against 2 to 8 degrees, with the same 88 to 96
     * percent size.
     */
    private static final int A = 2; // card tilted anticlockwise
    private static final int B = 3; // card tilted clockwise
    /**
     * C tilts by up to 3 degrees either way and spans 90 to 98 percent.
     */
    private static final int C = 4; // card with a small tilt either way

    /**
     * Per style: lowerLeft, upperLeft, lowerTop, upperTop (px), minAngle, maxAngle (degrees),
     * lowerRatio, upperRatio (percent).
     */
    private static final int[][] STYLES = {
            {0, 0, 0, 0, 0, 0, 100, 100},
            {-6, 6, -6, 6, -2, 2, 94, 100},
            {-10, 10, -10, 10, -8, -2, 88, 96},
            {-10, 10, -10, 10, 2, 8, 88, 96},
            {-8, 8, -8, 8, -3, 3, 90, 98},
    };

    /**
     * One row per template, in entry order: cells of {style, left, top, width, height} on the
     * 640x896 canvas (20 px margin, 16 px gutter for grids). Per count: k = 0 plain grid, then
     * other grids, mosaics, staggered or tilted cards.
     */
    private static final int[][] LAYOUTS = {
            // 2 photos
            {F,  20,  20, 600, 420, F,  20, 456, 600, 420},
            {F,  24,  96, 288, 384, F, 328, 416, 288, 384},
            {A,  60,  70, 360, 480, B, 220, 346, 360, 480},
            {F,  20,  20, 600, 700, B, 364, 586, 230, 276},
            {A,  50,  90, 440, 330, B, 150, 470, 440, 330},
            // 3 photos
            {F,  20,  20, 600, 420, F,  20, 456, 292, 420, F, 328, 456, 292, 420},
            {F,  20,  20, 292, 420, F, 328,  20, 292, 420, F,  20, 456, 600, 420},
            {L,  30,  30, 330, 440, L, 155, 228, 330, 440, L, 280, 426, 330, 440},
            {A,  41,  50, 258, 368, B, 341,  50, 258, 368, A, 191, 478, 258, 368},
            {F,  20,  20, 600, 450, A,  50, 500, 260, 350, B, 330, 500, 260, 350},
            // 4 photos
            {F,  20,  20, 292, 420, F, 328,  20, 292, 420, F,  20, 456, 292, 420,
             F, 328, 456, 292, 420},
            {F,  20,  20, 600, 290, F,  20, 326, 292, 242, F, 328, 326, 292, 242,
             F,  20, 584, 600, 292},
            {F,  20,  20, 600, 560, F,  20, 596, 189, 280, F, 225, 596, 189, 280,
             F, 430, 596, 190, 280},
            {A,  41,  50, 258, 368, B, 341,  50, 258, 368, A,  41, 478, 258, 368,
             B, 341, 478, 258, 368},
            {F,  20,  20, 292, 504, F,  20, 540, 292, 336, F, 328,  20, 292, 336,
             F, 328, 372, 292, 504},
            // 5 photos
            {F,  20,  20, 292, 274, F, 328,  20, 292, 274, F,  20, 310, 600, 274,
             F,  20, 600, 292, 276, F, 328, 600, 292, 276},
            {F,  20,  20, 600, 324, F,  20, 360, 292, 249, F, 328, 360, 292, 249,
             F,  20, 625, 292, 251, F, 328, 625, 292, 251},
            {F,  20,  20, 292, 274, F,  20, 310, 292, 274, F,  20, 600, 292, 276,
             F, 328,  20, 292, 504, F, 328, 540, 292, 336},
            {A,  41,  40, 258, 245, B, 341,  40, 258, 245, A,  41, 325, 258, 245,
             B, 341, 325, 258, 245, A, 191, 610, 258, 245},
            {C,  40,  40, 260, 340, C, 340,  40, 260, 340, C,  40, 516, 260, 340,
             C, 340, 516, 260, 340, L, 140, 258, 360, 380},
            // 6 photos
            {F,  20,  20, 292, 274, F, 328,  20, 292, 274, F,  20, 310, 292, 274,
             F, 328, 310, 292, 274, F,  20, 600, 292, 276, F, 328, 600, 292, 276},
            {F,  20,  20, 600, 339, F,  20, 375, 292, 242, F, 328, 375, 292, 242,
             F,  20, 633, 189, 243, F, 225, 633, 189, 243, F, 430, 633, 190, 243},
            {F,  20,  20, 189, 257, F, 225,  20, 189, 257, F, 430,  20, 190, 257,
             F,  20, 293, 600, 308, F,  20, 617, 292, 259, F, 328, 617, 292, 259},
            {A,  41,  40, 258, 245, B, 341,  40, 258, 245, A,  41, 325, 258, 245,
             B, 341, 325, 258, 245, A,  41, 610, 258, 245, B, 341, 610, 258, 245},
            {F,  20,  20, 292, 329, F,  20, 365, 292, 247, F,  20, 628, 292, 248,
             F, 328,  20, 292, 247, F, 328, 283, 292, 247, F, 328, 546, 292, 330},
            // 7 photos
            {F,  20,  20, 292, 274, F, 328,  20, 292, 274, F,  20, 310, 189, 274,
             F, 225, 310, 189, 274, F, 430, 310, 190, 274, F,  20, 600, 292, 276,
             F, 328, 600, 292, 276},
            {F,  20,  20, 600, 324, F,  20, 360, 189, 249, F, 225, 360, 189, 249,
             F, 430, 360, 190, 249, F,  20, 625, 189, 251, F, 225, 625, 189, 251,
             F, 430, 625, 190, 251},
            {F,  20,  20, 292, 202, F,  20, 238, 292, 202, F,  20, 456, 292, 202,
             F,  20, 674, 292, 202, F, 328,  20, 292, 274, F, 328, 310, 292, 274,
             F, 328, 600, 292, 276},
            {A,  41,  35, 258, 184, B, 341,  35, 258, 184, A,  41, 249, 258, 184,
             B, 341, 249, 258, 184, A,  41, 463, 258, 184, B, 341, 463, 258, 184,
             A, 191, 677, 258, 184},
            {F,  20,  20, 189, 242, F, 225,  20, 189, 242, F, 430,  20, 190, 242,
             F,  20, 278, 600, 339, F,  20, 633, 189, 243, F, 225, 633, 189, 243,
             F, 430, 633, 190, 243},
            // 8 photos
            {F,  20,  20, 292, 202, F, 328,  20, 292, 202, F,  20, 238, 292, 202,
             F, 328, 238, 292, 202, F,  20, 456, 292, 202, F, 328, 456, 292, 202,
             F,  20, 674, 292, 202, F, 328, 674, 292, 202},
            {F,  20,  20, 189, 274, F, 225,  20, 189, 274, F, 430,  20, 190, 274,
             F,  20, 310, 292, 274, F, 328, 310, 292, 274, F,  20, 600, 189, 276,
             F, 225, 600, 189, 276, F, 430, 600, 190, 276},
            {F,  20,  20, 292, 242, F,  20, 278, 292, 161, F,  20, 455, 292, 242,
             F,  20, 713, 292, 163, F, 328,  20, 292, 161, F, 328, 197, 292, 242,
             F, 328, 455, 292, 161, F, 328, 632, 292, 244},
            {A,  34,  40, 172, 245, B, 234,  40, 172, 245, A, 434,  40, 172, 245,
             B,  34, 325, 172, 245, A, 234, 325, 172, 245, B, 434, 325, 172, 245,
             A, 134, 610, 172, 245, B, 334, 610, 172, 245},
            {F,  20,  20, 600, 220, F,  20, 256, 189, 183, F, 225, 256, 189, 183,
             F, 430, 256, 190, 183, F,  20, 455, 189, 183, F, 225, 455, 189, 183,
             F, 430, 455, 190, 183, F,  20, 654, 600, 222},
            // 9 photos
            {F,  20,  20, 189, 274, F, 225,  20, 189, 274, F, 430,  20, 190, 274,
             F,  20, 310, 189, 274, F, 225, 310, 189, 274, F, 430, 310, 190, 274,
             F,  20, 600, 189, 276, F, 225, 600, 189, 276, F, 430, 600, 190, 276},
            {F,  20,  20, 292, 202, F, 328,  20, 292, 202, F,  20, 238, 189, 202,
             F, 225, 238, 189, 202, F, 430, 238, 190, 202, F,  20, 456, 292, 202,
             F, 328, 456, 292, 202, F,  20, 674, 292, 202, F, 328, 674, 292, 202},
            {F,  20,  20, 189, 353, F,  20, 389, 189, 235, F,  20, 640, 189, 236,
             F, 225,  20, 189, 235, F, 225, 271, 189, 353, F, 225, 640, 189, 236,
             F, 430,  20, 190, 235, F, 430, 271, 190, 235, F, 430, 522, 190, 354},
            {A,  34,  40, 172, 245, B, 234,  40, 172, 245, A, 434,  40, 172, 245,
             B,  34, 325, 172, 245, A, 234, 325, 172, 245, B, 434, 325, 172, 245,
             A,  34, 610, 172, 245, B, 234, 610, 172, 245, A, 434, 610, 172, 245},
            {F,  20,  20, 138, 206, F, 174,  20, 138, 206, F, 328,  20, 138, 206,
             F, 482,  20, 138, 206, F,  20, 242, 600, 412, F,  20, 670, 138, 206,
             F, 174, 670, 138, 206, F, 328, 670, 138, 206, F, 482, 670, 138, 206}
    };

    /**
     * Index (n - 2) * 5 + k; e.g. the third layout for three photos is (3 - 2) * 5 + 2 = 7, the
     * loose L row. There are 40 entries in all, for 2 to 9 photos.
     */
    static final String[] encodedEntries = new String[LAYOUTS.length];

    static {
        for (int i = 0; i < LAYOUTS.length; i++) {
            // NO_WRAP keeps each entry on a single line, with no newline characters.
            encodedEntries[i] = Base64.encodeToString(encode(LAYOUTS[i]), Base64.NO_WRAP);
        }
    }

    /**
     * Holds only static data, so no instances are made.
     */
    private AssetStrings() {
    }

    /** Builds the bytes of one template from its cells. */
    private static byte[] encode(int[] cells) {
        // A row must hold five ints per cell; integer division drops any extra numbers at its end.
        int count = cells.length / 5;
        // A new byte array starts all zero, and those zeros fill the unused header and record
        // bytes.
        byte[] out = new byte[HEADER_SIZE + RECORD_SIZE * count];
        System.arraycopy(MAGIC, 0, out, 0, MAGIC.length);
        putInt(out, 24, count);
        putInt(out, 28, CANVAS_WIDTH);
        putInt(out, 32, CANVAS_HEIGHT);
        // Records are written in row order, so the last cell of a row becomes the last record,
        // drawn on top.
        for (int i = 0; i < count; i++) {
            // The first int of each cell picks its STYLES row.
            int[] style = STYLES[cells[i * 5]];
            int at = HEADER_SIZE + RECORD_SIZE * i;
            // Record bytes 0 to 15 take the geometry and bytes 16 to 39 the six style ints.
            for (int j = 0; j < 4; j++) {
                putInt(out, at + 4 * j, cells[i * 5 + 1 + j]);   // left, top, width, height
            }
            for (int j = 0; j < 6; j++) {
                putInt(out, at + 16 + 4 * j, style[j]);          // offset ranges, angles
            }
            // The percent becomes a ratio stored as its IEEE float bits in bytes 40 to 47, e.g. 94
            // becomes 0.94f; bytes 48 to 55 stay zero.
            putInt(out, at + 40, Float.floatToIntBits(style[6] / 100f));
            putInt(out, at + 44, Float.floatToIntBits(style[7] / 100f));
        }
        // The length is exactly 44 + 56 * count, with no trailing data.
        return out;
    }

    private static void putInt(byte[] out, int at, int value) {
        // Little-endian, lowest byte first; each cast keeps the low eight bits of its shift.
        // Example: 640 = 0x280 gives 0x80, 0x02, 0, 0, and -6 gives 0xFA, 0xFF, 0xFF, 0xFF.
        out[at] = (byte) value;
        out[at + 1] = (byte) (value >> 8);
        out[at + 2] = (byte) (value >> 16);
        out[at + 3] = (byte) (value >> 24);
    }
}
