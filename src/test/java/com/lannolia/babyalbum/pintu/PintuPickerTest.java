/*
 * Robolectric tests walk the collage flow from the album's side menu into the editor, then through
 * the month list, a month's photo grid and the saved-background picker. The tests share static
 * state: BabyAlbumActivity.albumList supplies the months, and PuzzleRegistry.imageNames holds the
 * picks in progress while imagePaths holds the photos the editor already has. Each test resets
 * that state, adds month 0, adds photos and only then opens a month, because the grid reads its
 * photos when it is created. Taps go through openMonth and tick, which drain the main looper so
 * that strip tiles, counters and toasts can be asserted right away.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolia.babyalbum.BabyAlbumActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ObjectStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lannolia.babyalbum.pintu.PintuEditorTest.idle;
import static com.lannolia.babyalbum.pintu.PintuEditorTest.path;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the editor and picking its photos: the month list, a month's grid and the strip of
 * ticked photos. Legacy graphics: the grid decodes with BitmapFactory.decodeFile.
 */
@RunWith(RobolectricTestRunner.class)
public class PintuPickerTest {

    @Before
    public void setUp() {
        // Reset runs before addMonth, so whatever it clears cannot include the month added here.
        PintuEditorTest.reset();
        // Month 0 covers 20240101 to 20240201 with age code "0", so photos dated in January appear
        // in its grid.
        addMonth("20240101", "20240201", "0");
    }

