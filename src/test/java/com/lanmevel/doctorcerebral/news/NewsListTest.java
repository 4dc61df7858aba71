/*
 * Checks a news column's list in the home screen's pager. It covers the first page of 20 items and
 * its local copy, the three-entry carousel, a pull up that appends the next items, a pull down
 * that reloads the first page, and a row opening its article. The helpers find column 1's page,
 * its carousel and its row adapter, and produce scrolling and touch drags.
 */
package com.lanmevel.doctorcerebral.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        Home.settle();
    }

    @Test
    public void columnListPagesRefreshesAndKeepsItsFirstPage() throws Exception {
        HomeActivity home = Home.open(new Intent());
        Home.tab(home, R.id.home_news_rb);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The wait holds until there are two columns, column 1's page is attached to the pager,
        // its list has 20 rows and its carousel has 3 entries. page() returns null until the page
        // is attached, hence the null check.
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 2 && page(pager) != null && rows(page(pager)).getCount() == 20
                && carousel(page(pager)).getAdapter().getCount() == 3);
        View column = page(pager).getView();
        final ListAdapter rows = rows(page(pager));
        assertEquals("缺血性脑卒中二级预防要点", ((NewsItem) rows.getItem(0)).getTitle());
        // No one is signed in here, so the first page is stored under userId -1.
        assertEquals(20, DBHelperUtils.getInstance(home).getAllByQuery(Selector.from(NewsItem.class)
                .where("colId", "=", "1").and("userId", "=", "-1")).size());

        // the recommended carousel: its web entry opens the web screen
        ViewPager carousel = carousel(page(pager));
        // With smoothScroll false the carousel switches to index 2 at once, and the click goes to
        // its first child view.
        carousel.setCurrentItem(2, false);
        carousel.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // at the end of the list, a pull up loads the items after the last one shown
        PullToRefreshListView list = (PullToRefreshListView) column.findViewById(R.id.listView);
        // The list is first scrolled to its end, then the finger drag from y 400 to y 50 pulls up.
        // The result is 20 + 4 = 24 rows, with the last one being news 101.
        scroll(list, 1);
        drag(list, 400, 50);
        TestServer.waitFor(() -> rows.getCount() == 24);
        assertEquals(101, ((NewsItem) rows.getItem(23)).getNewsId());

        // at the top, a pull down loads the first page again
        scroll(list, -1);
        drag(list, 50, 400);
        // After the pull down the count drops back to 20, so a refresh replaces the rows instead
        // of appending them.
        TestServer.waitFor(() -> rows.getCount() == 20);

        // a row opens its article
        rows.getView(0, null, list.getRefreshableView()).findViewById(R.id.news_item_layout).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsTextVideoActivity.class.getName(), article.getComponent().getClassName());
        // The row hands over its NewsItem as a serializable extra under beanKey, not just an id.
        assertEquals(124, ((NewsItem) article.getSerializableExtra(NewsTextVideoActivity.beanKey)).getNewsId());
    }

    /**
     * Searches the child fragments of every top-level fragment for the one with colId 1 whose view
     * sits directly in the given pager.
     */
    private static Fragment page(ViewPager pager) {
        for (Fragment fragment : ((HomeActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getChildFragmentManager().getFragments() != null) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child != null && child.getArguments().getInt("colId") == 1 && child.getView() != null
                            && child.getView().getParent() == pager) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    private static ViewPager carousel(Fragment column) {
        return (ViewPager) column.getView().findViewById(R.id.picCarouselView).findViewById(R.id.viewPager);
    }

    private static ListAdapter rows(Fragment column) {
        PullToRefreshListView list = (PullToRefreshListView) column.getView().findViewById(R.id.listView);
        // The list's adapter is wrapped in a HeaderViewListAdapter, and the wrapped adapter gives
        // the app's rows without the header views.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Scrolls the list to its end (1) or its top (-1). */
    private static void scroll(PullToRefreshListView list, int direction) {
        // Scrolling takes at most 50 steps of 300 px and stops early once the list cannot move
        // further. The looper is idled after each step so layout and posted work run.
        for (int i = 0; i < 50 && list.getRefreshableView().canScrollVertically(direction); i++) {
            list.getRefreshableView().scrollListBy(direction * 300);
            Home.idle();
        }
    }

    /** A finger drag on the list, from y to y. */
    private static void drag(View view, float fromY, float toY) {
        // A down event, one move at the midpoint and an up event are sent 100 ms apart at x 100.
        // For example, drag(list, 400, 50) moves the finger 400, then 225, then 50, which is
        // upward.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
