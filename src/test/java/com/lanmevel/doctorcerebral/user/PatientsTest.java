/*
 * Signs in and lists the doctor's seven patients, then narrows them to one by searching for a
 * surname. It then opens that patient's record and the first follow-up. Each wait polls for the
 * stub server's answer through the list's row count or a text view. List positions include the
 * header rows.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.CustomerInfoActivity;
import com.lanmevel.doctorcerebral.activity.MyCustomerActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.model.CustomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void listsSearchesAndOpensAPatientsFollowUps() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication());
        MyCustomerActivity patients = Me.open(MyCustomerActivity.class);
        final ListView list = ((PullToRefreshListView) patients.findViewById(R.id.listView)).getRefreshableView();
        TestServer.waitFor(() -> Me.rows(list) == 7);

        patients.findViewById(R.id.search_relly_normal).performClick();
        ((EditText) patients.findViewById(R.id.search_et)).setText("陈");
        // After the text is typed, tapping cancel_tv leaves the list showing only the single
        // matching patient.
        patients.findViewById(R.id.cancel_tv).performClick();
        TestServer.waitFor(() -> Me.rows(list) == 1);
        // With one result, the patient is read at position 2, after the list's header positions.
        CustomModel found = (CustomModel) list.getItemAtPosition(2);
        assertEquals("陈伟", found.getSickName());
        assertEquals(1, found.getVisitCount());

        list.performItemClick(null, 2, 0);
        final CustomerInfoActivity info = Me.next(patients, CustomerInfoActivity.class);
        // followTx showing 1 marks the patient's record as loaded, and the visit count must agree
        // with it.
        TestServer.waitFor(() -> "1".equals(((TextView) info.findViewById(R.id.followTx)).getText().toString()));
        assertEquals("1", ((TextView) info.findViewById(R.id.visiNumTx)).getText().toString());
        ListView mine = (ListView) info.findViewById(R.id.myFollowList);
        mine.performItemClick(null, 0, 0);
        Intent opened = Me.started(info, VsickDetailActivity.class);
        // The first follow-up row passes its applyId, 201 in the stub data, to the detail screen.
        assertEquals(201, opened.getIntExtra("applyId", 0));
    }
}
