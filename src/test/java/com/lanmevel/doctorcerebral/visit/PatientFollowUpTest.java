/*
 * Checks a patient's follow-up screens against the test server. An executing visit shows its
 * details and plan; its first plan row opens the daily notes, and the title's right button opens
 * re-planning with the template id. A plan with no phases redraws a single no-data label. A failed
 * load keeps the tabs and reloads both parts on retry, and a rejected application opens alone
 * without the action bar. Tests that change server data restore it, under the server lock, once
 * the screen has read what they need.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.DailyManageAcitivity;
import com.lanmevel.doctorcerebral.activity.DailyMgrActivity;
import com.lanmevel.doctorcerebral.activity.VdetailsActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.fragment.DPlanFragment;
import com.lanmevel.doctorcerebral.fragment.DetailsFragment;
import com.lanmevel.doctorcerebral.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 6: a patient's follow-up in its tabs, its daily notes, the re-plan button, and an application alone. */
@RunWith(RobolectricTestRunner.class)
public class PatientFollowUpTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void anExecutingVisitShowsRecordPlanAndReplan() throws Exception {
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class, Visits.withApplyId(VsickDetailActivity.class, 201));
        // Both fragments are created asynchronously, so both are waited for before either is read.
        waitFor(() -> fragment(detail, DPlanFragment.class) != null && fragment(detail, DetailsFragment.class) != null);
        assertEquals("陈伟", text(fragment(detail, DetailsFragment.class).getView(), R.id.nameTx));
        ListView plan = (ListView) fragment(detail, DPlanFragment.class).getView().findViewById(R.id.listView);
        // The 1 + 1 prefix matches the count the no-phase test expects, so the 3 is what
        // application 201's phases add to the list.
        assertEquals(1 + 1 + 3, plan.getAdapter().getCount());

        plan.performItemClick(null, 0, 0);
        Intent notes = Visits.started();
        assertEquals(DailyManageAcitivity.class.getName(), notes.getComponent().getClassName());
        // The notes travel as a serializable list in the intent; two entries are expected for this
        // visit.
        assertEquals(2, ((List<?>) notes.getSerializableExtra("dailynote_list")).size());

        TitleView title = (TitleView) detail.findViewById(R.id.titleView);
        // The re-plan button is shown for an executing visit; the intent carries template id 1,
        // with 0 as the missing-value fallback.
        assertEquals(View.VISIBLE, title.rightBut.getVisibility());
        title.rightBut.performClick();
        Intent replan = Visits.started();
        assertEquals(DailyMgrActivity.class.getName(), replan.getComponent().getClassName());
        assertEquals(1, replan.getIntExtra("templId", 0));
    }

    @Test
    public void aPlanWithoutPhasesShowsOneNoDataLabelAtEachRedraw() throws Exception {
        // The real phases are kept so they can be put back after the screen has loaded with an
        // empty list.
        JsonArray phases = Visits.application(202).getAsJsonArray("phases");
        Visits.application(202).add("phases", new JsonArray());
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class, Visits.withApplyId(VsickDetailActivity.class, 202));
        waitFor(() -> fragment(detail, DPlanFragment.class) != null
                && ((ListView) fragment(detail, DPlanFragment.class).getView().findViewById(R.id.listView)).getAdapter() != null);
        // Restoring only after the adapter exists means the screen has already read the empty
        // list.
        Visits.application(202).add("phases", phases);
        ListView plan = (ListView) fragment(detail, DPlanFragment.class).getView().findViewById(R.id.listView);
        assertEquals(1 + 1, plan.getAdapter().getCount());

        LinearLayout header = (LinearLayout) Visits.row(plan, 1);
        // Passing row 1 back as the convert view redraws it in place; without reuse-safe code the
        // no-data label would be added again.
        plan.getAdapter().getView(1, header, plan);
        // Two children plus the label and one more are expected on every redraw; a duplicated
        // label would raise the count.
        assertEquals(2 + 2, header.getChildCount());
        assertEquals("没有数据", ((TextView) header.getChildAt(2)).getText().toString());
    }

    @Test
    public void aFailedLoadKeepsTheTabsAndReloadsBothParts() throws Exception {
        JsonObject application = Visits.application(201);
        // The index is kept so the application can be put back at the same position.
        int at = TestServer.server.visits.applications.indexOf(application);
        synchronized (TestServer.server) {
            // Removing the application under the server lock makes the detail request fail while
            // the server thread may be reading the list.
            TestServer.server.visits.applications.remove(at);
        }
        final VsickDetailActivity detail;
        try {
            detail = Visits.open(VsickDetailActivity.class, Visits.withApplyId(VsickDetailActivity.class, 201));
            waitFor(() -> detail.findViewById(R.id.exceptionBut).isShown());
            // A tab is switched while the load has failed, so the retry is checked with the tabs
            // still in place.
            detail.findViewById(R.id.butLayout2).performClick();
        } finally {
            synchronized (TestServer.server) {
                TestServer.server.visits.applications.add(at, application);
            }
        }
        // The retry button must reload both the plan and the details, as the wait below requires
        // both fragments.
        detail.findViewById(R.id.exceptionBut).performClick();
        waitFor(() -> fragment(detail, DPlanFragment.class) != null && fragment(detail, DetailsFragment.class) != null);
        assertEquals("陈伟", text(fragment(detail, DetailsFragment.class).getView(), R.id.nameTx));
    }

    @Test
    public void aRejectedApplicationOpensAlone() throws Exception {
        VdetailsActivity detail = Visits.open(VdetailsActivity.class, Visits.withApplyId(VdetailsActivity.class, 401));
        waitFor(() -> detail.findViewById(R.id.nameTx) != null && "孙丽".equals(text(detail.getWindow().getDecorView(), R.id.nameTx)));
        // The action bar stays invisible for a rejected application, whereas ReadApplicationTest
        // expects it visible for a new one.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.butLayout2013).getVisibility());
    }
}
