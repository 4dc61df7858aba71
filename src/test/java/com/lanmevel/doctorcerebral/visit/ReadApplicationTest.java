/*
 * Opens application 101 and checks what its screen shows once loaded: sex and age, time, history
 * text, the picture count in each of the four grids, one other visit, and the visible action bar.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: an application read from its screen. */
@RunWith(RobolectricTestRunner.class)
public class ReadApplicationTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void theApplicationShowsItsRecordPicturesAndOtherVisits() throws Exception {
        VApplyActivity apply = Visits.open(VApplyActivity.class, Visits.withApplyId(VApplyActivity.class, 101));
        // The name is the last field to arrive, so its value gates every read below.
        waitFor(() -> apply.findViewById(R.id.nameTx) != null && "王芳".equals(text(apply.getWindow().getDecorView(), R.id.nameTx)));
        View screen = apply.getWindow().getDecorView();
        assertEquals("女/58", text(screen, R.id.sexTx));
        assertEquals("2026.11.28", text(screen, R.id.timeTx1));
        assertEquals("青霉素", text(screen.findViewById(R.id.layout2), R.id.hisTextView));
        // Expected picture counts, in the same order as the grid ids below, for the four record
        // sections.
        int[] pictures = {2, 1, 1, 1};
        int[] grids = {R.id.gridLayout1, R.id.gridLayout2, R.id.gridLayout3, R.id.gridLayout4};
        for (int i = 0; i < 4; i++) {
            // Each section includes the same grid layout, so the grid is looked up inside its
            // section.
            assertEquals(pictures[i], ((GridView) screen.findViewById(grids[i]).findViewById(R.id.mgridView)).getAdapter().getCount());
        }
        assertEquals(1, ((ListView) screen.findViewById(R.id.visiListView)).getAdapter().getCount());
        // A new application shows the action bar, unlike the rejected one in PatientFollowUpTest.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.butLayout2013).getVisibility());
    }
}
