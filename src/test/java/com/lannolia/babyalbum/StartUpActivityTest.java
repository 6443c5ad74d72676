/*
 * Robolectric tests drive the start-up screen through its three ways in. A first launch shows the
 * empty profile form once the splash ends. A saved, initialized profile forwards to
 * BabyAlbumActivity. The "showProfile" extra opens the filled form at once. Each test builds a
 * fresh activity and advances the paused main looper's clock to release the splash and navigation
 * steps the activity posts. It then inspects views, toasts, started intents and the "profile"
 * shared preferences. Stored profiles are written through TestSupport, so the activity reads them
 * as the app would.
 */
package com.lannolia.babyalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ProfileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    /**
     * Runs before every test because the screen checks external storage first; without it every
     * launch would stop at the storage toast, as withoutStorageOnlyToastShows shows by unmounting
     * storage again.
     */
    @Before
    public void setUp() {
        TestSupport.mountStorage();
    }

    /** Starts the screen and lets the splash play out, as a first launch does. */
    private StartUpActivity startForm() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Robolectric keeps the main looper paused, so the delayed splash step runs only when the
        // clock is moved; 2000 ms is the point at which
        // firstLaunchShowsProfileFormAndRejectsEmptyName sees the form replace the splash.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return activity;
    }

    /** Opens the form as the album's 「宝宝资料」 does. */
    private StartUpActivity openProfile() {
        // With the "showProfile" extra the form is filled and shown without the splash delay, so a
        // plain idle() is enough here, unlike startForm.
        Intent intent = new Intent(TestSupport.context(), StartUpActivity.class).putExtra("showProfile", true);
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, intent).setup().get();
        // idle() runs only tasks that are due now and leaves delayed ones waiting;
        // showProfileFillsTheFormAtOnce relies on this to prove the form appears with no wait.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Works for any TextView subclass, including the EditText used for the name; an id that is
     * missing or not a TextView ends the test with an exception rather than a failed assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the same "profile" preferences file that ProfileStore writes, so tests can check the
     * stored keys "hasInit", "nick", "birth", "gender" and "photo" directly.
     */
    private static SharedPreferences prefs() {
        return TestSupport.context().getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    @Test
    public void withoutStorageOnlyToastShows() {
        // Overrides the mounted state that setUp just set, for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Three seconds is past the 2000 ms splash delay, so the asserts show that the form never
        // appears and nothing is started even after the splash would have ended.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("SD卡不可用，请开启SD后再开启程序", ShadowToast.getTextOfLatestToast());
        assertNull(activity.profile);
        assertEquals(View.GONE, activity.findViewById(R.id.profile).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** First launch: after the splash the profile form shows; an empty name gets the red hint. */
    @Test
    public void firstLaunchShowsProfileFormAndRejectsEmptyName() {
        // Built without idling, so the first asserts see the screen before the splash timer fires:
        // form hidden, splash layer visible.
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        View form = activity.findViewById(R.id.profile);
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_layer).getVisibility());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_layer).getVisibility());
        // The avatar is a two-layer drawable; the other tests read the shown picture's bitmap from
        // layer 0, and here only the default picture's layer count and inset are checked.
        LayerDrawable avatar = (LayerDrawable) ((ImageView) activity.findViewById(R.id.avatar_view)).getDrawable();
        assertEquals(2, avatar.getNumberOfLayers());
        assertEquals(13, avatar.getLayerInsetLeft(0));
        EditText name = activity.findViewById(R.id.baby_name);
        assertEquals("", name.getText().toString());
        assertEquals("选择宝宝性别", text(activity, R.id.gender_input));
        assertEquals(0xff717171, ((TextView) activity.findViewById(R.id.gender_input)).getCurrentTextColor());
        assertEquals("选择宝宝生日", text(activity, R.id.birthdate));

        // Confirming with an empty name must neither save nor navigate; it turns the name hint red
        // and repeats the same text as a toast.
        activity.findViewById(R.id.confirm_button).performClick();

        assertEquals("请输入宝宝的昵称", name.getHint().toString());
        assertEquals(0xFFC00000, name.getCurrentHintTextColor());
        assertEquals("请输入宝宝的昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedProfileOpensAlbumAfterHalfASecond() {
        // A saved profile marked initialized makes the screen skip the form and forward to the
        // album after a short delay.
        TestSupport.saveProfile("豆豆", "20130305", "male");
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        // At 400 ms the delayed start has not run yet; the next 100 ms brings the clock to 500 ms,
        // when BabyAlbumActivity is started and this screen finishes with the form still hidden.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyAlbumActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.profile).getVisibility());
    }

    @Test
    public void showProfileFillsTheFormAtOnce() throws Exception {
        TestSupport.saveProfile("豆豆", "20130305", "male");
        // A 40 px wide JPEG is written to the avatar path and that path is stored under "photo",
        // so the width check below proves the form loaded this file rather than its default
        // picture.
        TestSupport.writeJpeg(AppPaths.profileFile, 40, 30, Color.RED);
        prefs().edit().putString("photo", AppPaths.profileFile).commit();
        StartUpActivity activity = openProfile();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile).getVisibility());
        assertEquals("豆豆", text(activity, R.id.baby_name));
        // The stored yyyyMMdd birthday is shown with month and day stripped of leading zeros.
        assertEquals("2013年3月5", text(activity, R.id.birthdate));
        assertEquals("男宝宝", text(activity, R.id.gender_input));
        // Gender text turns black once a gender is known, against the grey placeholder seen on a
        // first launch.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.gender_input)).getCurrentTextColor());
        LayerDrawable avatar = (LayerDrawable) ((ImageView) activity.findViewById(R.id.avatar_view)).getDrawable();
        assertEquals(40, ((BitmapDrawable) avatar.getDrawable(0)).getBitmap().getWidth());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void avatarIsPickedCroppedSavedAndFramed() {
        // Removes any avatar file already on the shadow storage, so the length check below can
        // only pass if this test's crop result was written.
        new File(AppPaths.profileFile).delete();
        StartUpActivity activity = startForm();
        ShadowActivity shadow = shadowOf(activity);

        // Changing the avatar is a two-step chain: a GET_CONTENT image picker with request code 1,
        // then, on its result, a crop intent with request code 2.
        activity.findViewById(R.id.change_head).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the picker's answer to the activity's result handler, which must
        // start the crop on the very Uri that was picked.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(147, crop.intent.getIntExtra("outputX", 0));
        assertEquals(2, crop.requestCode);

        Bitmap cropped = Bitmap.createBitmap(147, 147, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap in the "data" extra; the activity writes it to
        // AppPaths.profileFile, records that path on its profile and shows the same Bitmap
        // instance in avatar layer 0.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(new File(AppPaths.profileFile).length() > 0);
        assertEquals(AppPaths.profileFile, activity.profile.getAvatarPath());
        LayerDrawable avatar = (LayerDrawable) ((ImageView) activity.findViewById(R.id.avatar_view)).getDrawable();
        assertSame(cropped, ((BitmapDrawable) avatar.getDrawable(0)).getBitmap());
    }

    @Test
    public void genderTapHidesKeyboardAndChoiceSetsGender() {
        StartUpActivity activity = startForm();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown and the name field focused first, so that the tap on gender is
        // what hides it.
        imm.showSoftInput(activity.nameInput, 0);
        shadowOf(activity).setCurrentFocus(activity.nameInput);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        activity.findViewById(R.id.gender_input).performClick();

        assertFalse(shadowOf(imm).isSoftInputVisible());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"男宝宝", "女宝宝"}, shadowOf(dialog).getItems());
        // With no gender saved, the first choice starts out checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Choosing item 1 sets the text, turns it black, stores "female" on the in-memory profile
        // and closes the dialog.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("女宝宝", text(activity, R.id.gender_input));
        assertEquals(Color.BLACK, activity.genderView.getCurrentTextColor());
        assertEquals("female", activity.profile.getGender());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void birthdayPickerShowsChineseDateAndStoresYyyyMMdd() {
        StartUpActivity activity = startForm();

        activity.findViewById(R.id.birthdate).performClick();
        // The date picker appears only once the looper runs, so idle() comes before fetching the
        // latest dialog.
        shadowOf(activity.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With no birthday chosen, the picker opens on today's date.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        // updateDate takes a zero-based month, so 2 is shown as 3 and stored as 03 in the yyyyMMdd
        // value.
        picker.updateDate(2013, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("2013年3月5", text(activity, R.id.birthdate));
        assertEquals("20130305", activity.profile.getBirthday());
    }

    @Test
    public void namedProfileIsSavedAndAlbumOpens() {
        StartUpActivity activity = startForm();
        // Only the name is filled in; birthday, gender and avatar stay unchosen.
        activity.nameInput.setText("豆豆");

        activity.findViewById(R.id.confirm_button).performClick();

        // Confirm saves the form: unchosen birthday and gender are stored as empty strings, and no
        // "photo" key is written when no avatar was picked; then the album is started and this
        // screen finishes.
        assertTrue(prefs().getBoolean("hasInit", false));
        assertEquals("豆豆", prefs().getString("nick", null));
        assertEquals("", prefs().getString("birth", null));
        assertEquals("", prefs().getString("gender", null));
        assertFalse(prefs().contains("photo"));
        assertEquals(BabyAlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A profile without birthday shows today; two-digit month and day keep their digits. */
    @Test
    public void chineseAndStoredDateForms() {
        // An empty stored birthday makes the form fall back to today, in the yyyy年M月d form.
        TestSupport.saveProfile("豆豆", "", "male");
        StartUpActivity activity = openProfile();
        assertEquals(new SimpleDateFormat("yyyy年M月d").format(new Date()), text(activity, R.id.birthdate));

        // Sets the activity's date fields directly, bypassing the picker; month is zero-based, so
        // 10 becomes 11 both in the stored value and in the Chinese text.
        activity.year = 2012;
        activity.month = 10;
        activity.day = 25;
        // updateBirthday writes the yyyyMMdd string to the profile and the display text to the
        // view, and that text must equal Album.formatChineseDate.
        activity.updateBirthday();
        assertEquals("20121125", activity.profile.getBirthday());
        assertEquals("2012年11月25", text(activity, R.id.birthdate));
        assertEquals("2012年11月25", activity.profile.formatChineseDate());
    }

    @Test
    public void profileStoreRoundTrip() {
        Context context = TestSupport.context();
        // With no profile saved in this test, loadProfile returns an uninitialized Album with
        // empty strings and a null avatar path rather than null.
        Album empty = ProfileStore.loadProfile(context);
        assertFalse(empty.isInitialized());
        assertEquals("", empty.getName());
        assertEquals("", empty.getBirthday());
        assertEquals("", empty.getGender());
        assertNull(empty.getAvatarPath());

        empty.setInitialized(true);
        empty.setName("豆豆");
        empty.setBirthday("20121125");
        empty.setGender("female");
        empty.setAvatarPath(AppPaths.profileFile);
        // Every field written, including the initialized flag and the avatar path, must be read
        // back unchanged.
        ProfileStore.saveProfile(context, empty);
        Album loaded = ProfileStore.loadProfile(context);
        assertTrue(loaded.isInitialized());
        assertEquals("豆豆", loaded.getName());
        assertEquals("20121125", loaded.getBirthday());
        assertEquals("female", loaded.getGender());
        assertEquals(AppPaths.profileFile, loaded.getAvatarPath());
    }

    /** A stored "female" shows 女宝宝 and preselects it; the dialog still lets 男宝宝 be chosen. */
    @Test
    public void storedFemalePreselectsSecondChoice() {
        TestSupport.saveProfile("妞妞", "20130305", "female");
        // With "female" stored, the form shows the second choice's text before any tap.
        StartUpActivity activity = openProfile();
        assertEquals("女宝宝", text(activity, R.id.gender_input));
        shadowOf(activity).setCurrentFocus(activity.nameInput);

        // The dialog opens with item 1 checked, and choosing item 0 stores "male" on the profile.
        activity.findViewById(R.id.gender_input).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("男宝宝", text(activity, R.id.gender_input));
        assertEquals("male", activity.profile.getGender());
    }
}
