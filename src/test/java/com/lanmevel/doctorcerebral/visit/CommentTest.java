/*
 * Checks the comment tab of a visit's detail screen. For application 202 the patient's comment is
 * shown and the doctor's form is offered until one rating is submitted, after which the input is
 * hidden. Switching to the second phase, or opening application 401, which has no phases, shows no
 * submit button. The submitted stars are read back from the test server's phase 20201.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.fragment;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.fragment.DCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: rating a phase and reading the patient's rating; a phase that can't be rated says so. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void theDoctorRatesAPhaseOnce() throws Exception {
        // The index extra of 4 is expected to open the detail screen on the tab holding
        // DCommentFragment.
        VsickDetailActivity detail = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 202).putExtra("index", 4));
        // The fragment is looked up repeatedly because it is attached only after the screen loads.
        waitFor(() -> fragment(detail, DCommentFragment.class) != null);
        View page = fragment(detail, DCommentFragment.class).getView();
        waitFor(() -> page.findViewById(R.id.acceptLayout).getVisibility() == View.VISIBLE);
        assertEquals("按计划复查了", text(page, R.id.commentTx2));
        // A visible input box means the doctor has not yet rated this phase.
        assertEquals(View.VISIBLE, page.findViewById(R.id.editTx).getVisibility());
        // a phase that can't be rated offers no form to rate it
        page.findViewById(R.id.radioBut2).performClick();
        waitFor(() -> page.findViewById(R.id.nullLayout).getVisibility() == View.VISIBLE);
        // isShown also checks the ancestors, so it is false when any container of the button is
        // hidden, not only the button itself.
        assertFalse(page.findViewById(R.id.comitBut).isShown());
        page.findViewById(R.id.radioBut1).performClick();
        // Back on the first phase, the comment area and the submit button must both reappear
        // before the form is filled.
        waitFor(() -> page.findViewById(R.id.acceptLayout).isShown() && page.findViewById(R.id.comitBut).isShown());

        ((RatingBar) page.findViewById(R.id.ratingBar1)).setRating(4);
        ((EditText) page.findViewById(R.id.editTx)).setText("复查按时，继续保持");
        page.findViewById(R.id.comitBut).performClick();
        // The submitted text appearing as the doctor's comment marks the end of the round trip.
        waitFor(() -> "复查按时，继续保持".equals(text(page, R.id.commentTx1)));
        JsonObject mine = Visits.phase(202, 20201).getAsJsonObject("doctorComm");
        assertEquals(4, mine.get("stars").getAsInt());
        // The input disappears once a rating exists, which keeps a phase from being rated twice.
        assertEquals(View.GONE, page.findViewById(R.id.editTx).getVisibility());

        page.findViewById(R.id.radioBut2).performClick();
        waitFor(() -> page.findViewById(R.id.nullLayout).getVisibility() == View.VISIBLE);

        // nor does a visit without phases
        VsickDetailActivity declined = Visits.open(VsickDetailActivity.class,
                Visits.withApplyId(VsickDetailActivity.class, 401).putExtra("index", 4));
        waitFor(() -> fragment(declined, DCommentFragment.class) != null);
        assertFalse(fragment(declined, DCommentFragment.class).getView().findViewById(R.id.comitBut).isShown());
    }
}
