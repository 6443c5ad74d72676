package com.lannolia.babyalbum;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Before
    public void setUp() {
        TestSupport.mountStorage();
    }

    /** First launch: after the splash the profile form shows; an empty name gets the red hint. */
    @Test
    public void firstLaunchShowsProfileFormAndRejectsEmptyName() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        View form = activity.findViewById(R.id.profile);
        assertEquals(View.GONE, form.getVisibility());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_layer).getVisibility());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.avatar_view)).getDrawable());
        EditText name = activity.findViewById(R.id.baby_name);
        assertEquals("", name.getText().toString());
        assertEquals(0xff717171, ((TextView) activity.findViewById(R.id.gender_input)).getCurrentTextColor());

        activity.findViewById(R.id.confirm_button).performClick();

        assertEquals("请输入宝宝的昵称", name.getHint().toString());
        assertEquals(0xFFC00000, name.getCurrentHintTextColor());
        assertEquals("请输入宝宝的昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
