/*
 * A Robolectric test of the home dashboard for the seed doctor, signed in before each test. It
 * waits for the banner ads and the grade, and checks the pending count and grade against the
 * server's data. It then checks that banner and text-strip taps open links in WebViewActivity.
 * Finally it checks that the follow-up tiles and the bottom bar leave the follow-up tab on the
 * list last opened. Home.settle runs after every test, pass or fail.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.fragment.VisitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void showsAdsAndCountsAndTilesOpenTheLists() throws Exception {
        final HomeActivity home = Home.open(new Intent());
        final ViewPager banner = (ViewPager) home.findViewById(R.id.picCarouselView).findViewById(R.id.viewPager);
        final TextView grade = (TextView) home.findViewById(R.id.gradeBut);
        // Both the banner and the grade fill from separate answers, so the wait is for both.
        TestServer.waitFor(() -> banner.getAdapter().getCount() == 2 && grade.getText().toString().startsWith("积分 "));

        JsonObject doctor = TestServer.server.accounts.find("13800000000");
        // The expected pending count is the number of the doctor's applications with visitStatus
        // 1. For example, two such applications must show "2".
        int pendingCount = 0;
        for (JsonObject apply : TestServer.server.visits.applicationsOf(doctor)) {
            pendingCount += apply.get("visitStatus").getAsInt() == 1 ? 1 : 0;
        }
        assertEquals(String.valueOf(pendingCount), ((TextView) home.findViewById(R.id.pendingLayout).findViewById(R.id.numTx)).getText().toString());
        // The grade shows as "积分 " then the server's total, then "分".
        assertEquals("积分 " + TestServer.server.users.totalGrade(doctor) + "分", grade.getText().toString());

        // the first banner ad has a link: a tap opens it in the web screen
        banner.getChildAt(0).performClick();
        // The tap must have started the web screen with the first ad's page.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebViewActivity.EXT_URL).endsWith("pages/ad1.html"));

        // an ad taken down: a pull down leaves the banner with the one ad left
        JsonObject second = TestServer.server.news.state.getAsJsonArray("ads").get(1).getAsJsonObject();
        // Category 9 takes the second ad out of the banner at the next refresh.
        second.addProperty("categoryId", 9);
        ((PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView)).setRefreshing();
        // A pull-down reload must drop the banner to the one ad left.
        TestServer.waitFor(() -> banner.getAdapter().getCount() == 1);
        Home.idle();
        // The category is put back after the refresh, so the server's news state is as before for
        // what runs after.
        second.addProperty("categoryId", 2);
        assertEquals(1, banner.getChildCount());

        // the text strip shows its first ad on the first tick after the ads are in; a tap opens its link
        final TextSwitcher strip = (TextSwitcher) home.findViewById(R.id.textSwitcher);
        TestServer.waitFor(() -> {
            // Each check advances 5 s of main-looper time, letting the strip's timed switches run.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return ((TextView) strip.getCurrentView()).getText().length() > 0;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.textSwitcherLayout).getVisibility());
        home.findViewById(R.id.textSwitcher).performClick();
        // The strip's ad links to ad3's page.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(WebViewActivity.EXT_URL).endsWith("pages/ad3.html"));

        // the "随访中" tile opens the follow-up tab at its executing list
        home.findViewById(R.id.visitingLayout).performClick();
        Home.idle();
        VisitFragment visits = (VisitFragment) Home.shown(home);
        // The tile must switch to VisitFragment and open its executing list.
        assertEquals(VisitFragment.INDEX_EXECUTING, visits.index);

        // another list, home, and back through the bottom bar: the tab stays at the list left open
        visits.getView().findViewById(R.id.butLayout4).performClick();
        Home.tab(home, R.id.home_main_rb);
        Home.tab(home, R.id.home_visit_rb);
        // After leaving for home and coming back, the tab keeps the rejected list opened by
        // butLayout4.
        assertEquals(VisitFragment.INDEX_REJECTED, visits.index);
    }
}
