/*
 * Tests the collage engine's layout, gesture, fit and hit-test rules under Robolectric with native
 * graphics, plus one bitmap-fitting helper from ImageUtils. Before each test, setUp calls
 * PintuEditorTest.reset, sets AppConfig.density, sizes the surface to 660x916 and loads the piece
 * bitmaps. The density is put back after each test. The gesture tests all start from compose,
 * which writes two photos to disk, registers their paths in PuzzleRegistry.imagePaths and rebuilds
 * the engine with restoreState. The engine's state is reached through PintuEditorTest.pieces, and
 * two private piece fields are read by reflection.
 */
package com.lannolia.babyalbum.pintu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static com.lannolia.babyalbum.pintu.PintuEditorTest.path;
import static com.lannolia.babyalbum.pintu.PintuEditorTest.pieces;
import static org.junit.Assert.*;

/** The collage engine's rules, on a 640x896 board (a 660x916 surface less its margin). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleRulesTest {
    private final PuzzleEngine engine = new PuzzleEngine();
    /**
     * Captured when the test object is built, before setUp overrides it, so restoreDensity can put
     * back the global value; otherwise later tests would run at 1.5.
     */
    private final float density = AppConfig.density;

    @After
    public void restoreDensity() {
        AppConfig.density = density;
    }

    @Before
    public void setUp() {
        PintuEditorTest.reset();
        AppConfig.density = 1.5f;
        // All bounds asserted below use the 640x896 board this surface size gives.
        engine.setSurfaceSize(660, 916);
        engine.loadPieceBitmaps(TestSupport.context());
    }

    /** All 40 templates decode to their photo count, inside the board; layout 0 keeps its cells. */
    @Test
    public void templatesGivePiecesInsideTheBoard() throws Exception {
        Set<String> layouts = new HashSet<>();
        for (int index = 0; index < 40; index++) {
            engine.loadLayout(index);
            PuzzlePiece[] pieces = pieces(engine);
            // Templates come in groups of five with one more photo per group: index 0 to 4 give 2
            // pieces, index 12 gives 4, index 39 gives 9.
            assertEquals(index / 5 + 2, pieces.length);
            String cells = "";
            for (PuzzlePiece piece : pieces) {
                assertTrue(piece.left >= 0 && piece.left + piece.targetWidth <= 640 && Math.abs(piece.angle) <= 8);
                assertTrue(piece.top >= 0 && piece.top + piece.targetHeight <= 896);
                // Records each piece's left and top in 40 px cells, so two layouts count as
                // different only if some piece starts in another cell; all 40 keys must differ.
                cells += piece.left / 40 + "," + piece.top / 40 + ";";
            }
            layouts.add(cells);
        }
        assertEquals(40, layouts.size());
        engine.loadLayout(0);
        PuzzlePiece second = pieces(engine)[1];
        // Layout 0's second piece leaves 20 px on the left, right and bottom (20+600=620,
        // 456+420=876) and is not turned.
        assertEquals("20,456,600,420,0.0", second.left + "," + second.top + "," + second.targetWidth + ","
                + second.targetHeight + "," + second.angle);
    }

    /** Pinch scale stays in [0.5, maxScale]; angles wrap into [0, 360]; moves keep 15 px on board. */
    @Test
    public void scaleClampsAngleWrapsAndMovesStayOnBoard() throws Exception {
        PuzzlePiece top = compose();
        // Factors outside the range are clamped: 10 stops at maxScale and 0.1 at 0.5.
        engine.scaleRotatePiece(10f, 0f, true);
        assertEquals(top.maxScale, top.scale, 0f);
        engine.scaleRotatePiece(0.1f, 0f, false);
        assertEquals(0.5f, top.scale, 0f);
        // The angle delta is subtracted: 0−(−400)=400 wraps to 40, then 40−50=−10 wraps to 350.
        engine.scaleRotatePiece(1f, -400f, true);
        assertEquals(40f, top.angle, 0.001f);
        engine.scaleRotatePiece(1f, 50f, true);
        assertEquals(350f, top.angle, 0.001f);

        // Moves are clamped so 15 px of the bitmap stays on the board: the right edge stops at
        // x=15, and the left edge at 625 (640−15).
        engine.movePiece(-5000, -5000, true);
        assertEquals(15 - top.pieceBitmap.getWidth(), top.left);
        assertEquals(15 - top.pieceBitmap.getHeight(), top.top);
        engine.movePiece(9000, 9000, true);
        assertEquals((640 - 15) + "," + (896 - 15), top.left + "," + top.top);
    }

    /** Double-tap fit (BoundsCalculator): a piece off the board comes back inside, at minScale or
     *  less where the framed piece would be wider than the board. */
    @Test
    public void fitBringsThePieceInsideTheBoard() throws Exception {
        PuzzlePiece top = compose();
        engine.movePiece(-500, 700, true);
        // The piece was pushed off to the left and below, so the fit puts it at the left edge with
        // its bottom on 896 (1 px tolerance).
        engine.fitSelected();
        assertEquals(Math.min(top.minScale, 640f / top.baseWidth), top.scale, 0.001f);
        assertEquals(0, top.left);
        assertEquals(896 - top.baseHeight * top.scale, top.top, 1);
        // Fitting again from maxScale brings the scale back to exactly 1 in this setup.
        engine.scaleRotatePiece(10f, 0f, true); // up to maxScale, not below minScale
        engine.fitSelected();
        assertEquals(1f, top.scale, 0f);
    }

    /** A piece turned to 120°, wider than high, is hit just above its lowest corner. */
    @Test
    public void turnedPieceIsHitAboveItsLowestCorner() throws Exception {
        PuzzlePiece top = compose();
        // A delta of −120 gives an angle of 120, since deltas are subtracted.
        engine.scaleRotatePiece(1f, -120f, true);
        float[] side = new float[2]; // the unframed photo as drawn: width, height
        for (int i = 0; i < 2; i++) {
            Field field = PuzzlePiece.class.getDeclaredField(i == 0 ? "sourceWidth" : "sourceHeight");
            field.setAccessible(true);
            // Private fields are read by reflection, so renaming them breaks this test only at
            // runtime; dividing by maxScale and multiplying by scale gives the photo's drawn size.
            side[i] = field.getInt(top) / top.maxScale * top.scale;
        }
        // cos is negated so both terms are positive: sin≈0.866 and −cos(120°)=0.5. x=left+h·sin
        // and y=top+w·sin+h·0.5 locate the lowest corner within the bounding box that starts at
        // (left, top).
        double sin = Math.sin(Math.toRadians(120)), cos = -Math.cos(Math.toRadians(120));
        int x = top.left + (int) (side[1] * sin);
        int y = top.top + (int) (side[0] * sin + side[1] * cos);
        // The width must exceed the height by 100 px, and a point 5 px left of and 20 px above
        // that corner must hit.
        assertTrue(side[0] > side[1] + 100 && top.containsPoint(x - 5, y - 20));
    }

    /** Fitting keeps the aspect ratio, enlarges as well as shrinks, and gives a bitmap to draw on. */
    @Test
    public void fitScalesBothWaysToAMutableBitmap() {
        // An all-zero pixel array gives a transparent 64x48 bitmap, and one built from pixels is
        // immutable.
        Bitmap decoded = Bitmap.createBitmap(new int[64 * 48], 64, 48, Bitmap.Config.ARGB_8888); // immutable
        // The boxes test an equal size, an enlargement and a shrink: the expected heights are 48,
        // 96 and 24 (box·3/4).
        for (int box : new int[] {64, 128, 32}) {
            Bitmap fitted = ImageUtils.scaleToFitBitmap(decoded, box, box, false);
            assertEquals(box + "x" + box * 3 / 4, fitted.getWidth() + "x" + fitted.getHeight());
            assertTrue(fitted.isMutable());
        }
    }

    /** Two 600x420 photos on the default background, layout 0; returns the top (selected) piece. */
    private PuzzlePiece compose() throws Exception {
        for (int i = 0; i < 2; i++) {
            TestSupport.writeJpeg(path("r" + i + ".jpg"), 600, 420, Color.RED);
            // The paths must be registered before restoreState, which builds the pieces from them.
            PuzzleRegistry.imagePaths.add(path("r" + i + ".jpg"));
        }
        engine.restoreState();
        PuzzlePiece[] pieces = pieces(engine);
        // The second photo's piece is the selected one, and it is returned as the top piece.
        assertEquals(1, engine.selectedIndex);
        return pieces[1];
    }
}
