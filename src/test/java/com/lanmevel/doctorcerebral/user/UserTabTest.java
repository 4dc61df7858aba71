/*
 * Checks the user tab of HomeActivity after signing in against the test server: the signed-in
 * doctor's name and approval line are shown, and each entry row starts its own screen. Entry row
 * ids and the screens they should open are kept in two parallel arrays and matched index by index.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HelpAndFeedbackActivity;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.MyStoreActivity;
import com.lanmevel.doctorcerebral.activity.SettingActivity;
import com.lanmevel.doctorcerebral.activity.UserBarcodeActivity;
import com.lanmevel.doctorcerebral.activity.UserGradesActivity;
import com.lanmevel.doctorcerebral.activity.UserInfoActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsTheDoctorAndOpensEachEntry() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app);
        HomeActivity home = Me.open(HomeActivity.class);
        home.findViewById(R.id.home_user_rb).performClick();
        // The tab fills its header from a request, so pending work runs before the name is read.
        Me.idle();
        assertEquals("张明", ((TextView) home.findViewById(R.id.nameTx)).getText().toString());
        assertEquals("资质已通过认证 ★", ((TextView) home.findViewById(R.id.approveTx)).getText().toString());
        // Each entry row reuses a shared layout, so the label is looked up inside the row rather
        // than by a unique id.
        assertEquals("个人信息", ((TextView) home.findViewById(R.id.infLayout).findViewById(R.id.labelView)).getText().toString());
        // This array must stay in the same order as screens below; the loop pairs them by index.
        int[] entries = {R.id.newLayout, R.id.jifenLayout, R.id.infLayout, R.id.qrcodeLayout, R.id.collectionLayout,
                R.id.setLayout, R.id.helpfLayout};
        Class<?>[] screens = {UserMsgActivity.class, UserGradesActivity.class, UserInfoActivity.class,
                UserBarcodeActivity.class, MyStoreActivity.class, SettingActivity.class, HelpAndFeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each click is
            // checked against its own intent; a click that starts nothing leaves null here and the
            // next line fails.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
