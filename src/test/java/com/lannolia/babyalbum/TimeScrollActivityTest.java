/*
 * Robolectric tests of the growth timeline cover how it is opened from the album's slide menu and
 * options menu, and a loading screen that lasts at least three seconds. They also cover the notice
 * shown when no photo falls on or after the birthday, the order of stage labels and photos, and
 * the stage named while scrolling. Caption editing, the age wording, the English date form and the
 * month tips are tested as well. setUp mounts storage, deletes the "album" database and saves a
 * female profile with a birthday, so each test adds only its own photos. A loaded timeline is read
 * from the timeline LinearLayout, whose children alternate item and divider with the end card
 * last.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.lannolia.babyalbum.image.ProfileStore;
import com.lannolia.babyalbum.slidemenu.MenuHorizontalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.lannolia.babyalbum.PicturesGridViewTest.idleUntil;
import static com.lannolia.babyalbum.PicturesGridViewTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeScrollActivityTest {
    @Before
    public void setUp() {
        TestSupport.mountStorage();
        TestSupport.context().deleteDatabase("album");
        TestSupport.saveProfile("豆豆", "20120402", "female");
    }

    private static TimeScrollActivity open() {
        return Robolectric.buildActivity(TimeScrollActivity.class).setup().get();
    }

    /** Opens the timeline and waits until every item is in and the loading screen is over. */
    private TimeScrollActivity openLoaded(String... photoDates) throws Exception {
        for (String date : photoDates) {
            TestSupport.addPhoto(date + ".jpg", date, "10:00:00");
        }
        TimeScrollActivity activity = open();
        idleUntil(() -> activity.findViewById(R.id.endViewText) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // loading false means the loading screen has finished, so callers see the final layout.
        assertFalse(activity.loading);
        return activity;
    }

    private static LinearLayout timeline(TimeScrollActivity activity) {
        return activity.findViewById(R.id.timeline);
    }

    /** The timeline as read: each label's text, "photo" per photo; a divider follows each. */
    private static List<String> items(TimeScrollActivity activity) {
        List<String> items = new ArrayList<>();
        LinearLayout timeline = timeline(activity);
        // Children alternate item and divider, and the bound leaves out the last child, the end
        // card; with 5 children, items are read at 0 and 2, dividers at 1 and 3, and child 4 is
        // skipped, while a single child gives no items.
        for (int i = 0; i < timeline.getChildCount() - 1; i += 2) {
            assertTrue(timeline.getChildAt(i + 1) instanceof ImageView);
            View first = ((ViewGroup) timeline.getChildAt(i)).getChildAt(0);
            // An item's first child is an ImageView for a photo and a text view for a stage label.
            items.add(first instanceof ImageView ? "photo" : text(first));
        }
        return items;
    }

    @Test
    public void opensFromTheMenusWithTitleBlurredBackgroundAndAtLeast3sOfLoading() throws Exception {
        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        // Both ways in are checked: the slide-menu button closes the menu and starts the timeline,
        // and the first options item, titled with the nickname, starts it again; the loop below
        // takes both started intents.
        album.getSlidingMenu().toggle();
        album.findViewById(R.id.btn_timescroll).performClick();
        assertFalse(MenuHorizontalScrollView.menuOpen);
        Menu menu = new RoboMenu(album);
        album.onCreateOptionsMenu(menu);
        assertEquals("豆豆的成长时光", menu.getItem(0).getTitle().toString());
        shadowOf(album).clickMenuItem(menu.getItem(0).getItemId());
        for (int i = 0; i < 2; i++) {
            assertEquals(TimeScrollActivity.class.getName(),
                    shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        }

        TestSupport.addPhoto("a.jpg", "20120402", "10:00:00");
        // A 40 px wide blurred cover is written before opening, so the background width check
        // proves it comes from AppPaths.coverBlurFile.
        TestSupport.writeJpeg(AppPaths.coverBlurFile, 40, 30, Color.GRAY);
        // The loading time adds real milliseconds spent until the end card exists to the looper
        // time advanced below, and the sum must reach 3000 ms.
        long openedAt = System.currentTimeMillis();
        TimeScrollActivity activity = open();
        assertEquals("豆豆的成长时光", text(activity.findViewById(R.id.choose_title)));
        View background = activity.findViewById(R.id.background_layer);
        assertEquals(40, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());
        idleUntil(() -> activity.findViewById(R.id.endViewText) != null);
        long elapsed = System.currentTimeMillis() - openedAt;
        View layer = activity.findViewById(R.id.clickable_layer);
        View hint = activity.findViewById(R.id.loading_hint);
        int waited = 0;
        // Steps the looper 100 ms at a time, up to 3000 ms, until the timeline layer shows.
        for (; layer.getVisibility() != View.VISIBLE && waited < 3000; waited += 100) {
            // The loading screen stays until the timeline replaces it, with no blank time between.
            assertEquals(View.VISIBLE, hint.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue("shown after " + (elapsed + waited) + " ms", elapsed + waited >= 3000);
    }

    @Test
    public void noPhotoSinceTheBirthdayOrNoBirthdayShowsTheNotice() throws Exception {
        // The only photo predates the first birthday tried, and the second birthday is empty; both
        // cases must end with the notice and an empty timeline.
        TestSupport.addPhoto("early.jpg", "20120301", "10:00:00");
        for (String birth : new String[] {"20120402", ""}) {
            TestSupport.saveProfile("豆豆", birth, "female");
            TimeScrollActivity activity = open();
            View notice = activity.findViewById(R.id.no_photo_notice);
            // The loading animation keeps turning here, as loading is never cleared.
            idleUntil(() -> notice.getVisibility() == View.VISIBLE && activity.pageIndex > 3);
            int frame = shadowOf(activity.progressView.getDrawable()).getCreatedFromResId();
            // The frame shown is named progress plus pageIndex minus 1, so pageIndex already
            // points past the frame drawn: pageIndex 5 shows progress4.
            assertEquals("progress" + (activity.pageIndex - 1), activity.getResources().getResourceEntryName(frame));
            assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.text).getVisibility());
            assertEquals(0, timeline(activity).getChildCount());
            // Cleared so the animation ends before the next birthday is tried.
            activity.loading = false; // stops the ticker
        }
    }

    @Test
    public void stagesWithTheirPhotosThenTheEndCardHeaderAndBlurredProfilePicture() throws Exception {
        // Eight photos, one per day starting on the birthday, all belong to the birth stage.
        for (int day = 2; day < 10; day++) {
            TestSupport.addPhoto(day + ".jpg", "2012040" + day, "10:00:00");
        }
        Album profile = ProfileStore.loadProfile(TestSupport.context());
        // A 30 px wide avatar is saved so the final check shows the profile picture, not the
        // cover, fills the background.
        TestSupport.writeJpeg(AppPaths.profileFile, 30, 20, Color.RED);
        profile.setAvatarPath(AppPaths.profileFile);
        ProfileStore.saveProfile(TestSupport.context(), profile);

        // These dates fall in the two-week, one-month, hundred-day, fourth-month and
        // thirteenth-month stages; one falls between the month stage and day 100 and gets no item,
        // as photosOnlyBetweenTheMonthStageAndDay100GiveJustTheEndCard shows.
        TimeScrollActivity activity = openLoaded("20120420", "20120505", "20120605", "20120720", "20120810", "20130510");

        List<String> items = items(activity);
        assertTrue(items.get(0).startsWith("经历了艰辛的怀胎十月"));
        int atBirth = 1;
        while (items.get(atBirth).equals("photo")) {
            atBirth++;
        }
        // Between 5 and 7 of the eight first-week photos are counted under the birth stage; the
        // test does not fix the exact number.
        assertTrue(atBirth - 1 >= 5 && atBirth - 1 <= 7);
        String[] rest = {"两周了, ", "photo", "豆豆满月啦, ", "photo", "恭喜你, 你的宝宝百天了!", "photo",
                "豆豆4个月啦, " + BabyMonthTips.monthTips.get(4), "photo", "豆豆13个月啦, ", "photo"};
        // Everything after the birth stage must match exactly: five labels, each followed by one
        // photo.
        assertEquals(atBirth + rest.length, items.size());
        for (int i = 0; i < rest.length; i++) {
            assertTrue(items.get(atBirth + i), items.get(atBirth + i).startsWith(rest[i]));
        }
        // The thirteenth-month label ends right after the comma, since tips exist only for months
        // 4 to 12, as the last test checks.
        assertEquals(rest[8], items.get(items.size() - 2));
        // The end card's age uses the same formatter with today's date, so the expected text is
        // computed rather than fixed.
        String age = BabyAgeFormatter.formatBabyAge(new SimpleDateFormat("yyyyMMdd").parse("20120402"), new Date());
        assertEquals("现在豆豆已经" + age + "了, 请茁壮成长吧!", text(activity.findViewById(R.id.endViewText)));

        assertEquals(View.GONE, activity.findViewById(R.id.loading_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clickable_layer).getVisibility());
        assertEquals("豆豆的成长时光", text(activity.findViewById(R.id.baby_name)));
        assertEquals("from Apr.2, 2012", text(activity.findViewById(R.id.birthdate)));
        assertEquals(30, ((ImageView) activity.findViewById(R.id.background)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void scrollingNamesTheStageUnderThePosition() throws Exception {
        TimeScrollActivity activity = openLoaded("20120402", "20120420");
        View layer = activity.findViewById(R.id.clickable_layer);
        // Label at 0, birthday photo at 2, two-week label at 4 and its photo at 6, with dividers
        // between.
        int[] photoAt = {2, 6};
        String[] stage = {"豆豆出生", "豆豆两周"};
        for (int i = 0; i < 2; i++) {
            int left = timeline(activity).getChildAt(photoAt[i]).getLeft();
            for (int x : new int[] {left, left + 100}) {
                layer.scrollTo(x, 0);
                // A move event makes the layer read its scroll position; both a photo's left edge
                // and 100 px into it must name that photo's stage.
                layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
                assertEquals(stage[i], text(activity.findViewById(R.id.scrolling_from)));
            }
        }
    }

    @Test
    public void tappingAPhotoTogglesItsCaptionBarWhichEditsTheCaption() throws Exception {
        TimeScrollActivity activity = openLoaded("20120402");
        // Child 2 is the first photo; its child 0 is the image and child 1 the caption bar, hidden
        // until the image is tapped.
        ViewGroup photo = (ViewGroup) timeline(activity).getChildAt(2);
        TextView bar = (TextView) photo.getChildAt(1);
        assertEquals(View.GONE, bar.getVisibility());
        photo.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("点击写点什么吧", text(bar));

        bar.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("给照片写一句话描述", shadowOf(dialog).getTitle().toString());
        TextView input = (TextView) shadowOf(dialog).getView();
        assertEquals("", text(input));
        input.setText("笑了");
        // Confirming stores the caption both in the bar and in the database row, found again from
        // the birthday with getPhotosSince.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("笑了", text(bar));
        assertEquals("笑了", new PhotoDatabase(activity, "album").getPhotosSince("20120402")[0].getCaption());

        // Hiding and showing the bar again keeps the saved caption, and reopening the editor
        // starts from it.
        photo.getChildAt(0).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        photo.getChildAt(0).performClick();
        assertEquals("笑了", text(bar));
        bar.performClick();
        assertEquals("笑了", text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()));
    }

    @Test
    public void closeButtonReturnsToTheAlbum() throws Exception {
        TimeScrollActivity activity = openLoaded("20120402");
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosOnlyBetweenTheMonthStageAndDay100GiveJustTheEndCard() throws Exception {
        // That photo falls after the month stage and before day 100, so no stage takes it and only
        // the end card remains.
        TimeScrollActivity activity = openLoaded("20120605");
        assertEquals(1, timeline(activity).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.endViewText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clickable_layer).getVisibility());
    }

    @Test
    public void monthStagesAreCountedFromTheBirthdayAsTheAlbumsMonths() throws Exception {
        // The birthday is a month's 31st and the photo lies on the 30th five months later; the
        // expected 5-month label shows how stage months are counted from the birthday.
        TestSupport.saveProfile("豆豆", "20120131", "female");
        TimeScrollActivity activity = openLoaded("20120730");
        assertEquals("photo", items(activity).get(1));
        assertTrue(items(activity).get(0).startsWith("豆豆5个月啦, "));
    }

    @Test
    public void ageWordingLeavesOutZeroPartsAndDaysFromOneYearOn() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date birth = format.parse("20120402");
        // Zero parts are left out and days are dropped from one year on, so two years, two months
        // and 13 days read 2岁2个月; a date before the birth gives "", as does a null birth date.
        String[][] cases = {{"20120402", "出生"}, {"20120412", "10天"}, {"20120502", "1个月"},
                {"20120715", "3个月13天"}, {"20130402", "1岁"}, {"20140615", "2岁2个月"}, {"20120401", ""}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], BabyAgeFormatter.formatBabyAge(birth, format.parse(c[0])));
        }
        assertEquals("", BabyAgeFormatter.formatBabyAge(null, birth));
    }

    @Test
    public void englishDateFormAndMonthTipsForMonthsFourToTwelve() {
        Album album = new Album();
        // Month abbreviations are not all three letters: September appears as Sept.
        String[][] cases = {{"20120402", "Apr.2, 2012"}, {"20130930", "Sept.30, 2013"}, {"20111205", "Dec.5, 2011"}};
        for (String[] c : cases) {
            album.setBirthday(c[0]);
            assertEquals(c[1], album.formatEnglishDate());
        }
        // Tips exist exactly for months 4 to 12; months 1 to 3 and 13 to 15 give null.
        for (int month = 1; month <= 15; month++) {
            assertEquals("month " + month, month >= 4 && month <= 12, BabyMonthTips.monthTips.get(month) != null);
        }
    }
}
