/*
 * Tests the follow-up tab of HomeActivity against TestServer. The five status counts and the
 * pending list are compared with the server's applications. A doctor whose subjectJoined is 0
 * confirms joining and the tab's content appears. A pull-up load that failed is shown to be
 * retried for the same page. visitTab opens the home screen, switches to the tab and returns the
 * VisitFragment's view, which each test then polls with waitFor because the data arrives after the
 * screen opens. Adding applications and taking away a sign-in token happen under a lock on
 * TestServer.server.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.fragment.VisitFragment;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** Job 1: the visit tab's counts and lists, and joining the specialty after 12001. */
@RunWith(RobolectricTestRunner.class)
public class VisitListsTest {

    @Before
    public void setUp() {
        // Only the server is started; each test signs in itself, because two of them first create
        // the doctor they sign in as.
        TestServer.start();
    }

    private View visitTab() throws Exception {
        HomeActivity home = Visits.open(HomeActivity.class, new Intent(Visits.app(), HomeActivity.class));
        home.findViewById(R.id.home_visit_rb).performClick();
        // The fragment exists only after the radio button's click has been handled, and fragment()
        // also needs its view to have been created.
        waitFor(() -> fragment(home, VisitFragment.class) != null);
        return fragment(home, VisitFragment.class).getView();
    }

    @Test
    public void countsAndPendingListFollowTheServer() throws Exception {
        TestServer.signIn(Visits.app());
        View tab = visitTab();
        // Button i stands for visitStatus i+1: butLayout1 for status 1 up to butLayout5 for status
        // 5.
        int[] ids = {R.id.butLayout1, R.id.butLayout2, R.id.butLayout3, R.id.butLayout4, R.id.butLayout5};
        // The fifth count filling in is taken as the sign that the counts have loaded.
        waitFor(() -> text(tab.findViewById(ids[4]), R.id.numTx).length() > 0);
        List<JsonObject> mine = TestServer.server.visits.applicationsOf(TestServer.server.accounts.find("13800000000"));
        // Indexed by visitStatus, so statuses 0 to 5 fit. Example: statuses 1, 1 and 3 give
        // counts[1] = 2 and counts[3] = 1, so the buttons must read (2), (0), (1), (0), (0).
        int[] counts = new int[6];
        JsonObject newestPending = null;
        for (JsonObject a : mine) {
            int status = a.get("visitStatus").getAsInt();
            counts[status]++;
            // The first status-1 application in applicationsOf's order is the one expected behind
            // the clicked row.
            if (status == 1 && newestPending == null) {
                newestPending = a;
            }
        }
        for (int i = 0; i < 5; i++) {
            assertEquals("(" + counts[i + 1] + ")", text(tab.findViewById(ids[i]), R.id.numTx));
        }
        // the pending page shows in the visits tab's own pager
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.viewPager).findViewById(R.id.listView)).getRefreshableView();
        // Rows less header views must equal the number of pending applications.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == counts[1]);
        // Position 1 counts header views too; the applyId check below ties the clicked row to
        // newestPending.
        list.performItemClick(null, 1, 0);
        Intent apply = Visits.started();
        assertEquals(VApplyActivity.class.getName(), apply.getComponent().getClassName());
        // A missing extra reads as 0.
        assertEquals(newestPending.get("applyId").getAsInt(), apply.getIntExtra("applyId", 0));
    }

    @Test
    public void aDoctorOutsideTheSpecialtyJoinsIt() throws Exception {
        JsonObject doctor = TestServer.newDoctor("13700000601", "abc12345");
        doctor.addProperty("subjectJoined", 0);
        // subjectJoined is set before sign-in, so the tab opens in its not-joined state.
        TestServer.signIn(Visits.app(), doctor);
        View tab = visitTab();
        waitFor(() -> "确认参与".equals(text(tab, R.id.userNoteBut)));
        // Until the doctor joins, visiLayout is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.visiLayout).getVisibility());
        tab.findViewById(R.id.userNoteBut).performClick();
        waitFor(() -> tab.findViewById(R.id.visiLayout).getVisibility() == View.VISIBLE);
        // Reads the object newDoctor returned, so this sees the change only if the server keeps
        // and updates that same object.
        assertEquals(1, doctor.get("subjectJoined").getAsInt());
        // A new doctor has no applications, so the first count reads (0).
        waitFor(() -> "(0)".equals(text(tab.findViewById(R.id.butLayout1), R.id.numTx)));
    }

    @Test
    public void aPullUpThatFailedAsksForTheSamePageAgain() throws Exception {
        JsonObject doctor = TestServer.newDoctor("13700000602", "abc12345");
        // 22 applications wait: a page of 20 and 2 more
        synchronized (TestServer.server) {
            // deepCopy leaves application 101 (which must exist) untouched. The copies get applyId
            // 60200 to 60221, the new doctor's userId and an applyTime each, one day apart.
            for (int i = 0; i < 22; i++) {
                JsonObject a = Visits.application(101).deepCopy();
                a.addProperty("applyId", 60200 + i);
                a.addProperty("doctorId", doctor.get("userId").getAsInt());
                a.addProperty("applyTime", String.format("2026-11-%02d", i + 1));
                TestServer.server.visits.applications.add(a);
            }
        }
        TestServer.signIn(Visits.app(), doctor);
        View tab = visitTab();
        PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.viewPager).findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        // getCount includes header and footer views; 20 rows left means only the first page has
        // loaded.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);

        // the first pull up fails (the sign-in has run out), the next one asks for page 2 again
        String token = PrefrencesDataUtil.getUser(Visits.app()).token;
        JsonObject signedIn;
        synchronized (TestServer.server) {
            // The removed entry is kept so the same token can be restored unchanged.
            signedIn = TestServer.server.tokens.remove(token);
        }
        pullUp(pull);
        // The app must end the refresh after the failed load, or the next pull does nothing:
        // PullToRefreshBase starts no refresh while one is running.
        waitFor(() -> !pull.isRefreshing());
        synchronized (TestServer.server) {
            // Restoring the same token lets later requests succeed without a new sign-in.
            TestServer.server.tokens.put(token, signedIn);
        }
        pullUp(pull);
        // 20 + 2 = 22 only if the second pull asked for page 2; had the failed pull moved on to
        // the next page, the 2 remaining applications would never load.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 22);
    }

    /** A pull up: the list is scrolled to its end, then a finger drags it up. */
    private static void pullUp(PullToRefreshListView pull) {
        // Scrolls 300 px at a time, at most 50 times, until the list cannot scroll further down;
        // idle lets each scroll be laid out.
        for (int i = 0; i < 50 && pull.getRefreshableView().canScrollVertically(1); i++) {
            pull.getRefreshableView().scrollListBy(300);
            Visits.idle();
        }
        long now = SystemClock.uptimeMillis();
        // A 500 px drag up, from y 600 to 100 in the view's own coordinates, with a move in
        // between. PullToRefreshBase checks it at lift and starts a pull-up refresh if three
        // things hold. The list must be at its end at the down event, the mode must allow pulling
        // from the end, and 500 px must exceed 60dp, which holds up to a density of about 8.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 350, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
