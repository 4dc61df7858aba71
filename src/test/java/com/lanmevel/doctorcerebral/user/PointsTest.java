/*
 * Checks the points screen in three stages. First, the signed-in doctor's total of 47 points and
 * five log rows. Second, a new doctor whose only row is added to the stub state afterwards. Third,
 * a failed request whose error stays on screen until reload succeeds. The failure is made by
 * taking the session token out of the stub server's token map under the server's lock, and putting
 * it back before the reload.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.UserGradesActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsTotalAndLogAndOpensTheRules() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication());
        final UserGradesActivity points = Me.open(UserGradesActivity.class);
        TestServer.waitFor(() -> "47分".equals(((TextView) points.findViewById(R.id.numTx)).getText().toString()));
        ListView log = (ListView) points.findViewById(R.id.listView);
        assertEquals(5, log.getAdapter().getCount());

        points.findViewById(R.id.rightBut).performClick();
        assertEquals("积分规则", Me.started(points, WebViewActivity.class).getStringExtra("title"));

        // a row added later counts in the total, also for a doctor created later
        JsonObject doctor = TestServer.newDoctor("13700000701", "abc12345");
        TestServer.signIn(RuntimeEnvironment.getApplication(), doctor);
        // The row is written with unquoted keys and single quotes, which JsonParser.parseString
        // accepts because it parses leniently.
        TestServer.server.users.state.getAsJsonArray("grades").add(JsonParser.parseString("{userId: " + doctor.get("userId")
                + ", actionName: '评价随访', actionTime: '2026-12-01 10:00:00', actionGrade: 7}"));
        final UserGradesActivity later = Me.open(UserGradesActivity.class);
        // With one 7-point row, the total reads 7分.
        TestServer.waitFor(() -> "7分".equals(((TextView) later.findViewById(R.id.numTx)).getText().toString()));

        // a failed request keeps its message on screen, and reload asks again
        String token = PrefrencesDataUtil.getUser(RuntimeEnvironment.getApplication()).token;
        JsonObject signedIn;
        // Without its token, the stored user's requests are refused, which sends the screen into
        // its error state.
        synchronized (TestServer.server) {
            signedIn = TestServer.server.tokens.remove(token);
        }
        final UserGradesActivity failed = Me.open(UserGradesActivity.class);
        final View reload = failed.findViewById(R.id.exceptionBut);
        TestServer.waitFor(reload::isShown);
        // The error text the screen shows is 请先登录.
        assertEquals("请先登录", ((TextView) failed.findViewById(R.id.loadExTx)).getText().toString());
        synchronized (TestServer.server) {
            TestServer.server.tokens.put(token, signedIn);
        }
        // Once the token is restored, reload repeats the request and the total returns to 7分.
        reload.performClick();
        TestServer.waitFor(() -> "7分".equals(((TextView) failed.findViewById(R.id.numTx)).getText().toString()));
    }
}
