/*
 * Each test starts from BabyAlbumActivityTest.prepare and seeds a profile and photos through
 * TestSupport. It then either opens BabyAlbumActivity and idles the main looper, or queries
 * PhotoDatabase directly. Cover editing is driven through the long-press menu and shadow activity
 * results: the camera uses request code 5, the cropper uses request code 2, and cropper apps are
 * registered with addCropper. Leaked file handles are counted by reading the process's
 * /proc/self/fd links, so that check needs a Linux host.
 */
package com.lannolia.babyalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ObjectStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.lannolia.babyalbum.BabyAlbumActivityTest.addCropper;
import static com.lannolia.babyalbum.BabyAlbumActivityTest.assertCell;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the album screen: month windows, age labels, the photo queries, fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

    @org.junit.Before
    public void setUp() {
        BabyAlbumActivityTest.prepare();
    }

    /** Windows start on the birthday's day, also after a short month; an end day opens the next. */
    @Test
    public void monthWindowsKeepTheBirthdayAndAreHalfOpen() throws Exception {
        TestSupport.saveProfile("豆豆", "20130131", "male");
        // The birthday falls on the 31st, so the first window ends on 20130228 because February
        // has no 31st. The next window runs from 20130228 to 20130331, and the third starts on
        // 20130331. This puts 20130227 in 出生, 20130228 and 20130330 in 满月, and 20130331 in 两个月.
        for (String day : new String[] { "20130227", "20130228", "20130330", "20130331" }) {
            TestSupport.addPhoto(day + ".jpg", day, "12:00:00");
        }
        GridView grid = open().findViewById(R.id.album_grid_view);
        // Grid cells run from the latest month back to birth, so index 0 is the newest window.
        assertCell(grid.getChildAt(0), "两个月", "1张照片");
        assertCell(grid.getChildAt(1), "满月", "2张照片");
        assertCell(grid.getChildAt(2), "出生", "1张照片");
        Baby second = (Baby) BabyAlbumActivity.albumList.get(1);
        assertEquals("20130228", second.getStartDate());
        // 20130331 is this window's end, yet that photo is counted in the next cell, which proves
        // the end day is excluded.
        assertEquals("20130331", second.getEndDate());
    }

    @Test
    public void ageLabelsNameBirthFirstMonthsAndChineseNumerals() {
        // Codes are month counts written as strings. 0 and 1 have their own names, 2 uses 两 rather
        // than 二, and 10 to 19 start with 十 with no 一 in front, while 23 becomes 二十三.
        String[] codes = { "0", "1", "2", "3", "10", "11", "20", "23", "100" };
        String[] labels = { "出生", "满月", "两个月", "三个月", "十个月", "十一个月", "二十个月", "二十三个月", "一百个月" };
        for (int i = 0; i < codes.length; i++) {
            assertEquals(labels[i], Baby.ageLabel(codes[i]));
        }
    }

    @Test
    public void photoQueriesCountOrderAndPickTheCover() throws Exception {
        PhotoDatabase db = new PhotoDatabase(TestSupport.context(), "album");
        TestSupport.addPhoto("late.jpg", "20240105", "10:00:00");
        TestSupport.addPhoto("early.jpg", "20240105", "08:00:00");
        TestSupport.addPhoto("last.jpg", "20240204", "23:00:00");
        TestSupport.addPhoto("next.jpg", "20240205", "00:00:00");

        // 20240105 is included and 20240205 is excluded, so the midnight photo on the end day is
        // left out and the count is 3.
        assertEquals(3, db.countPhotosBetween("20240105", "20240205"));
        Photo[] month = db.getPhotosBetween("20240105", "20240205");
        // Photos are ordered by date and then by time, so early.jpg comes before late.jpg even
        // though it was added second.
        assertEquals("early.jpg late.jpg last.jpg",
                month[0].getTitle() + " " + month[1].getTitle() + " " + month[2].getTitle());
        // With no cover set, the earliest photo in the window is the cover.
        assertEquals("early.jpg", db.getCoverFilename("20240105", "20240205"));
        // setCover marks a photo by its order value, and the photo with the newest mark becomes
        // the cover, so each call overrides the one before.
        db.setCover(month[2].getOrder());
        assertEquals("last.jpg", db.getCoverFilename("20240105", "20240205"));
        Thread.sleep(5); // the later mark must be later
        db.setCover(month[1].getOrder());
        assertEquals("late.jpg", db.getCoverFilename("20240105", "20240205"));

        // An empty window gives a zero count, a null cover and an empty array rather than null.
        assertEquals(0, db.countPhotosBetween("20240305", "20240405"));
        assertNull(db.getCoverFilename("20240305", "20240405"));
        assertEquals(0, db.getPhotosBetween("20240305", "20240405").length);
    }

    /** No avatar, an unreadable cover file and no birthday: the album still opens, plainly. */
    @Test
    public void missingAvatarBadCoverAndNoBirthdayFallBack() throws Exception {
        TestSupport.saveProfile("豆豆", "", "male");
        new File(AppPaths.rootDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppPaths.coverFile)) {
            // The cover file holds plain text bytes, which BitmapFactory cannot decode into an
            // image.
            out.write("not a picture".getBytes("UTF-8"));
        }
        BabyAlbumActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.avatar_imageview1).getVisibility());
        Bitmap shown = ((BitmapDrawable) activity.findViewById(R.id.photo_area).getBackground()).getBitmap();
        Bitmap fallback = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.bg_default_cover)).getBitmap();
        // sameAs compares pixels, so the background must match the bundled default cover exactly.
        assertTrue(shown.sameAs(fallback));
        assertEquals("", ((TextView) activity.findViewById(R.id.time_label)).getText().toString());
        // With no photos added, the empty-album tip is visible instead of the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_null_tip).getVisibility());
    }

    /** Once the last photo is deleted (as the photo viewer does), the resumed album shows the tip. */
    @Test
    public void deletingTheLastPhotoBringsBackTheTip() throws Exception {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        TestSupport.addPhoto("only.jpg", "20240210", "12:00:00");
        ActivityController<BabyAlbumActivity> controller = Robolectric.buildActivity(BabyAlbumActivity.class).setup();
        PhotoDatabase db = new PhotoDatabase(TestSupport.context(), "album");
        // The delete bypasses the activity after setup, so the tip can appear only if resume
        // queries the database again.
        db.deletePhoto(db.getPhotosSince("20240105")[0].getOrder());
        controller.pause().resume();

        BabyAlbumActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_null_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.album_grid_area).getVisibility());
    }

    /** Photo from the camera for the cover: no cropper gives a toast, several a chooser. */
    @Test
    public void coverCropNeedsACropperAndOffersAChoice() throws Exception {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        BabyAlbumActivity activity = open();

        Uri temp = Uri.fromFile(new File(AppPaths.coverTempFile));
        IntentForResult camera = takeCoverPhoto(activity);
        // The camera is told to write into the temporary cover file, and that same URI later
        // becomes the crop input.
        assertEquals(temp, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // With no cropper installed, the camera result only shows a toast and starts nothing.
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        addCropper("crop.one");
        ComponentName second = addCropper("crop.two");
        camera = takeCoverPhoto(activity);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对照片进行剪裁", shadowOf(chooser).getTitle().toString());
        // Two registered croppers produce a chooser with two items, and item 1 is crop.two.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(second, crop.intent.getComponent());
        assertEquals(temp, crop.intent.getData());

        Bitmap cut = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra. The saved cover is 32 wide, the crop
        // size rather than the camera's 64, and the temporary file has been removed.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cut));
        assertFalse(new File(AppPaths.coverTempFile).exists());
        assertEquals(32, BitmapFactory.decodeFile(AppPaths.coverFile).getWidth());
    }

    /** Cancelling the cropper chooser leaves a picked picture and drops the camera's temporary file. */
    @Test
    public void cancellingTheCropperChoiceDeletesOnlyTheTemporaryFile() throws Exception {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        BabyAlbumActivity activity = open();
        addCropper("crop.one");
        addCropper("crop.two");
        activity.findViewById(R.id.photo_area).performLongClick();
        // Item 0 of the long-press menu picks the picture from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling after a gallery pick deletes nothing through the content resolver and leaves
        // imageUri null.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
        assertNull(activity.imageUri);

        IntentForResult camera = takeCoverPhoto(activity);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // After a camera shot, cancelling removes the temporary cover file but still deletes no
        // content URI.
        assertFalse(new File(AppPaths.coverTempFile).exists());
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());
    }

    /** Photo decoding and the object files (the collage's saved backgrounds) close what they open. */
    @Test
    public void decodingSavingAndLoadingCloseTheirFiles() throws Exception {
        File photo = TestSupport.writeJpeg(AppPaths.photosDir + "open.jpg", 64, 48, Color.RED);
        File saved = new File(AppPaths.photosDir + "open.ptm");
        ObjectStore store = new ObjectStore();
        // Ten rounds of each operation make any stream left open show up as open handles.
        for (int i = 0; i < 10; i++) {
            MediaUtil.decodeSampledBitmap(photo.getPath(), 400);
        }
        assertEquals(0, openHandles(photo));
        for (int i = 0; i < 10; i++) {
            store.saveObject("[]", saved.getPath());
        }
        assertEquals(0, openHandles(saved));
        for (int i = 0; i < 10; i++) {
            assertEquals("[]", store.loadObject(saved.getPath()));
        }
        assertEquals(0, openHandles(saved));
    }

    /** How many of this process's open file handles point at the file. */
    private static int openHandles(File file) throws Exception {
        // The canonical path is compared because the descriptor links point at resolved targets.
        String path = file.getCanonicalPath();
        int count = 0;
        // On Linux, each open descriptor appears in /proc/self/fd as a symbolic link to the file
        // it has open.
        for (File handle : new File("/proc/self/fd").listFiles()) {
            if (Files.isSymbolicLink(handle.toPath())
                    && path.equals(Files.readSymbolicLink(handle.toPath()).toString())) {
                count++;
            }
        }
        return count;
    }

    /** A long press on the cover, 「拍一张」, and the camera writes the temporary cover file. */
    private static IntentForResult takeCoverPhoto(BabyAlbumActivity activity) throws Exception {
        activity.findViewById(R.id.photo_area).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1);
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 5 marks the camera result that the activity reacts to.
        assertEquals(5, camera.requestCode);
        // The 64x36 JPEG written here is what the crop step and the cancel step later find at the
        // temporary path.
        TestSupport.writeJpeg(AppPaths.coverTempFile, 64, 36, Color.GREEN);
        return camera;
    }

    private static BabyAlbumActivity open() {
        BabyAlbumActivity activity = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup before any view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
