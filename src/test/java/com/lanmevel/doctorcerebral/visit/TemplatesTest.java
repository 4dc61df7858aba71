/*
 * Drives the template screens through Robolectric against TestServer. A group from
 * TemplateTypeActivity is opened, and a template is built through DailyMgrActivity,
 * RegularReExamActivity and ReExamActivity. It is then named in a dialog and saved, and the
 * server's stored record is checked. The same template is found in another group's list by its
 * templId and removed with its 删除 menu entry and a confirming dialog. Each screen is reached
 * through follow, which opens the activity the previous click started, and each look at the
 * server's templates happens under a lock on TestServer.server.
 */
package com.lanmevel.doctorcerebral.visit;

import static com.lanmevel.doctorcerebral.TestServer.waitFor;
import static com.lanmevel.doctorcerebral.visit.Visits.follow;
import static com.lanmevel.doctorcerebral.visit.Visits.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.DailyMgrActivity;
import com.lanmevel.doctorcerebral.activity.ReExamActivity;
import com.lanmevel.doctorcerebral.activity.RegularReExamActivity;
import com.lanmevel.doctorcerebral.activity.TemplateListActivity;
import com.lanmevel.doctorcerebral.activity.TemplateTypeActivity;
import com.lanmevel.doctorcerebral.model.Templates;
import com.lanmevel.doctorcerebral.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Job 5: a template started from scratch, saved as the doctor's own, then deleted by its swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    /**
     * Before each test the server is started and then the app is signed in against it, so the
     * screens open as a signed-in doctor.
     */
    @Before
    public void setUp() {
        TestServer.start();
        TestServer.signIn(Visits.app());
    }

    /**
     * Opens TemplateTypeActivity, clicks the row at this list position and returns the
     * TemplateListActivity it starts; follow fails the test if another screen was started.
     */
    private TemplateListActivity group(int position) throws Exception {
        TemplateTypeActivity types = Visits.open(TemplateTypeActivity.class, new Intent(Visits.app(), TemplateTypeActivity.class));
        ListView groups = (ListView) types.findViewById(R.id.listView);
        // The adapter may still be null when the screen opens, and clicking then would find no
        // rows.
        waitFor(() -> groups.getAdapter() != null);
        groups.performItemClick(null, position, 0);
        return follow(TemplateListActivity.class);
    }

    /**
     * Looks up a stored template by exact templName, under the server's lock. It gives null when
     * none matches, which the waits below use to see saving and deleting finish.
     */
    private JsonObject template(String name) {
        synchronized (TestServer.server) {
            for (JsonObject t : TestServer.server.visits.templates) {
                if (t.get("templName").getAsString().equals(name)) {
                    return t;
                }
            }
            return null;
        }
    }

    @Test
    public void aNewTemplateIsSavedAndDeleted() throws Exception {
        group(0).findViewById(R.id.template_relly).performClick();
        DailyMgrActivity daily = follow(DailyMgrActivity.class);
        // Expects this screen to have shown a dialog; the title's right button is pressed only
        // once that dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TitleView) daily.findViewById(R.id.titleView)).rightBut.performClick();

        RegularReExamActivity points = follow(RegularReExamActivity.class);
        // row builds the view from the adapter, so check_item's click runs the listener the
        // adapter attached, here for the first row.
        row((ListView) points.findViewById(R.id.listview), 0).findViewById(R.id.check_item).performClick();
        ((TitleView) points.findViewById(R.id.titleView)).rightBut.performClick();

        ReExamActivity items = follow(ReExamActivity.class);
        row((ListView) items.findViewById(R.id.listview), 3).findViewById(R.id.check_item_one).performClick();
        // tapDialog always acts on the newest dialog. The first tap answers the commit dialog, the
        // name is typed into the dialog shown next, and the second tap confirms it.
        items.findViewById(R.id.commit_btn).performClick();
        Visits.tapDialog(R.id.dilog_btn_2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message_dilog_et)).setText("卒中术后随访");
        Visits.tapDialog(R.id.dilog_btn_2);
        // Saving reaches the server after the tap returns, so the record is polled for until it
        // appears.
        waitFor(() -> template("卒中术后随访") != null);
        JsonObject saved = template("卒中术后随访");
        assertEquals(1, saved.get("doctorId").getAsInt());
        // Only one item was checked, in the fourth row, so the first phase's itemIds must
        // serialise to exactly one id.
        assertEquals("[1304]", saved.getAsJsonObject("content").getAsJsonObject("visitPoints").getAsJsonArray("phases")
                .get(0).getAsJsonObject().get("itemIds").toString());

        ListView mine = (ListView) group(2).findViewById(R.id.my_tem_listview);
        // position stays -1 when no Templates item has the saved templId; items of other types are
        // skipped, and a later match overwrites an earlier one.
        int position = -1;
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            Object item = mine.getAdapter().getItem(i);
            if (item instanceof Templates && ((Templates) item).getTemplId() == saved.get("templId").getAsInt()) {
                position = i;
            }
        }
        // If my_tem_listview is the SwipeMenuListView, row() returns the wrapped row with its menu
        // buttons, so 删除 is found without swiping.
        View menu = find(row(mine, position), "删除");
        assertNotNull(menu);
        menu.performClick();
        // dilog_btn_1 on the confirm dialog; the wait then polls until the server no longer holds
        // the template.
        Visits.tapDialog(R.id.dilog_btn_1);
        waitFor(() -> template("卒中术后随访") == null);
    }

    /**
     * Depth-first search, parent before children, for the first TextView whose whole text equals
     * the given text; Button extends TextView, so buttons match too. Returns null when the tree
     * has none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
