/*
 * Exercises the album home screen end to end under Robolectric. Each test wipes storage, the
 * database and the static menu flag through prepare, then seeds a profile and photos with
 * TestSupport. It opens the activity through open and inspects views, started intents and written
 * files. Results from the gallery, the cropper and the camera are fed back with receiveResult in
 * the order the activity requests them. assertMenu, panelItem and waitForJpeg drive the scroll
 * animation, the separate options panel window and writes made on another thread.
 */
package com.lannolia.babyalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ProfileStore;
import com.lannolia.babyalbum.impt.ImportListView;
import com.lannolia.babyalbum.pintu.ActivityPintu;
import com.lannolia.babyalbum.slidemenu.MenuHorizontalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The album screen: header, month cells, slide menu, cover and camera. */
@RunWith(RobolectricTestRunner.class)
public class BabyAlbumActivityTest {
    /**
     * Action of the crop request; addCropper registers a handler for it with an image type.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    /**
     * Kept so a test can pause and resume the same activity around a delivered result.
     */
    private ActivityController<BabyAlbumActivity> controller;
    private BabyAlbumActivity activity;

    @Before
    public void setUp() {
        prepare();
    }

    /** Mounted storage, no album files or rows, a closed menu; missing files decode to null. */
    static void prepare() {
        TestSupport.mountStorage();
        // Rows left by an earlier test would add month cells, so the album database is dropped
        // first.
        TestSupport.context().deleteDatabase("album");
        // Removes photo, cover and profile files written by earlier tests.
        deleteTree(new File(AppPaths.rootDir));
        // The flag is static and outlives each activity, so it is reset by hand.
        MenuHorizontalScrollView.menuOpen = false;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Makes MediaScanner answer calls made to the media store authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void openShowsNamesAvatarAgeAndCover() throws Exception {
        // Birth is set two months and ten days before today, and the age label must show the
        // two-month text.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.MONTH, -2);
        birth.add(Calendar.DATE, -10);
        Album profile = TestSupport.saveProfile("豆豆", ymd(birth), "male");
        // The avatar file is written first and the profile is saved again, so the stored avatar
        // path points at a real 60 by 60 image.
        profile.setAvatarPath(TestSupport.writeJpeg(AppPaths.profileFile, 60, 60, Color.GREEN).getPath());
        ProfileStore.saveProfile(TestSupport.context(), profile);
        // A red cover file must end up as the photo area's background.
        TestSupport.writeJpeg(AppPaths.coverFile, 320, 180, Color.RED);

        open();

        assertEquals("豆豆的资料", text(R.id.txt_menu_topbar_title));
        ImageView avatar = activity.findViewById(R.id.avatar_imageview1);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertNotNull(((BitmapDrawable) avatar.getDrawable()).getBitmap());
        assertEquals("豆豆的相册", text(R.id.album_title_label));
        assertEquals("豆豆两个月啦", text(R.id.time_label));
        assertRed(((BitmapDrawable) activity.findViewById(R.id.photo_area).getBackground()).getBitmap());
    }

    @Test
    public void monthCellsShowNewestFirstWithCountAndCover() throws Exception {
        // Birth is on 5 January. The birth photo falls in the first month, both March photos fall
        // in the month from 5 March, and February has none. The grid therefore has two cells,
        // newest first.
        TestSupport.saveProfile("豆豆", "20240105", "female");
        TestSupport.addPhoto("born.jpg", "20240105", "09:00:00");
        TestSupport.addPhoto("first.jpg", "20240305", "08:00:00");
        TestSupport.addPhoto("chosen.jpg", "20240306", "08:00:00");
        // Only the chosen photo gets a file, so a red cover in the cell proves it was picked over
        // the first photo of the month.
        TestSupport.writeJpeg(AppPaths.photosDir + "chosen.jpg", 64, 48, Color.RED);
        PhotoDatabase db = new PhotoDatabase(TestSupport.context(), "album");
        // Marks the single 6 March photo as the month's cover.
        db.setCover(db.getPhotosBetween("20240306", "20240307")[0].getOrder());

        open();

        assertEquals(View.GONE, activity.findViewById(R.id.album_null_tip).getVisibility());
        GridView grid = activity.findViewById(R.id.album_grid_view);
        assertEquals(2, grid.getChildCount());
        assertCell(grid.getChildAt(0), "两个月", "2张照片");
        assertCell(grid.getChildAt(1), "出生", "1张照片");
        ImageView cover = grid.getChildAt(0).findViewById(R.id.album_cover);
        // The cell cover is a layer drawable whose second layer holds the photo bitmap.
        assertRed(((BitmapDrawable) ((LayerDrawable) cover.getDrawable()).getDrawable(1)).getBitmap());
    }

    @Test
    public void slideMenuTogglesAndEachButtonOpensItsScreen() {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        open();
        View step = activity.findViewById(R.id.album_step_menu);
        // The step button toggles the menu. MENU opens it, and BACK closes it without finishing
        // while it is open.
        step.performClick();
        assertMenu(true);
        step.performClick();
        assertMenu(false);
        key(KeyEvent.KEYCODE_MENU);
        assertMenu(true);
        key(KeyEvent.KEYCODE_BACK);
        assertMenu(false);
        assertFalse(activity.isFinishing());

        // buttons and screens are parallel arrays of equal length, and a null screen means the
        // button must start no activity.
        int[] buttons = { R.id.btn_pintu, R.id.btn_timescroll, R.id.btn_baby_info_set,
                R.id.btn_baby_growth_import, R.id.btn_help, R.id.btn_help_feedback, R.id.btn_about };
        Class<?>[] screens = { ActivityPintu.class, TimeScrollActivity.class, StartUpActivity.class,
                ImportListView.class, HelpActivity.class, null, AboutActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            // The buttons live in the menu, so the menu is opened before every click and must be
            // closed again afterwards.
            step.performClick();
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(started); // the feedback stand-in only logs
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
            assertMenu(false);
        }
        // With the menu closed, BACK finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTipImportOpensImportAndLeavesMenuClosed() {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        open();
        // With no photos, the empty tip replaces the grid area.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_null_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.album_grid_area).getVisibility());

        activity.findViewById(R.id.main_thumb_import).performClick();

        assertEquals(ImportListView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertMenu(false);
    }

    @Test
    public void coverMenuLeadsThroughGalleryAndCropToNewCover() throws Exception {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        // Registers a cropper so the CROP query resolves; its component is later compared with the
        // crop intent's target.
        ComponentName cropper = addCropper("crop.one");
        open();

        // Tapping the photo area opens the options panel, a window of its own that panelItem
        // searches.
        activity.findViewById(R.id.photo_area).performClick();
        panelItem("豆豆的成长时光").performClick();
        assertEquals(TimeScrollActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        open(); // Robolectric shows the old-style options panel once per activity
        activity.findViewById(R.id.photo_area).performClick();
        panelItem("更换封面照片").performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("从手机相册中选择", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("拍一张", menu.getListView().getAdapter().getItem(1).toString());
        // Chooses the first entry, the gallery path.
        shadowOf(menu).clickOnItem(0);

        // The picker comes wrapped in a chooser, so its GET_CONTENT action sits in the
        // EXTRA_INTENT extra; request code 1 marks it.
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Delivers a picked media URI as the gallery result, after which the activity starts the
        // cropper with request code 2.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(cropper, crop.intent.getComponent());
        assertEquals(chosen, crop.intent.getData());
        // The requested crop height must match the photo area's layout height.
        assertEquals(activity.findViewById(R.id.photo_area).getLayoutParams().height,
                crop.intent.getIntExtra("outputY", 0));
        Bitmap cut = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        // The cropped image comes back as a bitmap in the data extra, not as a file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cut));

        // The cut is saved to the cover file and set as the background right away. The blurred
        // copy is written by another thread, hence waitForJpeg.
        assertRed(BitmapFactory.decodeFile(AppPaths.coverFile));
        assertRed(((BitmapDrawable) activity.findViewById(R.id.photo_area).getBackground()).getBitmap());
        assertRed(waitForJpeg(AppPaths.coverBlurFile));
    }

    @Test
    public void cameraPhotoIsSavedSmallCopiedAndListed() throws Exception {
        // Born ten days ago, so a photo taken today lands in the birth cell.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DATE, -10);
        TestSupport.saveProfile("豆豆", ymd(birth), "male");
        open();

        activity.findViewById(R.id.album_add_image).performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(3, camera.requestCode);
        // The activity chooses the file name before starting the camera, and EXTRA_OUTPUT must
        // point at that file in the photos folder.
        String name = activity.currentFileName;
        assertEquals(Uri.fromFile(new File(AppPaths.photosDir + name)),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Plays the camera's part by writing a 2000 by 1500 image where the camera was told to
        // save.
        TestSupport.writeJpeg(AppPaths.photosDir + name, 2000, 1500, Color.RED);
        // The result arrives between pause and resume, the order Android uses when an activity
        // returns from another one.
        controller.pause();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        controller.resume();
        // Runs work the result handling posted to the main looper before files and rows are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The 2000 px long side must shrink to at most 1200 for the photo and at most 400 for the
        // small copy.
        assertTrue(longSide(AppPaths.photosDir + name) <= 1200);
        assertTrue(longSide(AppPaths.photosSmallDir + name) <= 400);
        Photo[] rows = new PhotoDatabase(TestSupport.context(), "album").getPhotosSince("0");
        assertEquals(1, rows.length);
        assertEquals(name, rows[0].getTitle());
        assertEquals(ymd(Calendar.getInstance()), rows[0].getDate());
        assertTrue(rows[0].getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, activity.findViewById(R.id.album_null_tip).getVisibility());
        GridView grid = activity.findViewById(R.id.album_grid_view);
        assertCell(grid.getChildAt(0), "出生", "1张照片");
    }

    @Test
    public void tappingMonthCellOpensItsPhotoGrid() throws Exception {
        TestSupport.saveProfile("豆豆", "20240105", "male");
        TestSupport.addPhoto("feb.jpg", "20240210", "12:00:00");
        open();

        GridView grid = activity.findViewById(R.id.album_grid_view);
        // Born 5 January with one photo on 10 February, the only cell is the month from 5 February
        // to 5 March, and its dates are passed as extras.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturesGridView.class.getName(), started.getComponent().getClassName());
        assertEquals("20240205", started.getStringExtra("startDate"));
        assertEquals("20240305", started.getStringExtra("endDate"));
        assertEquals("满月", started.getStringExtra("month"));
    }

    private void open() {
        // setup runs create, start and resume and makes the window visible; idling then runs the
        // tasks the activity posted while starting.
        controller = Robolectric.buildActivity(BabyAlbumActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void key(int code) {
        // Sends both a down and an up event, as a real key press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Open: the flag is set and, once the scroll has been drawn, the page has slid right. */
    private void assertMenu(boolean open) {
        View decor = activity.getWindow().getDecorView();
        // An offscreen canvas the size of the window, so drawing can advance the scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifty frames of 20 ms give one second of simulated time; a smooth scroll only moves
        // forward when the view is drawn.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
        assertEquals(open, MenuHorizontalScrollView.menuOpen);
        // A scroll offset of zero means the menu is shown, and any other offset means the page
        // covers it.
        assertEquals(open, activity.findViewById(R.id.menu_horizontal_ScrollView).getScrollX() == 0);
    }

    /** An item of the options panel, which is a window of its own. */
    private View panelItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is taken as the last window in the window manager's list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View found = find(windows.get(windows.size() - 1), title);
        assertNotNull(title, found);
        return found;
    }

    private static View find(View view, String text) {
        // Searches depth first and returns the first text view whose whole text equals the title,
        // or null if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Registers an image cropper app that answers the CROP action. */
    static ComponentName addCropper(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Crop";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(TestSupport.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(CROP).setType("image/*"), info);
        return new ComponentName(pkg, pkg + ".Crop");
    }

    static void assertCell(View cell, String title, String count) {
        assertEquals(title, ((TextView) cell.findViewById(R.id.album_title)).getText().toString());
        assertEquals(count, ((TextView) cell.findViewById(R.id.album_count)).getText().toString());
    }

    static void assertRed(Bitmap bitmap) {
        // Only the centre pixel is tested, with loose bounds so JPEG colour loss still passes; the
        // hex value becomes the failure message.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    /** Waits up to 10 s for a thread to finish writing a JPEG: it ends with the EOI marker. */
    private static Bitmap waitForJpeg(String path) throws Exception {
        for (int i = 0; i < 200; i++) {
            File file = new File(path);
            // A missing or tiny file reads as two zero bytes, which never match the end marker, so
            // the loop keeps waiting.
            byte[] bytes = file.length() > 2 ? Files.readAllBytes(file.toPath()) : new byte[] { 0, 0 };
            if (bytes[bytes.length - 2] == (byte) 0xff && bytes[bytes.length - 1] == (byte) 0xd9) {
                break;
            }
            Thread.sleep(50);
        }
        // After a timeout the file is decoded anyway; an unreadable file gives null, and the
        // caller's assertion then fails.
        return BitmapFactory.decodeFile(path);
    }

    private static int longSide(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header size, not the pixels; outWidth stays non-positive if the file
        // cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertTrue(path, options.outWidth > 0);
        return Math.max(options.outWidth, options.outHeight);
    }

    static String ymd(Calendar day) {
        // Eight digits, as in the dates the tests store, for example 20240105.
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }

    /** The phone's media scanner, which Android (target below 30) asks about a camera's file:// output. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method with the argument path turned into a file URI under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining provider operations do nothing and return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static void deleteTree(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        // Children are deleted first because a directory can only be deleted once it is empty; a
        // failed delete is ignored.
        file.delete();
    }
}
