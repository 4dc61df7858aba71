/*
 * Walks the doctor through declining application 102: confirm the alert, check the submit button's
 * pressed colours, try to submit without a reason, pick a preset reason and submit. The test
 * server's record then carries status 4 and the chosen reason text, and HomeActivity is started
 * after the reject screen finishes.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.application;
import static com.lanmevel.doctorcerebral.visit.Visits.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.activity.VRejectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: declining an application with a preset reason. */
@RunWith(RobolectricTestRunner.class)
public class DeclineTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    @Test
    public void aDeclinedApplicationMovesToRejected() throws Exception {
        VApplyActivity apply = Visits.open(VApplyActivity.class, Visits.withApplyId(VApplyActivity.class, 102));
        waitFor(() -> apply.findViewById(R.id.cancelBut) != null && "李强".equals(text(apply.getWindow().getDecorView(), R.id.nameTx)));
        apply.findViewById(R.id.cancelBut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VRejectActivity reject = Visits.follow(VRejectActivity.class);
        // the round submit button turns darker while pressed
        View submit = reject.findViewById(R.id.comitBut);
        submit.setPressed(true);
        // getCurrent returns the drawable the background's state list currently uses, so its
        // colour changes with the pressed state; colours are compared as ARGB ints.
        assertEquals(0xFF1270B8, ((GradientDrawable) submit.getBackground().getCurrent()).getColor().getDefaultColor());
        submit.setPressed(false);
        assertEquals(0xFF1790ED, ((GradientDrawable) submit.getBackground().getCurrent()).getColor().getDefaultColor());
        reject.findViewById(R.id.comitBut).performClick();
        // Submitting with no reason only shows a tip, and the screen stays open.
        assertEquals("请选择拒绝理由", TestServer.lastTip());
        // The second preset reason's text is what the server is expected to store in reasonDesc.
        reject.findViewById(R.id.rBut2).performClick();
        reject.findViewById(R.id.comitBut).performClick();
        // Finishing is the sign that the submission completed, so the server record is read only
        // afterwards.
        waitFor(reject::isFinishing);
        assertEquals(4, application(102).get("visitStatus").getAsInt());
        assertEquals("随访名额已满", application(102).get("reasonDesc").getAsString());
        assertEquals(HomeActivity.class.getName(), Visits.started().getComponent().getClassName());
    }
}
