/*
 * Robolectric tests that drive the real login and settings screens against the test server started
 * in setUp. A good login must leave a stored User whose token the server knows, plus the
 * auto-login hash. A wrong password must show the server's message. Logout must clear the stored
 * User and later drop its token on the server.
 */
package com.lanmevel.doctorcerebral.account;

import static com.lanmevel.doctorcerebral.account.Screens.lastStarted;
import static com.lanmevel.doctorcerebral.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.LoginActivity;
import com.lanmevel.doctorcerebral.activity.SettingActivity;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;

    @Before
    public void setUp() {
        // Starting the server first sets the doctorcerebral.server property to its base URL before
        // any screen is built.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginStoresTheUserAndTheAutoLoginHash() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEt, "13800000000");
        type(login, R.id.passWordEt, "123456");
        ((CheckBox) login.findViewById(R.id.autoCheckBox)).setChecked(true);
        login.findViewById(R.id.loginBut).performClick();
        // waitFor idles the main looper until the screen finishes, failing after 10 s.
        TestServer.waitFor(login::isFinishing);
        PrefrencesDataUtil prefs = new PrefrencesDataUtil(app);
        User user = prefs.getUser();
        assertEquals("13800000000", user.account);
        assertTrue(TestServer.server.tokens.containsKey(user.token));
        // What is stored is EncryptUtil's login hex of the password, not the password itself.
        assertEquals(EncryptUtil.getLoginHex("123456"), prefs.getUserHexPassword());
        assertEquals("登录成功", TestServer.lastTip());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        assertFalse(Screens.logsIn("13800000000", "654321"));
        assertEquals("账号或密码错误", TestServer.lastTip());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        // A doctor of its own is signed in, so ending the session touches no account that other
        // tests sign in with.
        TestServer.signIn(app, TestServer.newDoctor("13700000005", "abc12345"));
        // The token is read before the tap because logout clears the stored User, as the
        // assertNull below shows.
        final String token = PrefrencesDataUtil.getUser(app).token;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.login_out_btn).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(settings).getComponent().getClassName());
        assertNull(PrefrencesDataUtil.getUser(app));
        // The screen switch and the cleared User hold right after the click, but the server drops
        // the token later, so only this check waits.
        TestServer.waitFor(() -> !TestServer.server.tokens.containsKey(token));
    }
}
