/*
 * Checks that each of the home screen's bottom tabs puts its own fragment in the body frame, and
 * that leaving takes two back presses. Before each test the test server is started. After it,
 * Home.settle waits briefly, drains the main looper and destroys every home screen opened through
 * Home.open.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.fragment.MainFragment;
import com.lanmevel.doctorcerebral.fragment.NewsFragment;
import com.lanmevel.doctorcerebral.fragment.UserFragment;
import com.lanmevel.doctorcerebral.fragment.VisitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void tabsSwitchAndTwoBacksLeave() {
        HomeActivity home = Home.open(new Intent());
        // Home.shown throws when two body fragments are visible at once, so each of these checks
        // also proves that the tab before was hidden and not left showing.
        assertTrue(Home.shown(home) instanceof MainFragment);
        Home.tab(home, R.id.home_news_rb);
        assertTrue(Home.shown(home) instanceof NewsFragment);
        Home.tab(home, R.id.home_user_rb);
        assertTrue(Home.shown(home) instanceof UserFragment);
        Home.tab(home, R.id.home_visit_rb);
        assertTrue(Home.shown(home) instanceof VisitFragment);
        Home.tab(home, R.id.home_main_rb);
        assertTrue(Home.shown(home) instanceof MainFragment);

        // The first back press only shows the exit_app toast and keeps the activity; the second
        // press, right after it, finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
