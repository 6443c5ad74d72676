/*
 * Robolectric tests for the side menu's about, help and feedback entries, and for the update-check
 * callback on AboutActivity. Every test starts with mounted storage and a saved profile. The menu
 * tests open BabyAlbumActivity, open its menu, tap an entry and then build the activity from the
 * captured Intent. Toasts are read through ShadowToast. Calls into the analytics and update
 * libraries are checked through messages that ShadowLog captures under their tags. The update
 * listener is called directly with status codes 0, 2, 3 and 4, to check which of them show a toast
 * and which hand the response on.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lannolia.babyalbum.slidemenu.MenuHorizontalScrollView;
import com.umeng.a.b;
import com.umeng.a.e;
import com.umeng.a.f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Before
    public void setUp() {
        TestSupport.mountStorage();
        TestSupport.saveProfile("豆豆", "20130305", "male");
        b.a((e) null);
    }

    /** The album with its side menu opened by the 「菜单」 button. */
    private BabyAlbumActivity albumWithMenuOpen() {
        BabyAlbumActivity album = Robolectric.buildActivity(BabyAlbumActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup before the menu button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.album_step_menu).performClick();
        assertTrue(MenuHorizontalScrollView.menuOpen);
        return album;
    }

    /** Taps a side-menu entry; returns the screen it started, after checking the menu closed. */
    private Intent tapMenu(int buttonId) {
        BabyAlbumActivity album = albumWithMenuOpen();
        album.findViewById(buttonId).performClick();
        // Tapping an entry must also close the menu, so the static flag is checked before the
        // started Intent is read.
        assertFalse(MenuHorizontalScrollView.menuOpen);
        // The result is null when the tap started no activity, and
        // feedbackFromMenuReachesFeedbackWithAppContext depends on that.
        return shadowOf(album).getNextStartedActivity();
    }

    private AboutActivity openAbout() {
        Intent intent = tapMenu(R.id.btn_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text for the one tag is collected, so tests can use contains regardless
        // of order or other entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void aboutFromMenuShowsVersionAndCopyrightAndHomeReturns() {
        AboutActivity about = openAbout();

        assertEquals("V1.0 点击检查更新", ((TextView) about.findViewById(R.id.tx_about_copyright)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tx_about_rights)).getText().toString().startsWith("Copyright ©"));
        about.findViewById(R.id.btn_main_home).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void tappingVersionReportsLatestVersion() {
        AboutActivity about = openAbout();
        // Clearing the toasts from setup means the checks below see only what the version tap
        // produced.
        ShadowToast.reset();

        about.findViewById(R.id.about_version).performClick();
        // No toast appears right after the click; it shows only once the main looper is idled, so
        // the result is delivered asynchronously.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您目前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAvailableHandsResponseToUpdateAgent() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Status 0 together with a response object must hand off to the update dialog and show no
        // toast.
        new UpdateResultListener(new UpdateCheckListener(about)).a(0, new f());

        assertTrue(logs("UmengUpdate").contains("update dialog requested by AboutActivity"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void noWifiSuggestsUpdatingOverWifi() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Status 2 comes with no response object and must still show the Wi-Fi advice toast.
        new UpdateResultListener(new UpdateCheckListener(about)).a(2, null);

        assertEquals("没有wifi连接， 建议只在wifi下更新", ShadowToast.getTextOfLatestToast());
    }

    /** Timeout shows 超时; a status the code does not know shows nothing. */
    @Test
    public void timeoutToastsAndUnknownStatusIsIgnored() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UpdateResultListener listener = new UpdateResultListener(new UpdateCheckListener(about));

        listener.a(3, null);
        assertEquals("超时", ShadowToast.getTextOfLatestToast());
        listener.a(4, null);
        // The count stays at 1, which proves that status 4 added nothing after the timeout toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void helpFromMenuOpensFeedbackAndHomeReturns() {
        Intent intent = tapMenu(R.id.btn_help);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        help.findViewById(R.id.btn_help_feedback).performClick();
        assertTrue(logs("UmengFeedback").contains("feedback requested by HelpActivity"));
        // The feedback button leaves HelpActivity open; only the home button finishes it.
        assertFalse(help.isFinishing());
        help.findViewById(R.id.btn_main_home).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackFromMenuReachesFeedbackWithAppContext() {
        // Feedback from the menu starts no activity of its own; the only trace is a log entry
        // naming BabyAlbumActivity as the requester.
        assertNull(tapMenu(R.id.btn_help_feedback));

        assertTrue(logs("UmengFeedback").contains("feedback requested by BabyAlbumActivity"));
    }
}
