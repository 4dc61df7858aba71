/*
 * Opens phase 20201 of application 202 from the plan list and checks its prescription row, its lab
 * values and a prescription picture. An extra lab value with id 1310 is added to the server first
 * and removed once shown, so it should show its value and unit with an empty name. Clicking the
 * picture starts the viewer with its mark type and picture id; the viewer is then opened with that
 * intent, a remark is chosen and typed, and the server's picture is read back.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.PhotoViewActivity;
import com.lanmevel.doctorcerebral.activity.SubVisitActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.fragment.DPlanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: one phase with its prescription, and a picture marked from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhaseAndPicturesTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void aPrescriptionPictureIsMarkedWithARemark() throws Exception {
        // a lab value of an item the app's list doesn't know yet
        JsonObject unknown = Visits.addCheckItem(202, 20201, 1310, "2.4");
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class, Visits.withApplyId(VsickDetailActivity.class, 202));
        waitFor(() -> fragment(detail, DPlanFragment.class) != null);
        ((ListView) fragment(detail, DPlanFragment.class).getView().findViewById(R.id.listView)).performItemClick(null, 2, 0);

        SubVisitActivity phase = Visits.follow(SubVisitActivity.class);
        assertEquals(1, ((ListView) phase.findViewById(R.id.cfListView)).getAdapter().getCount());
        ListView values = (ListView) phase.findViewById(R.id.jyListView);
        // With no name known for the item, the label stays empty while the value still gets its
        // unit.
        assertEquals("", Visits.text(Visits.row(values, 1), R.id.labelTx));
        assertEquals("2.4 mmol/L", Visits.text(Visits.row(values, 1), R.id.valueTx));
        // The extra item is removed once read, so later reads of this phase see the original
        // items.
        Visits.phase(202, 20201).getAsJsonArray("checkItems").remove(unknown);
        GridView pictures = (GridView) phase.findViewById(R.id.cfGridView);
        // The item id is passed from the adapter so a click handler that uses it gets the real
        // value.
        pictures.performItemClick(null, 0, pictures.getAdapter().getItemId(0));
        Intent viewer = Visits.started();
        assertEquals(1, viewer.getIntExtra("mark_type", 0));
        assertEquals(2021, viewer.getIntExtra("mark_pic_id", 0));

        // Reusing the captured intent gives the viewer the same extras the phase screen sent.
        PhotoViewActivity photo = Visits.open(PhotoViewActivity.class, viewer);
        photo.findViewById(R.id.pzBut).performClick();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.piZhuLayout).getVisibility());
        photo.findViewById(R.id.radioBut3).performClick();
        ((EditText) photo.findViewById(R.id.beiZhuEt)).setText("剂量看不清");
        photo.findViewById(R.id.comitBut).performClick();
        JsonObject picture = Visits.phase(202, 20201).getAsJsonObject("medicines").getAsJsonArray("pics").get(0).getAsJsonObject();
        // Status -1 together with the typed remark is what the server is expected to hold after
        // the picture is marked.
        waitFor(() -> picture.get("status").getAsInt() == -1);
        assertEquals("剂量看不清", picture.get("remarks").getAsString());
    }
}
