/*
 * Robolectric tests of the three ways a password changes: a reset with an SMS code, a code sent by
 * mail, and a change from settings. Each test makes its own doctor with newDoctor, so no test
 * alters the seed doctor's password. Success is judged by logging in through the login screen with
 * logsIn, and by the start screen signing in on its own.
 */
package com.lanmevel.doctorcerebral.account;

import static com.lanmevel.doctorcerebral.account.Screens.lastStarted;
import static com.lanmevel.doctorcerebral.account.Screens.logsIn;
import static com.lanmevel.doctorcerebral.account.Screens.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.ForgetPswActivity;
import com.lanmevel.doctorcerebral.activity.SetPswActivity;
import com.lanmevel.doctorcerebral.activity.SettingActivity;
import com.lanmevel.doctorcerebral.activity.UpdatePswActivity;
import com.lanmevel.doctorcerebral.activity.WelcommeActivity;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Its own account keeps the reset away from the seed doctor that other tests log in with.
        TestServer.newDoctor("13700000002", "old12345");
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // ForgetPswActivity holds its forms as fragments. The form tagged "b" has the phone field.
        View form = forget.getSupportFragmentManager().findFragmentByTag("b").getView();
        type(form, R.id.tel_et, "13700000002");
        form.findViewById(R.id.vercode_btn).performClick();
        // The code exists on the server only once it is sent, so the test waits for the send tip
        // before reading it.
        TestServer.waitFor(() -> "发送成功".equals(TestServer.lastTip()));
        // The code is read from the server's record for the number, as the user would get it by
        // SMS.
        type(form, R.id.vercode_et, TestServer.server.accounts.codes.get("13700000002"));
        form.findViewById(R.id.next_step_btn).performClick();
        TestServer.waitFor(() -> "校验成功".equals(TestServer.lastTip()));
        // SetPswActivity is built from the intent the forget screen started, so whatever that
        // intent carries reaches it.
        SetPswActivity set = Robolectric.buildActivity(SetPswActivity.class, lastStarted(forget)).setup().get();
        setNew(set, "new12345");
        // The old password must now be refused and the new one accepted.
        assertFalse(logsIn("13700000002", "old12345"));
        assertTrue(logsIn("13700000002", "new12345"));
    }

    @Test
    public void forgottenPasswordByMailSendsACode() throws Exception {
        TestServer.newDoctor("find.me@example.com", "old12345");
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // Switching to the mail form comes before the lookup of the fragment tagged "c".
        forget.findViewById(R.id.radioBut2).performClick();
        View form = forget.getSupportFragmentManager().findFragmentByTag("c").getView();
        type(form, R.id.email_et, "find.me@example.com");
        form.findViewById(R.id.submit_btn).performClick();
        TestServer.waitFor(() -> "发送成功".equals(TestServer.lastTip()));
        // Only that the server stored a code for the address is checked.
        assertNotNull(TestServer.server.accounts.codes.get("find.me@example.com"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        TestServer.newDoctor("13700000003", "old12345");
        PrefrencesDataUtil prefs = new PrefrencesDataUtil(RuntimeEnvironment.getApplication());
        // Auto-login is on before the login so a hash is stored. The password change then has to
        // leave one that still works at the next start.
        prefs.setUserAutoLogin(true);
        assertTrue(logsIn("13700000003", "old12345"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update_psw_relly).performClick();
        UpdatePswActivity update = Robolectric.buildActivity(UpdatePswActivity.class, lastStarted(settings)).setup().get();
        type(update, R.id.old_psw_et, "old12345");
        setNew(update, "new12345");

        // the next start signs in by itself with the new password
        prefs.clearUser();
        // With the stored User cleared, a User present after this start shows that the start
        // screen signed in by itself with what the change left stored.
        WelcommeActivity start = Robolectric.buildActivity(WelcommeActivity.class).setup().get();
        TestServer.waitFor(start::isFinishing);
        assertNotNull(prefs.getUser());
        assertFalse(logsIn("13700000003", "old12345"));
        assertTrue(logsIn("13700000003", "new12345"));
    }

    /** Types the new password twice, submits and waits until the server has accepted it. */
    private static void setNew(final Activity screen, String password) throws Exception {
        type(screen, R.id.new_psw_et, password);
        type(screen, R.id.two_new_psw_et, password);
        screen.findViewById(R.id.commit_btn).performClick();
        // Both screens finish once the server accepts the change, so finishing stands for success.
        // If that never happens, waitFor fails after 10 s.
        TestServer.waitFor(screen::isFinishing);
    }
}