    /** Job 1: the side menu opens the editor, which shows the empty state and its pick button. */
    @Test
    public void sideMenuOpensEmptyEditor() throws Exception {
        // setup() runs the activity through create, start and resume; the menu click only records
        // its intent, which is then replayed so the editor gets the same extras.
        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        album.findViewById(R.id.btn_pintu).performClick();
        Intent started = shadowOf(album).getNextStartedActivity();
        ActivityPintu editor = Robolectric.buildActivity(ActivityPintu.class, started).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.icon_layout).getVisibility());
        // INVISIBLE, not GONE: the next button keeps its place in the layout while there is
        // nothing to confirm.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.next).getVisibility());
        // In the empty state, the clear button opens the month list rather than clearing anything.
        editor.findViewById(R.id.clear).performClick();
        assertEquals(ActivityPintuListView.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: a month's grid, ticks with their strip tiles, removing one, confirming (2 or more). */
    @Test
    public void pickPhotosFromAMonthAndConfirm() throws Exception {
        // Both photos are in January, so they fall in month 0, with a at grid position 0 and b at
        // position 1.
        TestSupport.addPhoto("a.jpg", "20240105", "09:00:00");
        TestSupport.addPhoto("b.jpg", "20240106", "09:00:00");
        ActivityPintuGridView grid = openMonth(0);
        assertEquals("豆豆-出生", text(grid, R.id.titleTextView));
        // One pick sets the counter to "1"; confirming with it only raises the minimum-count
        // toast, and the grid stays open.
        tick(grid, 0);
        assertEquals("1", text(grid, R.id.image_use_num));
        grid.findViewById(R.id.gridBack).performClick();
        assertEquals("拼图需要至少2张图片", ShadowToast.getTextOfLatestToast());
        // Ticking a again after b shows that one photo can be picked twice: the strip holds a, b,
        // a in pick order.
        tick(grid, 1);
        tick(grid, 0);
        assertEquals(3, grid.thumbContainer.getChildCount());

        // Cancelling the middle tile removes b, so a, a remains and a is again at imageNames index
        // 1.
        grid.thumbContainer.getChildAt(1).findViewById(R.id.image_use_item_cancel).performClick();
        assertEquals(2, grid.thumbContainer.getChildCount());
        assertEquals("2", text(grid, R.id.image_use_num));
        assertEquals(path("a.jpg"), PuzzleRegistry.imageNames.get(1));
        // With two picks, gridBack finishes the grid and imagePaths ends up equal to imageNames.
        grid.findViewById(R.id.gridBack).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(PuzzleRegistry.imageNames, PuzzleRegistry.imagePaths);
        assertEquals(1, PuzzleRegistry.count);
    }

    /** Job 2: another month keeps (and can drop) the picks; abandoning drops them, not the editor's. */
    @Test
    public void otherMonthKeepsPicksAndAbandonDropsThem() throws Exception {
        // A second month, February, with age code "1", becomes row 1 of the month list.
        addMonth("20240201", "20240301", "1");
        TestSupport.addPhoto("a.jpg", "20240105", "09:00:00");
        TestSupport.addPhoto("c.jpg", "20240210", "09:00:00");
        // old.jpg is placed straight in imagePaths as a photo the editor already holds; abandoning
        // the pick later must leave it there.
        PuzzleRegistry.imagePaths.add(path("old.jpg"));
        ActivityPintuGridView grid = openMonth(0);
        tick(grid, 0);
        // gridNext finishes this grid and goes back to the month list, and the January pick stays
        // in imageNames.
        grid.findViewById(R.id.gridNext).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(ActivityPintuListView.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        ActivityPintuGridView second = openMonth(1);
        assertEquals("豆豆-满月", text(second, R.id.titleTextView));
        tick(second, 0);
        // The February grid's strip also shows the January pick, with a at index 0 and c at index
        // 1.
        assertEquals(2, second.thumbContainer.getChildCount()); // the first month's pick restored
        second.thumbContainer.getChildAt(0).findViewById(R.id.image_use_item_cancel).performClick();
        assertEquals(path("c.jpg"), PuzzleRegistry.imageNames.get(0));
        assertEquals("1", text(second, R.id.image_use_num));

        // button1 on the month list abandons the pick: imageNames is emptied, and imagePaths keeps
        // only old.jpg.
        ActivityPintuListView list = Robolectric.buildActivity(ActivityPintuListView.class).setup().get();
        list.findViewById(R.id.button1).performClick();
        assertTrue(list.isFinishing());
        assertTrue(PuzzleRegistry.imageNames.isEmpty());
        assertEquals(1, PuzzleRegistry.imagePaths.size());
    }

    /** A photo longer than 3:1 is refused (3:1 itself is taken), and at most 9 photos are taken. */
    @Test
    public void pickerRefusesLongPhotosAndATenthPick() throws Exception {
        // 310x100 has a ratio of 3.1, above the 3:1 limit, and is refused; 300x100 is exactly 3:1
        // and is taken.
        TestSupport.addPhoto("long.jpg", "20240105", "09:00:00");
        TestSupport.writeJpeg(path("long.jpg"), 310, 100, Color.RED);
        TestSupport.addPhoto("a.jpg", "20240106", "09:00:00");
        TestSupport.writeJpeg(path("a.jpg"), 300, 100, Color.RED);
        ActivityPintuGridView grid = openMonth(0);
        tick(grid, 0);
        assertEquals("不支持此比例的图片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.thumbContainer.getChildCount());
        assertTrue(PuzzleRegistry.imageNames.isEmpty());

        // Ticking the same photo nine times reaches the limit; the tenth tick only raises a toast,
        // and the counter stays at "9".
        for (int i = 0; i < 9; i++) {
            tick(grid, 1);
        }
        assertEquals(9, grid.thumbContainer.getChildCount());
        tick(grid, 1);
        assertEquals("已选择了9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(grid, R.id.image_use_num));
    }

    /** Job 5's saved backgrounds follow the 18 bundled ones; entries whose files are gone drop out. */
    @Test
    public void savedBackgroundsFollowTheBundledOnes() throws Exception {
        // m.jpg (64x90) is a saved material and t.jpg (16x22) its thumbnail; gone.jpg is never
        // written, so its entry has no file.
        String dir = AppConfig.appDirectory;
        TestSupport.writeJpeg(dir + "m.jpg", 64, 90, Color.RED);
        TestSupport.writeJpeg(dir + "t.jpg", 16, 22, Color.RED);
        String entry = "{\"rootpath\":\"" + dir + "\",\"material\":\"%s\",\"thumbnail\":\"t.jpg\"}";
        String kept = String.format(entry, "m.jpg");
        // The list is stored as a JSON string in dir + ".ptm"; the picker rewrites it on creation,
        // keeping only entries whose material still exists.
        new ObjectStore().saveObject("[" + kept + "," + String.format(entry, "gone.jpg") + "]", dir + ".ptm");
        ActivityPintuBg picker = Robolectric.buildActivity(ActivityPintuBg.class).setup().get();
        assertEquals("[" + kept + "]", new ObjectStore().loadObject(dir + ".ptm"));
        // Each row holds image0 and image1, so the 18 bundled backgrounds fill rows 0 to 8, and
        // row 9's first cell is the first saved background, 16 px wide like t.jpg.
        RowHolder row = (RowHolder) picker.bgList.getAdapter().getView(9, null, picker.bgList).getTag();
        assertEquals(16, row.image0.getBackground().getIntrinsicWidth());
        assertNull(row.image1.getBackground());
        // Saved entry 0 resolves to rootpath plus material.
        assertEquals(dir + "m.jpg", picker.fileStore.getMaterialPath(0));
    }

    /** A month as the album's loadAlbumPhotos lists it. */
    private static void addMonth(String from, String to, String ageCode) {
        // Dates are yyyyMMdd strings, from inclusive and to as the next month's first day, as
        // setUp's month shows.
        Baby month = new Baby();
        month.setStartDate(from);
        month.setEndDate(to);
        month.setAgeCode(ageCode);
        BabyAlbumActivity.albumList.add(month);
    }

    /** Opens the month list and taps row n; returns the month grid it starts, laid out. */
    private static ActivityPintuGridView openMonth(int n) throws Exception {
        // idle() lets the list lay out its rows; without it getChildAt(n) could be null.
        ActivityPintuListView list = Robolectric.buildActivity(ActivityPintuListView.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        idle();
        rows.performItemClick(rows.getChildAt(n), n, n);
        assertTrue(list.isFinishing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The grid loads its photos asynchronously, so the helper waits until at least one cell
        // exists before returning.
        ActivityPintuGridView grid = Robolectric.buildActivity(ActivityPintuGridView.class, intent).setup().get();
        PintuEditorTest.waitFor(() -> grid.grid.getChildCount() > 0);
        return grid;
    }

    private static void tick(ActivityPintuGridView grid, int position) {
        // Child index equals position only while the grid is unscrolled, which holds for the few
        // photos these tests add.
        grid.grid.performItemClick(grid.grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * Reads a TextView's current text as a String for comparison.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
