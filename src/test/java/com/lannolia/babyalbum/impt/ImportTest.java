/*
 * Drives the import flow the way the user meets it. The album's import buttons open the folder
 * list, a row opens that folder's grid, taps select photos, and the import button copies them into
 * the album under a progress dialog, which can be cancelled. FakeMedia, registered under the
 * "media" authority, supplies the phone's images. reset clears the statics the screens share
 * (folders, rescans, per-folder photos, thumbnail index, selection, pending activities) and the
 * saved state file. The helpers open a screen and then waitFor, which pumps the main looper until
 * background work shows on screen. They are static so ImportRulesTest can import them.
 */
package com.lannolia.babyalbum.impt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannolia.babyalbum.BabyAlbumActivity;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.FileNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The import jobs, driven through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /** MediaStore's images as a phone answers them: one row per file, oldest first. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and by both test classes; reset
         * clears it, and phonePhoto appends to it.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and sort order, and always returns every row.
            // Row i gets id i + 1 and date_added 1000 + i, so a row added later is newer.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "mime_type", "date_added"});
            for (int i = 0; i < rows.size(); i++) {
                cursor.addRow(new Object[] {i + 1, rows.get(i)[0], rows.get(i)[1], 1000 + i});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set again in every reset, after storage is mounted; both test classes build photo paths from
     * it.
     */
    static String camera;

    @Before
    public void setUp() {
        reset();
    }

    /** A phone with mounted storage and no images, an empty album and no import state. */
    static void reset() {
        TestSupport.mountStorage();
        TestSupport.context().deleteDatabase("album");
        // Registers FakeMedia under the "media" authority, so the app's content-resolver queries
        // reach it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        FakeMedia.rows.clear();
        // These lists and maps are static and would otherwise carry one test's folders into the
        // next.
        ImportListView.albums = new ArrayList();
        ImportListView.rescannedAlbums = new ArrayList();
        ImportState.folderPhotos = new AlbumMap();
        ImportState.thumbIndex = new ThumbIndex();
        ImportState.selectedPhotos.clear();
        AppConfig.pendingActivities.clear();
        // Without the state file, the first folder list scans the media store instead of restoring
        // a list.
        new File(AppConfig.cacheDirectory + ImportState.stateFile).delete();
        camera = Environment.getExternalStorageDirectory() + "/sdcard/DCIM/Camera/";
    }

    /** Writes a JPEG on the phone and lists it in the media store, as the newest image. */
    static String phonePhoto(String path, int width, int height) throws Exception {
        TestSupport.writeJpeg(path, width, height, Color.RED);
        // Any path not ending in .png is listed as JPEG. The row goes last, so it counts as the
        // newest image.
        FakeMedia.rows.add(new String[] {path, path.endsWith(".png") ? "image/png" : "image/jpeg"});
        return path;
    }

    static String started(Activity activity) {
        // Takes the next started intent off the shadow's queue, so two calls read two different
        // starts. If nothing was started, the chained call throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper while the app's threads work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Thirty seconds of wall-clock time, because the app's background threads run in real
        // time.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs queued main-thread work before each check, so results posted by background
            // threads reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Gives the worker threads time between looper passes.
            Thread.sleep(50);
        }
    }

    static boolean shows(ImageView view) {
        // A drawable of another type, or a BitmapDrawable without a bitmap, does not count as
        // shown.
        return view.getVisibility() == View.VISIBLE && view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    static View row(AdapterView<?> list, int position) {
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the folder list and waits until the first row shows its thumbnail. */
    static ActivityController<ImportListView> openList() throws InterruptedException {
        // setup runs create, start and resume, so the list is already loading when the wait
        // begins.
        ActivityController<ImportListView> controller = Robolectric.buildActivity(ImportListView.class).setup();
        ImportListView list = controller.get();
        // Waits for the first row's thumbnail, not just the row, so at least one thumbnail is
        // indexed when the test goes on.
        waitFor(() -> list.listView.getChildCount() > 0
                && shows((ImageView) row(list.listView, 0).findViewById(R.id.iv_listimage)));
        return controller;
    }

    /** Opens the grid as the tap on the folder's row starts it, and waits for every thumbnail. */
    static ImportGridView openGrid(Intent intent) throws InterruptedException {
        return openGridController(intent).get();
    }

    static ActivityController<ImportGridView> openGridController(Intent intent) throws InterruptedException {
        ActivityController<ImportGridView> controller = Robolectric.buildActivity(ImportGridView.class, intent).setup();
        ImportGridView grid = controller.get();
        // fileNames stays null until the folder is loaded. After that the grid must have one cell
        // per file, and every cell must show its thumbnail.
        waitFor(() -> grid.fileNames != null && grid.gridView.getChildCount() == grid.fileNames.length
                && allThumbsShown(grid));
        return controller;
    }

    static boolean allThumbsShown(ImportGridView grid) {
        return IntStream.range(0, grid.gridView.getChildCount()).allMatch(
                i -> shows((ImageView) grid.gridView.getChildAt(i).findViewById(R.id.iv_content)));
    }

    /** Folder list, tap on the first folder, its grid. */
    static ImportGridView openCameraGrid() throws InterruptedException {
        ImportListView list = openList().get();
        // In the tests that use this, the camera folder is the first row. The click finishes the
        // list, and the grid is built from the intent it started.
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        return openGrid(shadowOf(list).getNextStartedActivity());
    }

    static void tap(ImportGridView grid, int position) {
        // The position also serves as the item id.
        grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, position);
    }

    @Test
    public void importScreenListsThePhoneFoldersAndReopensFromTheSavedState() throws Exception {
        TestSupport.saveProfile("豆豆", "20240101", "male");
        phonePhoto(camera + "a.jpg", 640, 480);
        phonePhoto(camera + "b.jpg", 640, 480);
        String screenshot = phonePhoto(Environment.getExternalStorageDirectory()
                + "/sdcard/Pictures/Screenshots/s.png", 320, 480);
        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        // With an empty album the tip is visible, and both import entry points must start the
        // folder list.
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_null_tip).getVisibility());
        album.findViewById(R.id.main_thumb_import).performClick();
        // started takes each intent off the queue, so this check and the next each see their own
        // click.
        assertEquals(ImportListView.class.getName(), started(album));
        album.findViewById(R.id.btn_baby_growth_import).performClick();
        assertEquals(ImportListView.class.getName(), started(album));

        ActivityController<ImportListView> controller = openList();
        ImportListView list = controller.get();
        // Two folders: Camera with a.jpg and b.jpg, and Screenshots with s.png.
        assertEquals(2, list.listView.getCount());
        View first = row(list.listView, 0);
        assertEquals("Camera", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(2)", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        View second = row(list.listView, 1);
        assertEquals("Screenshots", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(1)", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());
        // Also waits for every indexed thumbnail file, so the index saved below names only files
        // that exist.
        waitFor(() -> shows((ImageView) second.findViewById(R.id.iv_listimage))
                && ImportState.thumbIndex.thumbPaths.values().stream().allMatch(p -> new File("" + p).isFile()));

        // Pausing saves the state, and the wait allows for the save finishing on another thread.
        controller.pause();
        waitFor(() -> ImportStorage.readAlbumList() != null);
        // Clears the in-memory list and index, so the reopened screen can only show them by
        // reading the saved state.
        ImportListView.albums = new ArrayList();
        ImportState.thumbIndex = new ThumbIndex();
        ImportListView again = Robolectric.buildActivity(ImportListView.class).setup().get();
        // Checked right after setup, with no wait, so the rows have to come from the state file
        // and not from a new scan.
        assertEquals(2, again.listView.getAdapter().getCount());
        assertEquals("Camera", ((FolderItem) ImportListView.albums.get(0)).coverPath);
        assertTrue(new File("" + ImportState.thumbIndex.thumbPaths.get(screenshot)).isFile());
    }

    @Test
    public void backFromTheFolderListClosesIt() throws Exception {
        phonePhoto(camera + "a.jpg", 640, 480);
        ImportListView list = openList().get();
        // The back key alone finishes the list.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());

        ImportListView other = openList().get();
        other.findViewById(R.id.folders_back).performClick();
        assertTrue(other.isFinishing());
        // The back button finishes the list without starting another screen.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void tappingAFolderShowsItsPhotosAndReusesTheCachedThumbnails() throws Exception {
        phonePhoto(camera + "a.jpg", 640, 480);
        phonePhoto(camera + "b.jpg", 480, 640);
        phonePhoto(camera + "c.jpg", 640, 480);
        ImportListView list = openList().get();
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        // The tap finishes the list and passes the folder's index under floderNo and its path
        // under mPath.
        assertTrue(list.isFinishing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ImportGridView.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("floderNo", -1));
        assertEquals(new File(camera).getPath(), intent.getStringExtra("mPath"));

        ImportGridView grid = openGrid(intent);
        assertEquals(3, grid.gridView.getCount());
        // pList holds the cached thumbnail paths for this folder in grid order. Entry 2 may still
        // be null while thumbnails are being made.
        String[] cached = ((PhotoList) ImportState.folderPhotos.map.get(grid.albumPath)).pList;
        waitFor(() -> cached[2] != null && new File(cached[2]).isFile());
        // Overwrites the cached thumbnail with a 50x50 image. The source photo is 640 wide, so a
        // 50-wide bitmap below shows that the reopened grid reused the cache.
        TestSupport.writeJpeg(cached[2], 50, 50, Color.GREEN);

        ImportGridView again = openGrid(intent);
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.gridView.getChildAt(2)
                .findViewById(R.id.iv_content)).getDrawable()).getBitmap();
        assertEquals(50, shown.getWidth());
    }

    @Test
    public void tappingPhotosSelectsAndUnselectsThem() throws Exception {
        String a = phonePhoto(camera + "a.jpg", 640, 480);
        phonePhoto(camera + "b.jpg", 640, 480);
        ImportGridView grid = openCameraGrid();
        // Position 1 is a.jpg: b.jpg was listed later, so it is newer and comes first.
        View tick = grid.gridView.getChildAt(1).findViewById(R.id.iv_selected);
        assertEquals(View.GONE, tick.getVisibility());

        tap(grid, 1);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertTrue(ImportState.selectedPhotos.containsKey(a));
        tap(grid, 1);
        assertEquals(View.GONE, tick.getVisibility());
        // The second tap removes the entry, which leaves the selection empty.
        assertTrue(ImportState.selectedPhotos.isEmpty());
    }

    @Test
    public void aResumedGridKeepsItsLoadedCells() throws Exception {
        phonePhoto(camera + "a.jpg", 640, 480);
        phonePhoto(camera + "b.jpg", 640, 480);
        ImportListView list = openList().get();
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        ActivityController<ImportGridView> controller = openGridController(shadowOf(list).getNextStartedActivity());
        ImportGridView grid = controller.get();
        ListAdapter adapter = grid.gridView.getAdapter();

        // A pause and resume must not load the folder again and swap in a new adapter; the
        // one-second wait gives such a load time to happen.
        controller.pause().resume();
        long settled = System.currentTimeMillis() + 1000; // time enough for a second folder load
        waitFor(() -> System.currentTimeMillis() > settled);
        assertSame(adapter, grid.gridView.getAdapter());
    }

    @Test
    public void importCopiesTheSelectedPhotosAndTheAlbumShowsTheirMonth() throws Exception {
        TestSupport.saveProfile("豆豆", "20240101", "female");
        // Gets an EXIF time, while b.jpg has none.
        String a = phonePhoto(camera + "a.jpg", 1600, 1200);
        ExifInterface exif = new ExifInterface(a);
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:03:15 10:20:30");
        exif.saveAttributes();
        phonePhoto(camera + "b.jpg", 640, 480);
        ImportGridView grid = openCameraGrid();
        // Position 0 is b.jpg and position 1 is a.jpg, so both are selected.
        tap(grid, 0);
        tap(grid, 1);

        grid.findViewById(R.id.import_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idles once so the dialog's start text and the total of 2 are laid out before the
        // importer ends.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("开始导入") && texts.contains("2"));
        // The grid finishes when the import ends, and by then the dialog is dismissed.
        waitFor(grid::isFinishing);
        assertFalse(dialog.isShowing());
        texts = texts(dialog.getWindow().getDecorView(), new ArrayList<>()); // the bar ends at 2 of 2
        // indexOfSubList finds the running message directly followed by the count, starting at the
        // second text.
        assertEquals(1, Collections.indexOfSubList(texts, Arrays.asList("正在导入", "2")));
        assertTrue(ImportState.selectedPhotos.isEmpty());

        String name = FileNames.encode(a) + ".jpg";
        // Only a.jpg falls on its EXIF day. Its row keeps the encoded file name as the title and
        // the EXIF time as the time.
        Photo[] rows = new PhotoDatabase(TestSupport.context(), "album").getPhotosBetween("20240315", "20240316");
        assertEquals(1, rows.length);
        assertEquals(name, rows[0].getTitle());
        assertEquals("10:20:30", rows[0].getTime());
        assertTrue(new File(AppPaths.photosDir + name).isFile());
        assertTrue(new File(AppPaths.photosSmallDir + name).isFile());
        // Two rows in all, one for each selected photo.
        assertEquals(2, new PhotoDatabase(TestSupport.context(), "album").getPhotosSince("0").length);

        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        assertEquals(View.GONE, album.findViewById(R.id.album_null_tip).getVisibility());
        // The last entry of the album list is the month holding a.jpg: it starts on the first of
        // that month and has one photo.
        Baby march = (Baby) BabyAlbumActivity.albumList.get(BabyAlbumActivity.albumList.size() - 1);
        assertEquals("20240301", march.getStartDate());
        assertEquals(1, march.getPhotoCount());
    }

    @Test
    public void cancelStopsTheImportAndCancelButtonGoesBackToTheFolders() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Eight 2000x1500 photos, so the copy runs long enough for the cancel to land before
            // it ends.
            phonePhoto(camera + i + ".jpg", 2000, 1500);
        }
        ImportGridView grid = openCameraGrid();
        for (String path : grid.fileNames) {
            ImportState.selectedPhotos.put(path, null);
        }
        grid.findViewById(R.id.import_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels. After idling, both the grid's flag and the dialog must be
        // off.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(grid.dialogShowing || dialog.isShowing());
        waitFor(grid::isFinishing);
        Photo[] imported = new PhotoDatabase(TestSupport.context(), "album").getPhotosSince("0");
        // Some photos may already be in, but not all eight, and each imported photo must also have
        // its small copy.
        assertTrue(imported.length < 8);
        for (Photo photo : imported) {
            assertTrue(new File(AppPaths.photosSmallDir + photo.getTitle()).isFile());
        }

        ImportGridView other = openCameraGrid();
        // A leftover selection, which the cancel button must clear.
        ImportState.selectedPhotos.put(other.fileNames[0], null);
        other.findViewById(R.id.cancelbtn).performClick();
        assertTrue(other.isFinishing());
        assertEquals(ImportListView.class.getName(), started(other));
        assertTrue(ImportState.selectedPhotos.isEmpty());
        // The cancel button leaves a saved state behind, and the reopened list shows the single
        // camera folder.
        assertTrue(ImportStorage.readAlbumList() != null);
        ImportListView folders = Robolectric.buildActivity(ImportListView.class).setup().get();
        assertEquals(1, folders.listView.getAdapter().getCount());
    }

    static List<String> texts(View view, List<String> into) {
        // Walks depth-first in child order, so the texts come back in layout order.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
