/*
 * Checks the rules under the import screens by calling them directly instead of walking through
 * every screen. It covers how media-store rows become folders, how the saved state file is
 * written, read back, refreshed or thrown away, how the importer skips photos already in the album
 * and sizes its copies, and how the progress dialog keeps early values. Each test starts from
 * ImportTest.reset and then fills ImportTest.FakeMedia or the disk before it opens a screen or
 * calls the code. waitFor pumps the main looper until work on background threads shows up.
 */
package com.lannolia.babyalbum.impt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannolia.babyalbum.LoadingDialog;
import com.lannolia.babyalbum.ProgressInfoDialog;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.FileNames;
import com.lannolia.babyalbum.image.MediaUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.lannolia.babyalbum.impt.ImportTest.camera;
import static com.lannolia.babyalbum.impt.ImportTest.phonePhoto;
import static com.lannolia.babyalbum.impt.ImportTest.row;
import static com.lannolia.babyalbum.impt.ImportTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the import jobs rest on: folder grouping, the saved state, duplicates, copy sizes. */
@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {

    @Before
    public void setUp() {
        // Uses ImportTest's reset, which also sets the camera path that the static imports read.
        // Without it, the statics and the state file left by another test would leak into the
        // lists and counts here.
        ImportTest.reset();
    }

    @Test
    public void scanGroupsImagesByFolderNewestFirst() {
        String sdcard = Environment.getExternalStorageDirectory() + "/sdcard";
        // FakeMedia gives row i the date_added 1000 + i, so a later row counts as newer. The test
        // expects these results: b.jpg is kept though its MIME type is null. The GIF, the video,
        // the .thumbnails file and the file under babyalbum/photos give no entry. Of the two
        // Download rows, only the /mnt one makes a folder.
        String[][] rows = {{camera + "a.jpg", "image/jpeg"}, {sdcard + "/Pictures/p.png", "image/png"},
            {camera + "b.jpg", null}, {sdcard + "/Pictures/q.gif", "image/gif"},
            {sdcard + "/Movies/m.mp4", "video/mp4"}, {sdcard + "/DCIM/.thumbnails/t.jpg", "image/jpeg"},
            {sdcard + "/babyalbum/photos/x.jpg", "image/jpeg"}, {sdcard + "/Download/d.jpg", "image/jpeg"},
            {"/mnt" + sdcard + "/Download/d.jpg", "image/jpeg"}};
        ImportTest.FakeMedia.rows.addAll(Arrays.asList(rows));

        List folders = MediaUtil.queryImagePaths(TestSupport.context().getContentResolver());

        // Three folders, in this order: Camera, Pictures and the /mnt Download folder.
        assertEquals(3, folders.size());
        FolderItem cameraFolder = (FolderItem) folders.get(0);
        assertEquals(new File(camera).getPath(), cameraFolder.folderPath);
        // Here coverPath holds the folder's last path part, not an image path.
        assertEquals("Camera", cameraFolder.coverPath);
        assertEquals(2, cameraFolder.count);
        // b.jpg (date_added 1002) comes before a.jpg (1000), and the newest image also becomes
        // filePath.
        assertEquals(Arrays.asList(camera + "b.jpg", camera + "a.jpg"), cameraFolder.iList);
        assertEquals(camera + "b.jpg", cameraFolder.filePath);
        // Pictures keeps only the PNG; q.gif gives no entry.
        assertEquals(Arrays.asList(sdcard + "/Pictures/p.png"), ((FolderItem) folders.get(1)).iList);
        assertEquals("/mnt" + sdcard + "/Download", ((FolderItem) folders.get(2)).folderPath);
    }

    @Test
    public void savedStateRestoresTheListAndRefreshesAChangedFolder() throws Exception {
        phonePhoto(camera + "a.jpg", 640, 480);
        String newest = phonePhoto(camera + "b.jpg", 640, 480);
        ImportTest.openList();
        // The "" + turns a missing map entry into the string "null", which is not a file. So the
        // wait goes on until the newest photo's thumbnail file exists.
        waitFor(() -> new File("" + ImportState.thumbIndex.thumbPaths.get(newest)).isFile());
        ImportStorage.saveState();
        // Empties the in-memory list, so the list opened below has to be built from what was
        // saved.
        ImportListView.albums = new ArrayList();

        assertEquals(Arrays.asList(camera + "b.jpg", camera + "a.jpg"), ((FolderItem) ImportStorage.readAlbumList().get(0)).iList);
        assertEquals(ImportState.thumbIndex.thumbPaths, ImportStorage.readThumbIndex().thumbPaths);
        assertEquals(ImportState.folderPhotos.map.keySet(), ImportStorage.readAlbumMap().map.keySet());

        // Photos saved into the folder since, one with an upper-case ending, beside a partial
        // download: the media store has not listed them yet.
        TestSupport.writeJpeg(camera + "c.jpg", 64, 48, Color.RED);
        TestSupport.writeJpeg(camera + "D.JPG", 64, 48, Color.RED);
        TestSupport.writeJpeg(camera + "e.jpg.part", 64, 48, Color.RED);
        // Moves the folder's modified time one minute later, so the folder looks changed since the
        // state was saved and the reopened list has to rescan it.
        new File(camera).setLastModified(new File(camera).lastModified() + 60000);
        ImportListView list = Robolectric.buildActivity(ImportListView.class).setup().get();
        // The count goes from 2 to 4: c.jpg and D.JPG are added, and e.jpg.part is not.
        waitFor(() -> "(4)".equals(((TextView) row(list.listView, 0).findViewById(R.id.tv_num)).getText().toString()));
        assertTrue(((FolderItem) ImportListView.albums.get(0)).iList.contains(camera + "D.JPG"));

        // Overwrites the state file with bytes that do not parse. The next open is expected to
        // show the loading dialog, delete the file and rebuild the list from the media store,
        // which gives one Camera row here.
        try (FileOutputStream out = new FileOutputStream(AppConfig.cacheDirectory + ImportState.stateFile)) {
            out.write("not a state".getBytes());
        }
        ImportListView.albums = new ArrayList();
        ImportListView reopened = Robolectric.buildActivity(ImportListView.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(new File(AppConfig.cacheDirectory + ImportState.stateFile).exists());
        waitFor(() -> !loading.isShowing() && reopened.listView.getChildCount() == 1);
    }

    @Test
    public void aPhoneWithoutImagesToastsAndTheReopenedListDoesNotHang() throws Exception {
        // FakeMedia has no rows, so the scan finds nothing. The first loading dialog must close
        // and one toast must appear.
        Robolectric.buildActivity(ImportListView.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> !first.isShowing());
        assertEquals("未找到图片文件", ShadowToast.getTextOfLatestToast());
        // Saves the empty result, so the second open starts from a state with no folders.
        ImportStorage.saveState();

        Robolectric.buildActivity(ImportListView.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A new loading dialog must also close rather than wait on an empty saved list. The second
        // toast shows that the empty case was reached again.
        assertTrue(loading != first);
        waitFor(() -> !loading.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void importerSkipsImportedPhotosAndCopiesWithinBounds() throws Exception {
        // 2600x1300 with an EXIF time, so it is expected to be scaled down and dated from EXIF.
        String big = phonePhoto(camera + "big.jpg", 2600, 1300);
        ExifInterface exif = new ExifInterface(big);
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2023:12:31 23:59:58");
        exif.saveAttributes();
        String small = phonePhoto(camera + "small.jpg", 300, 200);
        // small.jpg has no EXIF time, so its row is expected to take its date and time from this
        // modified time, formatted in the default time zone.
        long modified = 1700000000000L;
        new File(small).setLastModified(modified);
        String known = phonePhoto(camera + "known.jpg", 640, 480);
        // Puts known.jpg's encoded name into the album database first, so the importer finds it
        // already imported.
        TestSupport.addPhoto(FileNames.encode(known) + ".jpg", "20230101", "08:00:00");
        for (String path : new String[] {big, small, known}) {
            // The importer takes its work from this static map; only the keys are set here.
            ImportState.selectedPhotos.put(path, null);
        }
        ImportGridView grid = Robolectric.buildActivity(ImportGridView.class, new Intent()).create().get();
        // Marks the progress dialog as open, because the importer is run directly here and not
        // from the import button.
        grid.dialogShowing = true;
        List<Integer> progress = new ArrayList<>();
        // Records each message's what on the main looper, in the order they arrive.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                progress.add(msg.what);
            }
        };

        // run is called on the test thread, so it finishes before the looper is idled and the
        // queued messages are delivered.
        new PhotoImporter(grid, handler).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Two messages for the three selected photos: what 1, then what 2.
        assertEquals(Arrays.asList(1, 2), progress);
        assertTrue(grid.isFinishing());
        // The 2600-wide photo is expected at 650 wide in photosDir and 325 wide in photosSmallDir.
        // The 300-wide photo is not enlarged in either folder.
        assertEquals(650, width(AppPaths.photosDir + FileNames.encode(big) + ".jpg"));
        assertEquals(325, width(AppPaths.photosSmallDir + FileNames.encode(big) + ".jpg"));
        assertEquals(300, width(AppPaths.photosDir + FileNames.encode(small) + ".jpg"));
        assertEquals(300, width(AppPaths.photosSmallDir + FileNames.encode(small) + ".jpg"));
        // 64 wide, not the 640 of its phone source: the file of the photo that was already in the
        // album is left as it was.
        assertEquals(64, width(AppPaths.photosDir + FileNames.encode(known) + ".jpg"));
        PhotoDatabase database = new PhotoDatabase(TestSupport.context(), "album");
        // Dates are compared as strings, and this range holds the day of big.jpg's EXIF time.
        Photo[] bigRow = database.getPhotosBetween("20231231", "20240101");
        assertEquals("23:59:58", bigRow[0].getTime());
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(modified));
        // "~" sorts after every digit, so the range from day to day + "~" takes in every row of
        // that day.
        Photo[] smallRow = database.getPhotosBetween(day, day + "~");
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(modified)), smallRow[0].getTime());
        // Three rows: big, small and the row added beforehand, with no second row for known.jpg.
        assertEquals(3, database.getPhotosSince("0").length);
    }

    @Test
    public void progressDialogKeepsValuesSetBeforeShowingAndShowsItsMessageWithoutABar() {
        ImportGridView grid = Robolectric.buildActivity(ImportGridView.class, new Intent()).create().get();
        ProgressInfoDialog bar = new ProgressInfoDialog(grid);
        // Mode, max and progress are set before show builds the views, yet the bar must still show
        // 3 of 10.
        bar.setMode(1);
        bar.setMax(10);
        bar.setProgress(3);
        bar.show();
        // The bar is the second child of the first child of the first child under the dialog's
        // custom panel.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) bar.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        assertEquals(3, ((ProgressBar) column.getChildAt(1)).getProgress());

        ProgressInfoDialog plain = new ProgressInfoDialog(grid);
        plain.show();
        // A dialog shown without setMode has no bar; setting its progress must not fail, and its
        // message goes to android.R.id.message.
        plain.setProgress(2);
        plain.setMessage("正在导入");
        assertEquals("正在导入", ((TextView) plain.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Reads only the image header, so no pixels are decoded; outWidth is -1 if the file is missing
     * or cannot be decoded.
     */
    private static int width(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }
}
