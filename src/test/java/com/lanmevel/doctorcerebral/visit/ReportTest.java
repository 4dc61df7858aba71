/*
 * Checks the report tab of application 201's detail screen and its pager of child pages. The body
 * signs and check values sent to each page must match the test server, and the symptom page's
 * month arrows must land in the right month. A failed report load must offer a retry that brings
 * the pages back. A reused check row must reset its sub-name when bound to a lab row. The page
 * helper finds child fragments through the report's own fragment manager, and the failure test
 * corrupts server data under its lock and always restores it.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.fragment.BodySignFragment;
import com.lanmevel.doctorcerebral.fragment.DReportFragment;
import com.lanmevel.doctorcerebral.fragment.ExamineFragment;
import com.lanmevel.doctorcerebral.fragment.SymptomFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 8: the report pages fed by the visit's body signs and check values. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void bodySignsSymptomsAndCheckValuesReachTheirPages() throws Exception {
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 201).putExtra("index", 3));
        waitFor(() -> page(detail, BodySignFragment.class) != null);
        int signs = Visits.application(201).getAsJsonArray("bodysigns").size();
        // The page gets the body signs as a serializable argument, so its size is compared with
        // the server's array.
        assertEquals(signs, ((List<?>) page(detail, BodySignFragment.class).getArguments().getSerializable("bodySign")).size());

        // The right radio button switches the pager to the pages holding the examine list.
        fragment(detail, DReportFragment.class).getView().findViewById(R.id.fm_right_rb).performClick();
        waitFor(() -> page(detail, ExamineFragment.class) != null);
        assertEquals(signs, ((List<?>) page(detail, SymptomFragment.class).getArguments().getSerializable("bodysignList")).size());
        // PullToRefreshListView wraps a ListView; rows are read from the wrapped list.
        ListView rows = ((PullToRefreshListView) page(detail, ExamineFragment.class).getView().findViewById(R.id.listView)).getRefreshableView();
        // The adapter count includes header and footer views, so both are subtracted to count data
        // rows.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        // The first data row sits right after the headers.
        View first = Visits.row(rows, rows.getHeaderViewsCount());
        assertEquals("血脂", text(first, R.id.itemNameTv));
        assertEquals("5.8", text(first, R.id.threeValueTv));
        assertEquals("5.1", text(first, R.id.sixValueTv));

        // by month, the symptom arrows reach the next and the previous calendar month
        SymptomFragment symptoms = page(detail, SymptomFragment.class);
        symptoms.getView().findViewById(R.id.monthRadio).performClick();
        // The month cursor is a private field, so it is set by reflection to place it at a month
        // end.
        Field cursor = SymptomFragment.class.getDeclaredField("roundCurrentTime");
        cursor.setAccessible(true);
        // The cursor is set to the last day of a 31-day month on each side of February, so
        // stepping forward or back must land in February even though February has no 31st.
        cursor.set(symptoms, "2027-01-31");
        symptoms.getView().findViewById(R.id.rightBut).performClick();
        assertEquals("2027.02", text(symptoms.getView(), R.id.timeTx));
        cursor.set(symptoms, "2027-03-31");
        symptoms.getView().findViewById(R.id.leftBut).performClick();
        assertEquals("2027.02", text(symptoms.getView(), R.id.timeTx));
    }

    @Test
    public void aFailedReportOffersARetryAndTheReportComesBackWithItsPages() throws Exception {
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 201).putExtra("index", 3));
        waitFor(() -> fragment(detail, DReportFragment.class) != null && pagesShown(fragment(detail, DReportFragment.class)));
        DReportFragment report = fragment(detail, DReportFragment.class);
        // away to the first tab, a page at a time, so the report's view goes
        detail.findViewById(R.id.butLayout2).performClick();
        detail.findViewById(R.id.butLayout1).performClick();
        JsonObject visit = Visits.application(201);
        // A doctorId of 0 is expected to make the report request fail; the change is made under
        // the server lock because the server thread reads this record.
        synchronized (TestServer.server) {
            visit.addProperty("doctorId", 0);
        }
        try {
            detail.findViewById(R.id.butLayout2).performClick();
            detail.findViewById(R.id.butLayout3).performClick();
            // The retry button shown on the report's own view is the sign that the failed load was
            // handled.
            waitFor(() -> report.getView().findViewById(R.id.exceptionBut).isShown());
        } finally {
            // The id is restored even if the wait fails, so the retry below can succeed.
            synchronized (TestServer.server) {
                visit.addProperty("doctorId", 1);
            }
        }
        report.getView().findViewById(R.id.exceptionBut).performClick();
        waitFor(() -> pagesShown(report));
    }

    /** The report has loaded and its pager shows pages. */
    private static boolean pagesShown(DReportFragment report) {
        return !report.getView().findViewById(R.id.loadView).isShown()
                && ((ViewGroup) report.getView().findViewById(R.id.joke_view_pager)).getChildCount() > 0;
    }

    /** A page of the report's own pager. */
    private static <F extends Fragment> F page(VsickDetailActivity detail, Class<F> cls) {
        // Returns null when the report, its fragment list or the wanted page is not there yet, so
        // callers poll it with waitFor.
        DReportFragment report = fragment(detail, DReportFragment.class);
        List<Fragment> pages = report == null ? null : report.getChildFragmentManager().getFragments();
        for (Fragment f : pages != null ? pages : new ArrayList<Fragment>()) {
            // The class must match exactly, not as a subclass, and the page must have a view,
            // since callers read from it straight away.
            if (f != null && f.getClass() == cls && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aCheckRowsViewReusedForALabRowShowsItsSubName() throws Exception {
        // Id 1404 lies above the lab range noted in AcceptWithPlanTest, so it is not a lab row and
        // should show no sub-name.
        JsonObject check = Visits.addCheckItem(202, 20201, 1404, "正常");
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 202).putExtra("index", 3));
        waitFor(() -> fragment(detail, DReportFragment.class) != null);
        fragment(detail, DReportFragment.class).getView().findViewById(R.id.fm_right_rb).performClick();
        waitFor(() -> page(detail, ExamineFragment.class) != null);
        ListView rows = ((PullToRefreshListView) page(detail, ExamineFragment.class).getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        // The extra item is removed once the rows are loaded, so the data of application 202 is
        // restored.
        Visits.phase(202, 20201).getAsJsonArray("checkItems").remove(check);

        View row = Visits.row(rows, rows.getHeaderViewsCount() + 1);
        assertEquals("心电图", text(row, R.id.itemNameTv));
        assertEquals(View.GONE, row.findViewById(R.id.subNameTv).getVisibility());
        // The non-lab row view is rebound to the lab row at the first data position; the sub-name
        // must be made visible again, or a reused view would keep it hidden.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), row, rows);
        assertEquals("血脂", text(row, R.id.itemNameTv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.subNameTv).getVisibility());
        assertEquals("血液", text(row, R.id.subNameTv));
    }
}
