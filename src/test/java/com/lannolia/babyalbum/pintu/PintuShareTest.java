/*
 * Robolectric tests for the share screen, built on a 640x896 magenta collage placed in
 * AppConfig.collageBitmap. setUp builds an editor and registers it in AppConfig.pendingActivities,
 * so that discarding on the share screen can finish both, then opens ShowActivity with
 * PicOperateType 2. The tests check saving to disk and the media store, sign-in and caption upload
 * for Weibo, WeChat chat and Moments, the system chooser, and the ways of leaving. Results are
 * read from toasts, ShadowLog entries under per-service tags, shared preferences, recorded
 * content-resolver inserts and the files written. NATIVE graphics mode makes bitmaps really encode
 * and decode, so saved JPEGs can be read back pixel by pixel.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.TestSupport;
import com.lannolia.babyalbum.image.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

import static com.lannolia.babyalbum.pintu.PintuEditorTest.assertNear;
import static com.lannolia.babyalbum.pintu.PintuEditorTest.idle;
import static com.lannolia.babyalbum.pintu.PintuEditorTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the share screen, opened by the editor with a rendered 640x896 collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PintuShareTest {
    private ActivityPintu editor;
    private ShowActivity show;

    @Before
    public void setUp() {
        PintuEditorTest.reset();
        // Magenta fills the whole collage, so finding it at the centre of a decoded file shows the
        // file came from this bitmap.
        AppConfig.collageBitmap = Bitmap.createBitmap(640, 896, Bitmap.Config.ARGB_8888);
        AppConfig.collageBitmap.eraseColor(Color.MAGENTA);
        editor = Robolectric.buildActivity(ActivityPintu.class).setup().get();
        // The editor is held through a WeakReference; discard finishes every activity in this list
        // and empties it.
        AppConfig.pendingActivities.add(new WeakReference<Activity>(editor));
        show = open();
    }

    /** Save: the JPEG in the app's folder, the media store row, the toast; discard then leaves. */
    @Test
    public void saveWritesTheCollageAndDiscardThenLeaves() throws Exception {
        // Registering this provider under MediaStore.AUTHORITY lets the save's insert succeed, and
        // the shadow resolver records the insert for the checks below.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        show.findViewById(R.id.save).performClick();
        // Saving finishes off the main thread, so the test waits for the toast; the text after its
        // prefix is the saved path.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存在"));
        String path = ShadowToast.getTextOfLatestToast().substring("图片保存在".length());
        // The expected name is the app directory, the baby's name, then 19 characters of digits
        // and underscores, then .jpg.
        assertTrue(path, path.matches(Pattern.quote(AppConfig.appDirectory + "豆豆") + "[\\d_]{19}\\.jpg"));
        assertJpeg(path);
        // The first insert's DATA column is the saved path, and the last broadcast asks the media
        // scanner to scan the file.
        ContentValues row = shadowOf(show.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(path, row.getAsString(MediaStore.Images.Media.DATA));
        List<Intent> sent = shadowOf(show.getApplication()).getBroadcastIntents();
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", sent.get(sent.size() - 1).getAction());

        // After a save, discard leaves without the confirmation dialog seen in
        // returnBackAndDiscard.
        show.findViewById(R.id.pintu_share_discard).performClick();
        assertTrue(show.isFinishing() && editor.isFinishing());
        assertTrue(AppConfig.pendingActivities.isEmpty());
    }

    /** Weibo: sign-in through the stand-in, the caption dialog, the upload of the saved JPEG. */
    @Test
    public void weiboSignsInThenUploadsWithCaption() throws Exception {
        // With no saved token, the click signs in first: success raises a toast and stores a
        // non-empty token whose expiry lies in the future.
        show.findViewById(R.id.share_weibo).performClick();
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences token = show.getSharedPreferences("com_weibo_sdk_android", 0);
        String signedIn = token.getString("token", "");
        assertTrue(token.getLong("expiresTime", 0) > System.currentTimeMillis() && !signedIn.isEmpty());
        AlertDialog caption = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("说点什么", shadowOf(caption).getTitle().toString());
        show.captionInput.setText("满月啦");
        caption.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The last log line under this tag describes the upload; the image path is taken from it
        // relative to appDirectory, and image_bytes must equal that file's length.
        String upload = lastLog("WeiboStandIn");
        assertTrue(upload, upload.contains("\"text\":\"满月啦\""));
        File image = new File(AppConfig.appDirectory + upload.replaceAll(".*\"image\":\"([^\"]+)\".*", "$1"));
        assertJpeg(image.getPath());
        assertTrue(upload.contains("\"image_bytes\":" + image.length()));
    }

    /** TokenStore: a saved token is used until its saved expiry, then the user signs in again. */
    @Test
    public void savedWeiboTokenIsUsedUntilItExpires() {
        SharedPreferences token = show.getSharedPreferences("com_weibo_sdk_android", 0);
        long now = System.currentTimeMillis();
        // commit() writes synchronously, so the screen reads the new token when the click happens.
        token.edit().putString("token", "saved").putLong("expiresTime", now + 60000).commit();
        show.findViewById(R.id.share_weibo).performClick();
        // No toast means no sign-in took place: the saved, unexpired token leads straight to the
        // caption dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("说点什么", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Once the expiry is in the past, the same click signs in again and replaces the saved
        // token.
        token.edit().putLong("expiresTime", now - 1000).commit();
        show.findViewById(R.id.share_weibo).performClick();
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("saved", token.getString("token", ""));
    }

    /** WeChat chat and Moments get the collage and its thumbnail 150 px high (by its JPEG size). */
    @Test
    public void weChatGetsImageAndThumbnail() {
        // The expected thumbnail is 640*150/896 = 107 px wide (integer division of 96000 by 896)
        // and 150 high, JPEG quality 85; its byte count must match the logged one, so the screen
        // must scale and compress the same way.
        Bitmap thumb = Bitmap.createScaledBitmap(AppConfig.collageBitmap, 640 * 150 / 896, 150, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
        String sent = ", image 640x896, thumb " + bytes.size() + " bytes";
        show.findViewById(R.id.share_weixin).performClick();
        assertTrue(lastLog("WeChatStandIn"), lastLog("WeChatStandIn").endsWith("scene chat" + sent));
        show.findViewById(R.id.share_moments).performClick();
        assertTrue(lastLog("WeChatStandIn").endsWith("scene moments" + sent));
        // Sharing must leave the collage usable, so that it can be shared again.
        assertFalse(AppConfig.collageBitmap.isRecycled());
    }

    /** Other apps: a chooser sending the share file just written. */
    @Test
    public void otherAppsGetTheFileJustWritten() throws Exception {
        // Deleting the share file first means the file checked at the end was written by this
        // click.
        new File(AppConfig.shareImagePath).delete();
        show.findViewById(R.id.share_other).performClick();
        // The file is written before the chooser starts and off the main thread, so the test waits
        // for the started intent.
        waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action and MIME type are joined so one assertion checks both.
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.fromFile(new File(AppConfig.shareImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertJpeg(AppConfig.shareImagePath);
    }

    /** Return and BACK leave (BACK drops the share file); discard asks before leaving. */
    @Test
    public void returnBackAndDiscard() throws Exception {
        // Return finishes only the share screen; a fresh one is opened for the next case.
        show.findViewById(R.id.pintu_share_return).performClick();
        assertTrue(show.isFinishing());
        show = open();
        // A small file at the share path makes BACK's deletion observable.
        TestSupport.writeJpeg(AppConfig.shareImagePath, 8, 8, Color.RED);
        show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(show.isFinishing());
        assertFalse(new File(AppConfig.shareImagePath).exists());

        show = open();
        // NEGATIVE comes first: the dialog closes and the screen stays; POSITIVE then finishes
        // both screens and empties the pending list.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(show.isFinishing());
            show.findViewById(R.id.pintu_share_discard).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message starts with two spaces, and the comparison keeps them.
            assertEquals("  确定放弃当前图片并返回首页？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
            confirm.getButton(button).performClick();
            idle();
            assertFalse(confirm.isShowing());
        }
        assertTrue(show.isFinishing() && editor.isFinishing());
        assertTrue(AppConfig.pendingActivities.isEmpty());
    }

    /** The media store of a device for an app of target SDK 22: it takes the row as given. */
    public static class LegacyMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ShowActivity open() {
        // Every share screen in these tests is opened with PicOperateType 2.
        Intent intent = new Intent(TestSupport.context(), ShowActivity.class).putExtra("PicOperateType", 2);
        return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
    }

    private static void assertJpeg(String path) throws Exception {
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // Comparing the pixel count accepts either orientation of 640x896, for example 896x640;
        // the centre pixel is checked with assertNear because JPEG is lossy.
        assertEquals(640 * 896, saved.getWidth() * saved.getHeight());
        assertNear(Color.MAGENTA, saved.getPixel(320, 448));
    }

    private static String lastLog(String tag) {
        // Returns the newest message under the tag; if the tag has no entries, the list is empty
        // and get throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
}
