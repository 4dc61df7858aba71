package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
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
        waitFor(() -> fragment(detail, BodySignFragment.class) != null);
        int signs = Visits.application(201).getAsJsonArray("bodysigns").size();
        assertEquals(signs, ((List<?>) fragment(detail, BodySignFragment.class).getArguments().getSerializable("bodySign")).size());

        fragment(detail, DReportFragment.class).getView().findViewById(R.id.fm_right_rb).performClick();
        waitFor(() -> fragment(detail, ExamineFragment.class) != null);
        assertEquals(signs, ((List<?>) fragment(detail, SymptomFragment.class).getArguments().getSerializable("bodysignList")).size());
        ListView rows = ((PullToRefreshListView) fragment(detail, ExamineFragment.class).getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
        View first = Visits.row(rows, rows.getHeaderViewsCount());
        assertEquals("血脂", text(first, R.id.itemNameTv));
        assertEquals("5.8", text(first, R.id.threeValueTv));
        assertEquals("5.1", text(first, R.id.sixValueTv));
    }

    @Test
    public void aCheckRowsViewReusedForALabRowShowsItsSubName() throws Exception {
        JsonObject check = new JsonObject();
        check.addProperty("itemId", 1404);
        check.addProperty("value", "正常");
        check.addProperty("warnLevel", 0);
        Visits.phase(202, 20201).getAsJsonArray("checkItems").add(check);
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 202).putExtra("index", 3));
        waitFor(() -> fragment(detail, DReportFragment.class) != null);
        fragment(detail, DReportFragment.class).getView().findViewById(R.id.fm_right_rb).performClick();
        waitFor(() -> fragment(detail, ExamineFragment.class) != null);
        ListView rows = ((PullToRefreshListView) fragment(detail, ExamineFragment.class).getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        Visits.phase(202, 20201).getAsJsonArray("checkItems").remove(check);

        View row = Visits.row(rows, rows.getHeaderViewsCount() + 1);
        assertEquals("心电图", text(row, R.id.itemNameTv));
        assertEquals(View.GONE, row.findViewById(R.id.subNameTv).getVisibility());
        rows.getAdapter().getView(rows.getHeaderViewsCount(), row, rows);
        assertEquals("血脂", text(row, R.id.itemNameTv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.subNameTv).getVisibility());
        assertEquals("血液", text(row, R.id.subNameTv));
    }
}
