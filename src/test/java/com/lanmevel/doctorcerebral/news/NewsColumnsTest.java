/*
 * Checks that the news tab turns the server's columns into tabs, stores them locally and shows
 * them again on the next start. It covers a reload through the loading overlay and a reply that
 * carries no columns, restoring the server's column state afterwards.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsCategory;
import com.lanmevel.doctorcerebral.view.tabpage.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsColumnsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void columnsBecomeTabsAndAreKeptForTheNextStart() throws Exception {
        HomeActivity home = Home.open(new Intent());
        Home.tab(home, R.id.home_news_rb);
        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) home.findViewById(R.id.tabs);
        // The strip holds one child view per column, and the server supplies two.
        TestServer.waitFor(() -> tabs.tabsContainer.getChildCount() == 2);
        assertEquals("热点资讯", ((TextView) tabs.tabsContainer.getChildAt(0)).getText().toString());
        // once the columns are in, the loading overlay no longer covers them
        View loading = ((ViewGroup) home.findViewById(R.id.pager).getParent()).getChildAt(1);
        assertEquals(View.GONE, loading.findViewById(R.id.loadingLayout).getVisibility());
        // The columns are stored as NewsTitle rows in the server's order, so the second row is the
        // second column.
        List<NewsCategory.NewsTitle> kept = DBHelperUtils.getInstance(home).getAll(NewsCategory.NewsTitle.class);
        assertEquals(2, kept.size());
        assertEquals("学术前沿", kept.get(1).getColName());

        // a reload (shown from the kept columns, then from the reply) leaves only the shown pages
        Fragment news = Home.shown(home);
        // Tapping the overlay reloads, and the test waits until the latest dialog, shown during
        // the reload, has closed.
        loading.findViewById(R.id.loadingLayout).performClick();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int pages = 0;
        // The fragment list can contain null slots, so only non-null pages are counted. A count of
        // 2 shows that pages from the earlier load were not kept beside the reloaded ones.
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            pages += page != null ? 1 : 0;
        }
        assertEquals(2, pages);
        // a reply without columns leaves no tabs
        JsonElement cols;
        synchronized (TestServer.server) {
            // JsonObject.remove returns the removed element, which the finally block adds back
            // even if the wait fails.
            cols = TestServer.server.news.state.remove("cols");
        }
        try {
            loading.findViewById(R.id.loadingLayout).performClick();
            TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && tabs.tabsContainer.getChildCount() == 0);
        } finally {
            synchronized (TestServer.server) {
                TestServer.server.news.state.add("cols", cols);
            }
        }

        // the next start shows the kept columns before the server has answered
        HomeActivity next = Home.open(new Intent());
        // Home.tab is avoided because idling the looper could let the server's reply arrive.
        // Executing only the pending transactions attaches the news fragment, so the tabs checked
        // come from the stored columns.
        next.findViewById(R.id.home_news_rb).performClick();
        next.getSupportFragmentManager().executePendingTransactions();
        PagerSlidingTabStrip nextTabs = (PagerSlidingTabStrip) next.findViewById(R.id.tabs);
        assertEquals(2, nextTabs.tabsContainer.getChildCount());
        assertEquals("学术前沿", ((TextView) nextTabs.tabsContainer.getChildAt(1)).getText().toString());
    }
}
