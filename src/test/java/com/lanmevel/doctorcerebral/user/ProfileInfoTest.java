/*
 * Edits a new doctor's profile. Each row of the info screen is a layout holding an EditText, which
 * the field helper reaches through rightEt. Two rows open list pickers and one row opens a
 * hospital screen, and their results are handed back by hand through the activity shadow. The test
 * then saves, waits for the success tip, and checks both the stub server's doctor record and the
 * user stored on the device.
 */
package com.lanmevel.doctorcerebral.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.HospitalActivity;
import com.lanmevel.doctorcerebral.activity.MTitleActivity;
import com.lanmevel.doctorcerebral.activity.StateActivity;
import com.lanmevel.doctorcerebral.activity.UserInfoActivity;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsTheProfileAndSavesEdits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject doctor = TestServer.newDoctor("13700000701", "abc12345");
        TestServer.signIn(app, doctor);
        final UserInfoActivity info = Me.open(UserInfoActivity.class);
        // The name row filling in shows that the profile request has returned.
        TestServer.waitFor(() -> "张明".equals(field(info, R.id.layout2).getText().toString()));
        assertEquals("13700000701", field(info, R.id.layout1).getText().toString());
        assertEquals("北京协和医院", field(info, R.id.layout6).getText().toString());

        field(info, R.id.layout2).setText("钱医生");
        // Row layout4 opens MTitleActivity and position 1 is picked; layout5 then opens
        // StateActivity, where position 8 is picked.
        pick(info, R.id.layout4, MTitleActivity.class, 1);
        pick(info, R.id.layout5, StateActivity.class, 8);
        info.findViewById(R.id.layout6).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // The hospital request carries provinceId 9, which is also the province the saved record
        // must hold.
        assertEquals(9, request.intent.getIntExtra("provinceId", 0));
        Activity hospitals = Robolectric.buildActivity(HospitalActivity.class, request.intent).setup().get();
        // rightBut opens an input dialog; typing a name and pressing dilog_btn_2 sets the hospital
        // screen's result.
        hospitals.findViewById(R.id.rightBut).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.message_dilog_et)).setText("上海第一人民医院");
        input.findViewById(R.id.dilog_btn_2).performClick();
        // The two activities are built separately, so the hospital result is delivered by hand
        // with receiveResult.
        shadowOf(info).receiveResult(request.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
        info.findViewById(R.id.comitBut).performClick();
        TestServer.waitFor(() -> "修改成功".equals(TestServer.lastTip()));
        assertEquals("钱医生", doctor.get("name").getAsString());
        // The title is compared with whatever the picker put in the row, not with a fixed string.
        assertEquals(field(info, R.id.layout4).getText().toString(), doctor.get("title").getAsString());
        assertEquals(9, doctor.get("provinceId").getAsInt());
        assertEquals("上海第一人民医院", doctor.get("hospitalName").getAsString());
        // The device copy of the user is updated after the save, so it is polled.
        TestServer.waitFor(() -> "钱医生".equals(PrefrencesDataUtil.getUser(app).name));
    }

    private static EditText field(Activity info, int row) {
        // Each profile row is a compound layout, and its editable value is the rightEt child.
        return (EditText) info.findViewById(row).findViewById(R.id.rightEt);
    }

    /** Taps a picker row, picks a list row in the picker and hands its result back. */
    private static void pick(Activity info, int row, Class<? extends Activity> picker, int position) {
        info.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, request.intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The click passes the adapter's own item id, so the picker's listener sees the id that a
        // real tap would give.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // The result is tied to the original request intent, so the info screen matches it to the
        // request it made.
        shadowOf(info).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
