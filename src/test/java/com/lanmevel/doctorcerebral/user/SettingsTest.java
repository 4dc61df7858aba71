/*
 * Drives the settings screen end to end under Robolectric against the test server. Each row is
 * clicked on one SettingActivity, the screen it opens is driven, and the effect is checked in
 * stored preferences, on-screen labels, a tip or a toast. setUp starts the server before each
 * test, and the test signs in before building the activity so that screens loading data have a
 * session. One PrefrencesDataUtil built on the settings activity reads back what the child screens
 * write, so the assertions rely on all of them using the same preference store.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.AboutUsActivity;
import com.lanmevel.doctorcerebral.activity.MessageNoticeActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.SettingActivity;
import com.lanmevel.doctorcerebral.activity.UpdateTextSizeActivity;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.view.time.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void textSizeNoticeCacheUpdateAndAbout() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked straight away.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        PrefrencesDataUtil prefs = new PrefrencesDataUtil(settings);

        settings.findViewById(R.id.update_textsize_relly).performClick();
        UpdateTextSizeActivity sizes = Me.next(settings, UpdateTextSizeActivity.class);
        ListView list = (ListView) sizes.findViewById(R.id.listview);
        // Position 2 of the size list is expected to store 16; the 14 passed next is only the
        // fallback, so the assertion can pass only if the click wrote a value.
        list.performItemClick(null, 2, 2);
        assertEquals(16, prefs.getIntValue("text_size", 14));
        // The label is read only after a pause and resume, so the test relies on the row being
        // refreshed when the screen comes back to the front.
        controller.pause().resume();
        assertEquals("大", ((TextView) settings.findViewById(R.id.textSize_tv)).getText().toString());
        final NewsTextVideoActivity article = Me.open(NewsTextVideoActivity.class,
                new Intent().putExtra(NewsTextVideoActivity.DATA_NEWS_ID, 121));
        final TextView content = (TextView) article.findViewById(R.id.new_content_tv);
        // getTextSize is in pixels, so 16 sp is compared as 16 times scaledDensity (16 px at a
        // scaledDensity of 1.0); waitFor allows for the article loading from the server.
        TestServer.waitFor(() -> content.getTextSize() == 16 * article.getResources().getDisplayMetrics().scaledDensity);

        settings.findViewById(R.id.message_layout).performClick();
        MessageNoticeActivity notice = Me.next(settings, MessageNoticeActivity.class);
        ((ToggleButton) notice.findViewById(R.id.dis_auto_tb)).performClick();
        // The default passed is false, so true can only come from the toggle having written the
        // key.
        assertTrue(prefs.getBoolValue("is_disturb", false));
        notice.findViewById(R.id.endTime_layout).performClick();
        // The time picker opens as a popup window, so it is found as the application's latest
        // popup rather than through the notice activity's views.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wheelView)).setCurrentItem(9);
        picker.findViewById(R.id.ok).performClick();
        assertEquals("10", prefs.getStrValue("end_time", "12"));
        assertEquals("10", ((TextView) notice.findViewById(R.id.endTime_tv)).getText().toString());

        settings.findViewById(R.id.clean_cache_layout).performClick();
        // Advancing the main looper clock by one second runs delayed work posted by the cache
        // clearing before its tip is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除完成", TestServer.lastTip());

        settings.findViewById(R.id.update_version_relly).performClick();
        // Pending work after the update check has to run before the latest toast holds its reply.
        Me.idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.aboutus_relly).performClick();
        // The about row is only checked to start AboutUsActivity; that screen is not driven.
        Me.started(settings, AboutUsActivity.class);
    }
}
