/*
 * Drives the collage editor and its background picker through real touches, clicks and activity
 * results. Native graphics let drawn pixels be read back and compared with the photos' colours and
 * the bundled backgrounds. Each test builds a board through composed: the editor is set up and
 * drawn empty, paused, given solid-colour photos in PuzzleRegistry with count 1, and resumed. The
 * test then waits until the view has a touch listener. Pieces are read from PuzzleEngine's private
 * field by reflection. Board positions become screen or output pixels through bitmapLeft,
 * bitmapTop and the board's scale, and colours are compared per channel with a margin for JPEG.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolia.babyalbum.BabyAlbumActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The collage editor, driven as the user does; native graphics, so the screen can be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PintuEditorTest {

    @Before
    public void setUp() {
        // reset clears the statics the collage screens share, which would otherwise carry photos,
        // layout and background from one test into the next.
        reset();
    }

    /** Job 3: the default background, layout 0 of the count, framed pieces placed by the template. */
    @Test
    public void confirmedPhotosAreComposed() throws Exception {
        ActivityPintu editor = composed().get();
        FView view = editor.pintuView;
        Bitmap collage = view.pintuCanvas.getBitmap();
        // The 640x896 template is fitted into the view less 20 pixels each way, using the smaller
        // of the two ratios. The board's height is 896 times that ratio, rounded.
        float scale = Math.min((view.getWidth() - 20) / 640f, (view.getHeight() - 20) / 896f);
        assertEquals(Math.round(896 * scale), collage.getHeight());
        // The board, starting at its top offset, fits inside the view's height.
        assertTrue(view.pintuCanvas.bitmapTop + collage.getHeight() <= view.getHeight());
        View next = editor.findViewById(R.id.next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(next.getWidth(), editor.findViewById(R.id.nextbg).getWidth()); // not the title's room
        PuzzlePiece[] pieces = pieces(view.pintuCanvas);
        assertEquals(2, pieces.length);
        assertFalse(pieces[0].needsLoad() || pieces[1].needsLoad()); // loaded, bitmaps live
        // In the default layout the second piece starts 456 template pixels down, scaled by the
        // board's width over 640.
        assertEquals((int) (456 * collage.getWidth() / 640f), pieces[1].top);
        assertTrue(pieces[0].pieceBitmap.getWidth() > pieces[0].baseWidth - 20); // the frame
        // Red was added first and green second, so they fill pieces 0 and 1.
        assertColor(Color.RED, editor, pieces[0]);
        assertColor(Color.GREEN, editor, pieces[1]);
        // With freedomStyle at its reset value of 6, the board's bottom-right pixel must match
        // bundled background tp7.
        assertNear(asset(editor, 7).getPixel(639, 895),
                collage.getPixel(collage.getWidth() - 1, collage.getHeight() - 1));
    }

    /** Job 4: the layout button turns through the five layouts of the photo count. */
    @Test
    public void layoutButtonCyclesTheFiveLayouts() throws Exception {
        ActivityPintu.selectedIndex = 39; // left by an earlier 9-photo collage
        ActivityPintu editor = composed().get();
        int[] seen = new int[6];
        for (int i = 0; i < 6; i++) {
            editor.findViewById(R.id.save).performClick();
            // Each click lays out the board again, and loading drops when that is done.
            waitFor(() -> !editor.loading);
            seen[i] = ActivityPintu.selectedIndex;
            PuzzlePiece[] pieces = pieces(editor.pintuView.pintuCanvas);
            assertEquals(2, pieces.length);
            // Layout 1 places the second piece 416 template pixels down instead of 456.
            if (seen[i] == 1) {
                assertEquals((int) (416 * editor.pintuView.pintuCanvas.getBitmap().getWidth() / 640f), pieces[1].top);
            }
        }
        // From the stale 39, the first click gives 4. The index then counts down through 3, 2, 1
        // and 0 and wraps back to 4: five layouts for two photos.
        assertArrayEquals(new int[] {4, 3, 2, 1, 0, 4}, seen);
        assertColor(Color.GREEN, editor, pieces(editor.pintuView.pintuCanvas)[1]);
    }

    /** Job 5: the 18 bundled backgrounds, one chosen; then the user's own picture cropped to 5:7. */
    @Test
    public void backgroundPickerRecomposes() throws Exception {
        ActivityPintu editor = composed().get();
        editor.findViewById(R.id.delete).performClick();
        // The background button opens the picker for a result and passes the current freedomStyle,
        // 6, as selected.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(6, open.getIntExtra("selected", -2));
        ActivityPintuBg picker = Robolectric.buildActivity(ActivityPintuBg.class, open).setup().get();
        ListView list = picker.bgList;
        idle();
        int tiles = 0;
        // Only rows from index 3 on are counted. Each row offers three tile views, and a tile
        // counts when it has a background.
        for (int row = 3; row < list.getAdapter().getCount(); row++) {
            RowHolder cells = (RowHolder) list.getAdapter().getView(row, null, list).getTag();
            for (View tile : new View[] {cells.image0, cells.image1, cells.image2}) {
                tiles += tile.getBackground() != null ? 1 : 0;
            }
        }
        assertEquals(18, tiles);
        ((RowHolder) list.getChildAt(3).getTag()).image2.performClick();
        // Hands the picker's result intent back to the editor with result code 3.
        shadowOf(editor).receiveResult(open, 3, shadowOf(picker).getResultIntent());
        assertEquals(2, ActivityPintu.freedomStyle);
        assertNear(asset(editor, 3).getPixel(0, 0), editor.pintuView.pintuCanvas.getBitmap().getPixel(0, 0));
        assertColor(Color.RED, editor, pieces(editor.pintuView.pintuCanvas)[0]);

        picker = Robolectric.buildActivity(ActivityPintuBg.class, open).setup().get();
        picker.findViewById(R.id.nextBg).performClick();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        Intent get = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The own-picture button starts a chooser that wraps an image GET_CONTENT request, with
        // request code 1.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/* 1", get.getAction() + " " + get.getType() + " " + gallery.requestCode);
        File own = TestSupport.writeJpeg(AppPaths.rootDir + "own.jpg", 700, 350, Color.BLUE);
        // Returns a 700x350 blue JPEG as the picked file's URI.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        shadowOf(editor).receiveResult(open, 3, shadowOf(picker).getResultIntent());
        // An own picture sets freedomStyle to -1, and the board is cropped from the picture to a
        // width-to-height ratio of 5/7.
        assertEquals(-1, ActivityPintu.freedomStyle);
        Bitmap collage = editor.pintuView.pintuCanvas.getBitmap();
        assertEquals(5f / 7, collage.getWidth() / (float) collage.getHeight(), 0.01f);
        assertNear(Color.BLUE, collage.getPixel(0, 0));
    }

    /** Job 6: drag a piece, pinch it smaller while turning it, double-tap to fit it again. */
    @Test
    public void touchMovesScalesRotatesAndFits() throws Exception {
        FView view = composed().get().pintuView;
        PuzzlePiece red = pieces(view.pintuCanvas)[0];
        int left = red.left;
        // A screen position is the board's offset plus the piece's position on the board; 40
        // pixels in lands inside the red piece.
        int x = view.pintuCanvas.bitmapLeft + left + 40;
        int y = view.pintuCanvas.bitmapTop + red.top + 40;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 15, y);
        // The move goes 15 pixels right and the lift 30, and the piece ends 30 right, so the
        // lift's position decides. The touched piece is expected to move to index 1, the end of
        // the array.
        touch(view, MotionEvent.ACTION_UP, x += 30, y);
        assertSame(red, pieces(view.pintuCanvas)[1]);
        assertEquals(left + 30, red.left);

        // Pointer index 1 encoded into the action, for the second finger's down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The second finger starts 80 pixels right of the first.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x, y, x + 80, y);
        // Moves the second finger to 48 right and 36 up: 48*48 + 36*36 = 3600, so the spacing
        // becomes 60.
        touch(view, MotionEvent.ACTION_MOVE, x, y, x + 48, y - 36);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, x, y, x + 48, y - 36);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(0.75f, red.scale, 0.001f); // spacing 80 -> 60
        assertEquals(360 - Math.toDegrees(Math.atan(7 / 9.0)), red.angle, 0.01);
        Thread.sleep(350); // not a double tap with the first drag (real clock)
        left = red.left;
        int top = red.top;
        x = view.pintuCanvas.bitmapLeft + left + red.pieceBitmap.getWidth() / 2;
        y = view.pintuCanvas.bitmapTop + top + red.pieceBitmap.getHeight() / 2;
        // Starts from the piece's centre, so the touch lands on it after the pinch has shrunk and
        // turned it.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x + 30, y);
        assertEquals((left + 30) + "," + top, red.left + "," + red.top); // the drag alone moves it

        Thread.sleep(350); // the taps below are the only ones within 300 ms (real clock)
        x = view.pintuCanvas.bitmapLeft + red.left + red.pieceBitmap.getWidth() / 2;
        y = view.pintuCanvas.bitmapTop + red.top + red.pieceBitmap.getHeight() / 2;
        // Two down-up pairs at the same point within 300 ms make a double tap. Before each pair
        // the scale is still 0.75, so the first tap alone does not refit the piece.
        for (int tap = 0; tap < 2; tap++) {
            assertEquals(0.75f, red.scale, 0.001f);
            touch(view, MotionEvent.ACTION_DOWN, x, y);
            touch(view, MotionEvent.ACTION_UP, x, y);
        }
        // back to size 1, less what the turned piece needs to fit the board
        assertTrue(red.scale > 0.8f && red.scale <= 1f && red.left >= 0 && red.top >= 0);
    }

    /** Job 7: finishing renders the collage at about 640x896 and opens the share screen. */
    @Test
    public void finishRendersFullSizeAndOpensShareScreen() throws Exception {
        ActivityPintu editor = composed().get();
        editor.findViewById(R.id.next).performClick();
        waitFor(() -> !editor.loading);
        Bitmap out = AppConfig.collageBitmap;
        // Area within 2000 pixels of 640x896, which allows each side to be off by a pixel or two.
        assertEquals(640 * 896, out.getWidth() * out.getHeight(), 2000);
        // The upper half shows the red piece and the lower half the green one.
        assertNear(Color.RED, out.getPixel(320, 200));
        assertNear(Color.GREEN, out.getPixel(320, 650));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("PicOperateType", 0));
        // The editor itself must be the first entry of pendingActivities.
        assertSame(editor, AppConfig.pendingActivities.get(0).get());
    }

    /** On a 720x1280 phone too, finishing draws each of three photos where its piece lies. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void finishOnALargeScreenDrawsThePieces() throws Exception {
        // 360x640 dp at xhdpi, which is twice the dp, gives 720x1280 pixels.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        ActivityPintu editor = composed(colors).get();
        PuzzlePiece[] pieces = pieces(editor.pintuView.pintuCanvas);
        // Multiplying a board position by the output width over the board width gives an output
        // pixel.
        float boardWidth = editor.pintuView.pintuCanvas.getBitmap().getWidth();
        editor.findViewById(R.id.next).performClick();
        waitFor(() -> !editor.loading);
        Bitmap out = AppConfig.collageBitmap;
        assertEquals(640 * 896, out.getWidth() * out.getHeight(), 2000);
        float toOutput = out.getWidth() / boardWidth;
        for (int i = 0; i < 3; i++) {
            PuzzlePiece piece = pieces[i];
            // Each piece's centre, scaled to the output, must show its photo's colour.
            assertNear(colors[i], out.getPixel((int) ((piece.left + piece.pieceBitmap.getWidth() / 2) * toOutput),
                    (int) ((piece.top + piece.pieceBitmap.getHeight() / 2) * toOutput)));
        }
    }

    /** On a 720x1280 phone, an own 1000x700 picture gives a board of the template canvas's size. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownBackgroundOnALargeScreenHoldsEveryPiece() throws Exception {
        ActivityPintu editor = composed(Color.RED, Color.GREEN, Color.BLUE).get();
        FView view = editor.pintuView;
        // The board must match this fitted template size within a pixel, not the own picture's
        // 10:7 shape.
        float scale = Math.min((view.getWidth() - 20) / 640f, (view.getHeight() - 20) / 896f);
        editor.findViewById(R.id.delete).performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityPintuBg picker = Robolectric.buildActivity(ActivityPintuBg.class, open).setup().get();
        picker.findViewById(R.id.nextBg).performClick();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        File own = TestSupport.writeJpeg(AppPaths.rootDir + "own.jpg", 1000, 700, Color.BLUE);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        shadowOf(editor).receiveResult(open, 3, shadowOf(picker).getResultIntent());
        Bitmap board = view.pintuCanvas.getBitmap();
        assertEquals(Math.round(640 * scale), board.getWidth(), 1);
        assertEquals(Math.round(896 * scale), board.getHeight(), 1);
        // Every piece lies fully inside the board.
        for (PuzzlePiece piece : pieces(view.pintuCanvas)) {
            assertTrue(piece.left >= 0 && piece.left + piece.pieceBitmap.getWidth() <= board.getWidth());
            assertTrue(piece.top >= 0 && piece.top + piece.pieceBitmap.getHeight() <= board.getHeight());
        }
    }

    /** Job 9: leaving the editor asks first when it holds photos; confirming clears the selection. */
    @Test
    public void abandonAsksThenClears() throws Exception {
        ActivityPintu editor = composed().get();
        // The editor holds photos, so the back button asks before leaving.
        editor.findViewById(R.id.pintuBack).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定放弃该图片吗?", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
        // The negative button only closes the dialog; the editor stays.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing() || editor.isFinishing());
        // The back key, followed by the dialog's positive button, must finish the editor and empty
        // imagePaths.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing() && PuzzleRegistry.imagePaths.isEmpty());

        // With no photos, the back button finishes at once without a dialog.
        ActivityPintu empty = Robolectric.buildActivity(ActivityPintu.class).setup().get();
        empty.findViewById(R.id.pintuBack).performClick();
        assertTrue(empty.isFinishing());
    }

    /** Storage, profile, an empty photo database and the statics the collage screens share. */
    static void reset() {
        TestSupport.mountStorage();
        TestSupport.saveProfile("豆豆", "20240101", "female");
        TestSupport.context().deleteDatabase("album");
        PuzzleRegistry.imagePaths = new Vector();
        PuzzleRegistry.imageNames = new Vector();
        PuzzleRegistry.count = 0;
        ActivityPintu.selectedIndex = 0;
        // 6 is the default background, which the first test checks against tp7.
        ActivityPintu.freedomStyle = 6;
        AppConfig.pendingActivities.clear();
        BabyAlbumActivity.albumList = new ArrayList();
    }

    static String path(String name) {
        return AppPaths.photosDir + name;
    }

    /** The editor drawn once empty, then given 600x420 photos (red and green if none) as a new pick. */
    static ActivityController<ActivityPintu> composed(int... colors) throws Exception {
        ActivityController<ActivityPintu> controller = Robolectric.buildActivity(ActivityPintu.class).setup();
        // Draws the empty editor once, so the view is laid out and sized before any photos arrive.
        screen(controller.get());
        // Photos are added while the editor is paused, as a pick returning to it would. Count 1
        // and the resume make the editor compose them.
        controller.pause();
        for (int color : colors.length > 0 ? colors : new int[] {Color.RED, Color.GREEN}) {
            // Each 600x420 JPEG is named after its colour's int value under photosDir.
            File photo = TestSupport.writeJpeg(path(color + ".jpg"), 600, 420, color);
            PuzzleRegistry.imagePaths.add(photo.getPath());
        }
        PuzzleRegistry.count = 1;
        controller.resume();
        // The board counts as ready once the view has its touch listener.
        waitFor(() -> shadowOf(controller.get().pintuView).getOnTouchListener() != null);
        return controller;
    }

    static Bitmap screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap; with native graphics these are real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static PuzzlePiece[] pieces(PuzzleEngine engine) throws Exception {
        // pieces is private to PuzzleEngine, so reflection reads it.
        Field field = PuzzleEngine.class.getDeclaredField("pieces");
        field.setAccessible(true);
        return (PuzzlePiece[]) field.get(engine);
    }

    /** The piece's centre on screen shows the colour. */
    private static void assertColor(int color, ActivityPintu editor, PuzzlePiece piece) {
        int[] at = new int[2];
        editor.pintuView.getLocationInWindow(at);
        // The view's position in the window, plus the board's offset in the view, plus the piece's
        // centre on the board.
        at[0] += editor.pintuView.pintuCanvas.bitmapLeft + piece.left + piece.pieceBitmap.getWidth() / 2;
        at[1] += editor.pintuView.pintuCanvas.bitmapTop + piece.top + piece.pieceBitmap.getHeight() / 2;
        assertNear(color, screen(editor).getPixel(at[0], at[1]));
    }

    /** Colours within 10 per channel (JPEG). */
    static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 check blue, green and red; alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            int d = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), d <= 10);
        }
    }

    private static Bitmap asset(Activity activity, int n) throws Exception {
        // Bundled background n, read from the app's assets.
        return BitmapFactory.decodeStream(activity.getAssets().open("jigsaw/tp/tp" + n + ".jpg"));
    }

    /** Dispatches a touch with one pointer per x, y pair. */
    private static void touch(FView view, int action, int... xy) {
        // Pointer i gets id i and the i-th x, y pair.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Both event times are 0, which is why the double-tap test spaces its taps with sleeps on
        // the real clock.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds on the monotonic clock. The condition is tested first, so a condition
        // that already holds returns without idling.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.sleep(10);
            idle();
        }
    }
}
