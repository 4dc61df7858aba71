/*
 * Walks the doctor through accepting application 103. The flow confirms the dialog, picks the
 * first template group and its first standard template, lets the template fill the daily items,
 * unchecks one follow-up point, commits the items and submits the preview. Each step waits for the
 * next screen through Visits.follow, so the steps must run in this order. The result is checked on
 * the test server: status, the phases that remain, the expected finish time, and the
 * MainApplication.visiResh flag being raised.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.application;
import static com.lanmevel.doctorcerebral.visit.Visits.follow;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.DailyMgrActivity;
import com.lanmevel.doctorcerebral.activity.PvwPlanAcitvityTemp;
import com.lanmevel.doctorcerebral.activity.ReExamActivity;
import com.lanmevel.doctorcerebral.activity.RegularReExamActivity;
import com.lanmevel.doctorcerebral.activity.TemplateListActivity;
import com.lanmevel.doctorcerebral.activity.TemplateTypeActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: accepting an application with a plan built from a standard template. */
@RunWith(RobolectricTestRunner.class)
public class AcceptWithPlanTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Signing in here, before any screen opens, lets every request in the test go out with a
        // session.
        TestServer.signIn(Visits.app());
    }

    @Test
    public void aPlanFromTheStrokeTemplateStartsTheVisit() throws Exception {
        VApplyActivity apply = Visits.open(VApplyActivity.class, Visits.withApplyId(VApplyActivity.class, 103));
        // Both conditions are needed: the button must be inflated and the application's data
        // loaded, or the click could act on an empty screen.
        waitFor(() -> apply.findViewById(R.id.agreeBut) != null && "赵敏".equals(text(apply.getWindow().getDecorView(), R.id.nameTx)));
        apply.findViewById(R.id.agreeBut).performClick();
        Visits.tapDialog(R.id.dilog_btn_2);

        TemplateTypeActivity types = follow(TemplateTypeActivity.class);
        ListView groups = (ListView) types.findViewById(R.id.listView);
        // The groups load from the server, so row 0 can be read only once an adapter is set.
        waitFor(() -> groups.getAdapter() != null);
        assertEquals("脑卒中", text(Visits.row(groups, 0), R.id.nameTx));
        groups.performItemClick(null, 0, 0);

        TemplateListActivity templates = follow(TemplateListActivity.class);
        ((ListView) templates.findViewById(R.id.standard_tem_listview)).performItemClick(null, 0, 0);

        DailyMgrActivity daily = follow(DailyMgrActivity.class);
        // The template fills the checkboxes asynchronously; going on before the blood pressure box
        // is checked would move ahead without the template applied.
        waitFor(() -> ((CheckBox) daily.findViewById(R.id.bloodPreCb)).isChecked());
        ((TitleView) daily.findViewById(R.id.titleView)).rightBut.performClick();

        // The first visit time shown comes from the chosen template.
        RegularReExamActivity points = follow(RegularReExamActivity.class);
        assertEquals("2026-12-08", text(points.getWindow().getDecorView(), R.id.visit_time_tv));
        // the 12-month point is left out
        Visits.row((ListView) points.findViewById(R.id.listview), 1).findViewById(R.id.check_item).performClick();
        ((TitleView) points.findViewById(R.id.titleView)).rightBut.performClick();

        ReExamActivity items = follow(ReExamActivity.class);
        items.findViewById(R.id.commit_btn).performClick();

        // Row 1 of the preview is the later of the two kept points.
        PvwPlanAcitvityTemp preview = follow(PvwPlanAcitvityTemp.class);
        View point = Visits.row((ListView) preview.findViewById(R.id.listView), 1);
        assertEquals("2028-12-08", text(point, R.id.timeTx));
        // the lab items (ids up to 1400) come first, under their own heading
        assertEquals("检验", text(point, R.id.labelTx1));
        // The flag is cleared before submitting so that the final wait proves the submission
        // raised it again.
        MainApplication.visiResh = false;
        preview.findViewById(R.id.comitBut).performClick();
        // Status 2 on the server is what this flow expects an accepted visit with a plan to reach.
        waitFor(() -> application(103).get("visitStatus").getAsInt() == 2);
        JsonArray phases = application(103).getAsJsonArray("phases");
        // Only checked points become phases, so with one point unchecked two remain, and the
        // expected finish time equals the last phase's date.
        assertEquals(2, phases.size());
        assertEquals("2027-06-08", phases.get(0).getAsJsonObject().get("visitDate").getAsString());
        assertEquals("2028-12-08", phases.get(1).getAsJsonObject().get("visitDate").getAsString());
        assertEquals("2028-12-08", application(103).get("expFinishTime").getAsString());
        waitFor(() -> MainApplication.visiResh);
    }
}
