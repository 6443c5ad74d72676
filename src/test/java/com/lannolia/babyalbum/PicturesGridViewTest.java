/*
 * Tests the month photo grid and the database calls behind it. addPhotos resets the album database
 * and seeds a profile and four photos. openMonth reaches the grid by tapping the July month on the
 * real album screen and building the activity from the intent that tap started. idleUntil keeps
 * the main looper running while thumbnail work on real threads finishes. cell maps an adapter
 * position to a child view, and longPress drives the context menu.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturesGridViewTest {
    private PhotoDatabase db;

    @Before
    public void setUp() throws Exception {
        db = addPhotos();
    }

    /** A profile born 2012-04-02, photos a, b, d in the month from 2012-07-02 and c after it. */
    static PhotoDatabase addPhotos() throws Exception {
        TestSupport.mountStorage();
        TestSupport.context().deleteDatabase("album");
        // With birth on 04-02, months begin on the 2nd: a, b and d fall in 07-02 to 08-02, and c
        // starts the next month.
        TestSupport.saveProfile("豆豆", "20120402", "male");
        TestSupport.addPhoto("a.jpg", "20120715", "10:00:00");
        TestSupport.addPhoto("b.jpg", "20120720", "09:00:00");
        TestSupport.addPhoto("d.jpg", "20120725", "09:00:00");
        TestSupport.addPhoto("c.jpg", "20120802", "08:00:00");
        return new PhotoDatabase(TestSupport.context(), "album");
    }

    /** Idles the main looper while real threads work, until done holds; fails after 20 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Uses wall time, not looper time, because the awaited work runs on real threads.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass runs whatever is queued on the main looper, then gives the threads 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the album cell of the month 2012-07-02 to 2012-08-02; waits for the first thumbnail task. */
    static ActivityController<PicturesGridView> openMonth() throws InterruptedException {
        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        AdapterView<?> months = album.findViewById(R.id.album_grid_view);
        // albumList is static and filled when the album opens; the July month's index depends on
        // how many months exist, so it is searched for by start date.
        for (int i = 0; i < BabyAlbumActivity.albumList.size(); i++) {
            if ("20120702".equals(((Baby) BabyAlbumActivity.albumList.get(i)).getStartDate())) {
                months.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(album).getNextStartedActivity();
        ActivityController<PicturesGridView> grid = Robolectric.buildActivity(PicturesGridView.class, intent).setup();
        // states[0] leaves 0 once the first thumbnail task has reported; the opening test expects
        // it to be 1.
        idleUntil(() -> grid.get().states[0] != 0);
        return grid;
    }

    private static View cell(PicturesGridView grid, int position) {
        // Children exist only for visible rows, so the position is shifted by the first visible
        // one.
        return grid.gridView.getChildAt(position - grid.gridView.getFirstVisiblePosition());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String age(PicturesGridView grid, int position) {
        return text(cell(grid, position).findViewById(R.id.date));
    }

    /** Long-presses a cell and picks an entry of its menu. */
    private static void longPress(PicturesGridView grid, int position, String entry) {
        // The context menu appears as an alert dialog with a list, and the entry is matched by its
        // exact text.
        grid.openContextMenu(cell(grid, position));
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void idleWaiterEndsOnceTheFirstVisiblePositionHoldsStill() throws Exception {
        PicturesGridView grid = openMonth().get();
        ScrollIdleWaiter waiter = new ScrollIdleWaiter(grid);
        // The grid was seen at row 5 and has since been scrolled back to the top.
        waiter.initialFirst = 5;
        // The waiter runs on a thread of its own; if it is still alive after the five-second join,
        // it never saw the position settle.
        Thread thread = new Thread(waiter);
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void openingAMonthShowsItsHeaderAndACellPerPhotoWithThumbnailAndAge() throws Exception {
        PicturesGridView grid = openMonth().get();
        assertEquals("豆豆三个月相册", text(grid.findViewById(R.id.date_label)));
        assertEquals(3, grid.gridView.getCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumb = cell(grid, i).findViewById(R.id.photo);
            assertEquals(View.VISIBLE, thumb.getVisibility());
            assertEquals(32, thumb.getDrawable().getIntrinsicWidth());
        }
        // Ages count from 04-02: 07-15 gives 3 months 13 days, 07-20 gives 18 days and 07-25 gives
        // 23 days.
        assertEquals("3个月13天", age(grid, 0));
        assertEquals("3个月18天", age(grid, 1));
        assertEquals("3个月23天", age(grid, 2));
        assertEquals(1, grid.states[0]);
    }

    @Test
    public void scrollingShowsTheThumbnailsOfTheCellsComingIntoView() throws Exception {
        // Twenty more photos on 07-10 to 07-29 make 23 in the month, more than fit on screen.
        for (int day = 10; day < 30; day++) {
            TestSupport.addPhoto(day + ".jpg", "201207" + day, "12:00:00");
        }
        PicturesGridView grid = openMonth().get();
        int last = grid.gridView.getCount() - 1;
        assertTrue(grid.gridView.getLastVisiblePosition() < last);

        // Flings far, runs five seconds of scroll animation, then waits until thumbnail loading
        // stops.
        grid.gridView.fling(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> !grid.loading);
        assertEquals(last, grid.gridView.getLastVisiblePosition());
        assertEquals(View.VISIBLE, cell(grid, last).findViewById(R.id.photo).getVisibility());
        // The last cell is the 07-29 photo, at 3 months 27 days.
        assertEquals("3个月27天", age(grid, last));
    }

    @Test
    public void longPressDeletesAfterConfirmingAndSetsTheMonthCover() throws Exception {
        PicturesGridView grid = openMonth().get();
        // The first pass cancels, so three rows remain; the second pass confirms and removes a,
        // the first cell.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(3, db.getPhotosBetween("20120702", "20120802").length);
            longPress(grid, 0, "删除");
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确认删除这张照片吗？", shadowOf(confirm).getTitle().toString());
            confirm.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, db.getPhotosBetween("20120702", "20120802").length);
        assertEquals(2, grid.gridView.getCount());
        // b is now first, at 18 days.
        assertEquals("3个月18天", age(grid, 0));

        longPress(grid, 0, "设为豆豆封面");
        assertEquals("已经设置此照片为本月份封面", ShadowToast.getTextOfLatestToast());
        // Reopening rebuilds albumList. Index 0 is August, c's month, so July with its new cover b
        // sits at index 1.
        openMonth();
        Baby month = (Baby) BabyAlbumActivity.albumList.get(1);
        assertEquals("20120702", month.getStartDate());
        assertEquals("b.jpg", month.getCoverName());
    }

    @Test
    public void saveButtonAndBackReturnToTheAlbum() throws Exception {
        PicturesGridView grid = openMonth().get();
        grid.findViewById(R.id.grid_view_save_button).performClick();
        assertTrue(grid.isFinishing());

        grid = openMonth().get();
        // MENU is consumed without finishing, and BACK then finishes.
        assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(grid.isFinishing());
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void coverIsTheLatestMarkedOrFirstPhotoOfTheMonthAndDeleteTakesOneRow() throws Exception {
        Photo[] month = db.getPhotosBetween("20120702", "20120802");
        // With no marked cover, the month's first photo a is returned.
        assertEquals("a.jpg", db.getCoverFilename("20120702", "20120802"));
        db.setCover(month[0].getOrder());
        // A short pause separates the two marks, and the later mark, b, must win.
        Thread.sleep(5);
        db.setCover(month[1].getOrder());
        assertEquals("b.jpg", db.getCoverFilename("20120702", "20120802"));
        assertEquals("c.jpg", db.getCoverFilename("20120802", "20120902"));
        // Deleting the marked photo removes exactly one row, and the cover falls back to a.
        db.deletePhoto(month[1].getOrder());
        assertEquals("a.jpg", db.getCoverFilename("20120702", "20120802"));
        assertEquals(2, db.getPhotosBetween("20120702", "20120802").length);
        assertEquals(1, db.getPhotosBetween("20120802", "20120902").length);
    }

    @Test
    public void photosComeBackFromAParcelInOrderWithAMissingCaption() {
        Photo[] month = db.getPhotosBetween("20120702", "20120802");
        month[1].setCaption("笑");
        Parcel parcel = Parcel.obtain();
        // Writes the array, then rewinds to the start before reading it back.
        parcel.writeParcelableArray(month, 0);
        parcel.setDataPosition(0);
        Object[] back = parcel.readParcelableArray(Photo.class.getClassLoader());
        for (int i = 0; i < 2; i++) {
            Photo a = month[i], b = (Photo) back[i];
            // Compares order, title, date, time and caption as one string; index 1 carries the
            // caption set above.
            assertEquals(a.getOrder() + a.getTitle() + a.getDate() + a.getTime() + a.getCaption(),
                    b.getOrder() + b.getTitle() + b.getDate() + b.getTime() + b.getCaption());
        }
        // A caption that was never set stays null after the round trip.
        assertNull(((Photo) back[0]).getCaption());
    }
}
