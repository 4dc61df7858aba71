/*
 * Robolectric tests of the start screen. A first run shows the guide, and its entry button leads
 * home. Once the guide has been seen, a second start goes straight home. With auto-login set and
 * only a name and a password hash stored, start signs in, opens home and passes on the push it was
 * launched with. Delayed steps are driven by advancing the main looper's clock.
 */
package com.lanmevel.doctorcerebral.account;

import static com.lanmevel.doctorcerebral.account.Screens.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmevel.doctorcerebral.R;

import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.GuideActivity;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.WelcommeActivity;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void firstRunOpensTheGuideOnceThenHome() {
        WelcommeActivity start = Robolectric.buildActivity(WelcommeActivity.class).setup().get();
        // One second of looper time runs the posts due by then, after which the next screen has
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On a first run the start screen opens the guide.
        Intent guide = lastStarted(start);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.viewPager);
        // The pager jumps to its last page, where the entry button is expected.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the pager lay out the pages around the new current item.
        shadowOf(Looper.getMainLooper()).idle();
        // Only pages the pager keeps are its children. Each entry button that is visible is
        // tapped, and home must be the last screen started.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View entry = pager.getChildAt(i).findViewById(R.id.entry_btn);
            if (entry.getVisibility() == View.VISIBLE) {
                entry.performClick();
            }
        }
        assertEquals(HomeActivity.class.getName(), lastStarted(guideActivity).getComponent().getClassName());
        // A second start, after the guide was passed, must go straight home.
        start = Robolectric.buildActivity(WelcommeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), lastStarted(start).getComponent().getClassName());
    }

    @Test
    public void autoLoginSignsInWithTheStoredHashAndOpensHome() throws Exception {
        PrefrencesDataUtil prefs = new PrefrencesDataUtil(RuntimeEnvironment.getApplication());
        // The guide is marked seen, and only the name and the hash are stored, with no User, so
        // reaching home needs the sign-in.
        prefs.setUserGuide(false);
        prefs.setUserAutoLogin(true);
        prefs.setUserName("13800000000");
        prefs.setUserHexPassword(EncryptUtil.getLoginHex("123456"));
        // started from a push: home gets its message
        PushModel push = new PushModel();
        push.path = "/push/message/view";
        // The push rides on the launch intent under PushModel.DATA_NAME.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcommeActivity.class).putExtra(PushModel.DATA_NAME, push);
        WelcommeActivity start = Robolectric.buildActivity(WelcommeActivity.class, launch).setup().get();
        TestServer.waitFor(start::isFinishing);
        Intent home = lastStarted(start);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home must get the same push path.
        assertEquals(push.path, ((PushModel) home.getSerializableExtra(PushModel.DATA_NAME)).path);
        // The token stored by the auto-login must be one the server issued.
        assertTrue(TestServer.server.tokens.containsKey(prefs.getUser().token));
    }
}
