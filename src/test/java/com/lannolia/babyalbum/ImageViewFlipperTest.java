/*
 * Tests the full-screen photo viewer by opening it the way a user does. addPhotos seeds a profile
 * and photos a, b and d in one month; tap opens that month's grid and clicks a cell, and the
 * intent the grid starts builds the viewer. Gestures are replayed as raw motion events on a
 * private clock. assertFitted checks which of the three flipper slots is shown and that its image
 * is scaled to the screen width.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewFlipperTest {
    private static final int[] SLOTS = {R.id.pic0, R.id.pic1, R.id.pic2};
    private PhotoDatabase db;
    private ActivityController<PicturesGridView> grid;
    private ImageViewFlipper viewer;
    /**
     * Fake event time; each gesture advances it by a second, so consecutive gestures are far apart
     * in time.
     */
    private long clock = 1000;

    @Before
    public void setUp() throws Exception {
        db = PicturesGridViewTest.addPhotos();
        // Gives the 20 July photo, b at grid position 1, a caption; the other photos keep none.
        db.updateDescription(db.getPhotosBetween("20120720", "20120721")[0].getOrder(), "第一次笑");
    }

    /** Opens the month grid (once) and taps the photo at position, which opens the viewer. */
    private void tap(int position) throws Exception {
        // The grid is built only once per test, so a later tap after pause and resume uses the
        // same, reloaded activity.
        if (grid == null) {
            grid = PicturesGridViewTest.openMonth();
        }
        PicturesGridView g = grid.get();
        g.gridView.performItemClick(g.gridView.getChildAt(position), position, position);
        Intent started = shadowOf(g).getNextStartedActivity();
        // The viewer is built from the exact intent the grid started, so it receives the extras
        // the grid passes.
        viewer = Robolectric.buildActivity(ImageViewFlipper.class, started).setup().get();
    }

    private String header() {
        return PicturesGridViewTest.text(viewer.findViewById(R.id.date_view));
    }

    private String caption() {
        return PicturesGridViewTest.text(viewer.findViewById(R.id.photo_description_text));
    }

    private void touch(long down, long at, int action, float x, float y) {
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** A finger drag over the photo from (x1, y1) to (x2, y2) in 60 ms. */
    private void swipe(float x1, float y1, float x2, float y2) {
        // Advances clock and uses the new value for all four events of this drag.
        long t = clock += 1000;
        touch(t, t, MotionEvent.ACTION_DOWN, x1, y1);
        touch(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(t, t + 40, MotionEvent.ACTION_MOVE, x2, y2);
        touch(t, t + 60, MotionEvent.ACTION_UP, x2, y2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slot on screen holds the photo scaled to the screen width. */
    private void assertFitted(int slot) {
        assertEquals(slot, viewer.flipper.getDisplayedChild());
        ImageView image = viewer.findViewById(SLOTS[slot]);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        int screenWidth = viewer.getWindowManager().getDefaultDisplay().getWidth();
        // The horizontal scale times the drawable's width must equal the display width within 0.01
        // px.
        assertEquals(screenWidth, m[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth(), 0.01);
    }

    private AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnItFittedWithDateAgeAndCaption() throws Exception {
        tap(1);
        // b was taken on 07-20, 3 months and 18 days after the birth on 04-02. a, at position 0,
        // was taken on 07-15, giving 13 days, and has no caption, so the placeholder shows.
        assertEquals("2012年07月  3个月18天", header());
        assertEquals("第一次笑", caption());
        assertEquals(64, ((ImageView) viewer.findViewById(R.id.pic0)).getDrawable().getIntrinsicWidth());
        assertFitted(0);
        tap(0);
        assertEquals("2012年07月  3个月13天", header());
        assertEquals("写点什么", caption());
    }

    @Test
    public void swipesShowTheNextAndPreviousPhotoAndDoubleTapFitsAgain() throws Exception {
        tap(1);
        // A 200 px leftward drag with 10 px of vertical drift moves on to d from 07-25, at 23
        // days.
        swipe(250, 200, 50, 210);
        assertEquals("2012年07月  3个月23天", header());
        assertEquals("写点什么", caption());
        swipe(50, 200, 250, 190);
        assertEquals("第一次笑", caption());

        ((ImageView) viewer.findViewById(R.id.pic0)).setImageMatrix(new Matrix());
        // The array is built left to right, so the taps fall at the new clock and 100 ms later at
        // the same point.
        for (long t : new long[] {clock += 1000, clock + 100}) {
            touch(t, t, MotionEvent.ACTION_DOWN, 150, 200);
            touch(t, t + 30, MotionEvent.ACTION_UP, 150, 200);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFitted(0);
    }

    @Test
    public void swipesWrapAtBothEndsTurnTheThreeSlotsAndIgnoreShortOrSlantedMoves() throws Exception {
        tap(2);
        // Starting on photo 2 in slot 0, three left swipes give photos 0, 1 and 2 in slots 1, 2
        // and 0. Three right swipes give 1 and 0, then wrap back to 2, in slots 2, 1 and 0.
        int[][] photoAndSlot = {{0, 1}, {1, 2}, {2, 0}, {1, 2}, {0, 1}, {2, 0}};
        for (int i = 0; i < 6; i++) {
            if (i < 3) {
                swipe(250, 200, 50, 200);
            } else {
                swipe(50, 200, 250, 200);
            }
            assertEquals(photoAndSlot[i][0], viewer.currentIndex);
            assertFitted(photoAndSlot[i][1]);
        }
        // A drag that moves 300 px down over 200 px across and a level 100 px drag must both leave
        // photo 2 in slot 0.
        swipe(250, 100, 50, 400);
        swipe(200, 200, 100, 200);
        assertEquals(2, viewer.currentIndex);
        assertFitted(0);
    }

    @Test
    public void captionDialogIsPrefilledAndStoresTheCaptionSeenOnReopening() throws Exception {
        tap(1);
        viewer.findViewById(R.id.photo_description_button).performClick();
        assertEquals("第一次笑", viewer.descriptionInput.getText().toString());
        viewer.descriptionInput.setText("翻身");
        // Confirming stores the caption; the returned dialog's title is checked afterwards.
        assertEquals("给照片写一句话描述", shadowOf(answer(DialogInterface.BUTTON_POSITIVE)).getTitle().toString());
        assertEquals("翻身", caption());
        assertEquals("翻身", db.getPhotosBetween("20120720", "20120721")[0].getCaption());

        viewer.findViewById(R.id.back_to_grid).performClick();
        assertTrue(viewer.isFinishing());
        // Pausing and resuming the grid reloads it, so reopening b must show the saved caption.
        grid.pause().resume();
        tap(1);
        assertEquals("翻身", caption());
    }

    @Test
    public void shareSendsThePhotoFileAndTextThroughAChooser() throws Exception {
        tap(1);
        viewer.findViewById(R.id.share_photo).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(AppPaths.photosDir + "b.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text joins the header and the caption; for a, which has no caption, only the
        // header is sent.
        assertEquals("豆豆的照片:2012年07月  3个月18天。第一次笑", send.getStringExtra(Intent.EXTRA_TEXT));

        swipe(50, 200, 250, 200);
        viewer.findViewById(R.id.share_photo).performClick();
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("豆豆的照片:2012年07月  3个月13天", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void optionsMenuSetsTheCoverAndDeletesAfterConfirmingAndTheGridReloads() throws Exception {
        tap(2);
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        // Item 1 sets the cover for the month of d, the 07-25 photo, and item 0 deletes.
        assertEquals("设为三个月封面", menu.getItem(1).getTitle().toString());
        shadowOf(viewer).clickMenuItem(menu.getItem(1).getItemId());
        assertEquals("已经设置此照片为本月份封面", ShadowToast.getTextOfLatestToast());
        assertEquals("d.jpg", db.getCoverFilename("20120702", "20120802"));

        // Cancelling first keeps the viewer open and the row in place; only the confirmed second
        // delete finishes the viewer and removes d.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(viewer.isFinishing());
            shadowOf(viewer).clickMenuItem(menu.getItem(0).getItemId());
            assertEquals("确认删除这张照片吗？", shadowOf(answer(button)).getTitle().toString());
        }
        assertTrue(viewer.isFinishing());
        assertEquals(2, db.getPhotosBetween("20120702", "20120802").length);
        grid.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, the grid shows the two photos that remain.
        assertEquals(2, grid.get().gridView.getCount());
    }
}
