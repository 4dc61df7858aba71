/*
 * A Robolectric test that completes a doctor's profile on UserPerfectActivity. A fresh doctor with
 * an unfinished profile is signed in. Its name is typed, and its discipline, title and province
 * are chosen in their picker screens; the hospital is typed into a dialog. Open and back pass each
 * picker's result back to the form. After submit, the server's record for the doctor and the
 * stored User are both checked.
 */
package com.lanmevel.doctorcerebral.account;

import static com.lanmevel.doctorcerebral.account.Screens.back;
import static com.lanmevel.doctorcerebral.account.Screens.open;
import static com.lanmevel.doctorcerebral.account.Screens.pickRow;
import static com.lanmevel.doctorcerebral.account.Screens.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.DisciplineActivity;
import com.lanmevel.doctorcerebral.activity.HospitalActivity;
import com.lanmevel.doctorcerebral.activity.MTitleActivity;
import com.lanmevel.doctorcerebral.activity.StateActivity;
import com.lanmevel.doctorcerebral.activity.UserPerfectActivity;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void completedProfileIsSavedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject doctor = TestServer.newDoctor("13700000004", "abc12345");
        // Set before signIn so the session starts with an unfinished profile. The stored User must
        // show 1 after the submit.
        doctor.addProperty("infoCompleted", 0);
        TestServer.signIn(app, doctor);
        // Set only after sign-in, so the headshot can reach the stored User only through the
        // server's answer to the submit, which the last assertion checks.
        doctor.addProperty("smallHeadshot", TestServer.server.baseUrl() + "files/personal/zhao.jpg");
        UserPerfectActivity perfect = Robolectric.buildActivity(UserPerfectActivity.class).setup().get();
        // This screen's form is the whole window, not a fragment as on the register screen.
        View form = perfect.getWindow().getDecorView();
        row(form, R.id.nameLayout, "赵医生");
        // open taps the row, asserts that the right picker was requested and builds it. back
        // returns its result to perfect.
        Activity picker = open(perfect, form, R.id.sectionLayout, DisciplineActivity.class);
        pickRow(picker, 1);
        back(perfect, picker);
        picker = open(perfect, form, R.id.mTitleLayout, MTitleActivity.class);
        pickRow(picker, 0);
        back(perfect, picker);
        picker = open(perfect, form, R.id.provinceLayout, StateActivity.class);
        // Position 8 comes out as provinceId 9 in the assertion below.
        pickRow(picker, 8);
        back(perfect, picker);
        picker = open(perfect, form, R.id.hospitalLayout, HospitalActivity.class);
        // The hospital is entered through the title button's input dialog rather than picked from
        // the list.
        Screens.typeIn(picker, "上海社区卫生服务中心");
        back(perfect, picker);
        ((CheckBox) form.findViewById(R.id.agreeBut)).setChecked(true);
        form.findViewById(R.id.registerBut).performClick();
        // The wait is on the success tip. After it, the doctor object, which is the server's own
        // record, already shows what the submit changed.
        TestServer.waitFor(() -> "补充资料成功".equals(TestServer.lastTip()));
        assertEquals("神经内科", doctor.get("disciplineName").getAsString());
        assertEquals(9, doctor.get("provinceId").getAsInt());
        assertEquals("上海社区卫生服务中心", doctor.get("hospitalName").getAsString());
        User user = PrefrencesDataUtil.getUser(app);
        assertEquals("赵医生", user.name);
        assertEquals(1, user.infoCompleted);
        assertEquals(doctor.get("smallHeadshot").getAsString(), user.smallHeadshot);
    }
}
