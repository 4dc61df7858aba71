/*
 * Robolectric tests of the two register forms on RegisterActivity. Each form is a fragment, found
 * by its tag after the matching radio button. The quick form needs only account and password; the
 * test then dismisses a dialog and must reach Home with an account that logs in. The full form
 * also fills every picker; the server's saved record must hold what was chosen, and the stored
 * User must count as complete.
 */
package com.lanmevel.doctorcerebral.account;

import static com.lanmevel.doctorcerebral.account.Screens.back;
import static com.lanmevel.doctorcerebral.account.Screens.lastStarted;
import static com.lanmevel.doctorcerebral.account.Screens.open;
import static com.lanmevel.doctorcerebral.account.Screens.pickRow;
import static com.lanmevel.doctorcerebral.account.Screens.row;
import static com.lanmevel.doctorcerebral.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.DisciplineActivity;
import com.lanmevel.doctorcerebral.activity.HomeActivity;
import com.lanmevel.doctorcerebral.activity.HospitalActivity;
import com.lanmevel.doctorcerebral.activity.MTitleActivity;
import com.lanmevel.doctorcerebral.activity.RegisterActivity;
import com.lanmevel.doctorcerebral.activity.StateActivity;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void quickRegistrationCreatesAnAccountThatLogsIn() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The quick form is the fragment tagged "b".
        View form = register.getSupportFragmentManager().findFragmentByTag("b").getView();
        row(form, R.id.userNameLayout, "13700000001");
        row(form, R.id.passWordLayout, "abc12345");
        ((CheckBox) form.findViewById(R.id.agreeBut)).setChecked(true);
        form.findViewById(R.id.registerBut).performClick();
        // Registration is done once a User is stored. The latest dialog's first button then leads
        // to HomeActivity, as the next assertion checks.
        TestServer.waitFor(() -> new PrefrencesDataUtil(register).getUser() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dilog_btn_1).performClick();
        assertEquals(HomeActivity.class.getName(), lastStarted(register).getComponent().getClassName());
        // The new account must pass the real login screen too.
        assertTrue(Screens.logsIn("13700000001", "abc12345"));
    }

    @Test
    public void fullRegistrationSendsWhatThePickersChose() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // radioBut2 brings up the full form, tagged "c".
        register.findViewById(R.id.radioBut2).performClick();
        View form = register.getSupportFragmentManager().findFragmentByTag("c").getView();
        row(form, R.id.accountLayout, "reg.c@example.com");
        row(form, R.id.pwLayout, "abc12345");
        row(form, R.id.nameLayout, "王医生");
        Activity picker = open(register, form, R.id.sectionLayout, DisciplineActivity.class);
        // the sixth preferred discipline still stands above the second header
        ListView disciplines = (ListView) picker.findViewById(R.id.listView);
        // getView builds rows straight from the adapter with no layout pass. Position 6 is read
        // through hos_name_tv, a discipline row, and position 7 through headTx, a header row, so
        // headers take positions among the items.
        assertEquals("急诊科", ((TextView) disciplines.getAdapter().getView(6, null, disciplines).findViewById(R.id.hos_name_tv)).getText().toString());
        assertEquals("其他科室", ((TextView) disciplines.getAdapter().getView(7, null, disciplines).findViewById(R.id.headTx)).getText().toString());
        // A discipline not in the list is typed in. Its name must reach the server unchanged.
        Screens.typeIn(picker, "脑血管病科");
        back(register, picker);
        picker = open(register, form, R.id.mTitleLayout, MTitleActivity.class);
        // Position 1 of the title list is saved as the title checked below.
        pickRow(picker, 1);
        back(register, picker);
        picker = open(register, form, R.id.provinceLayout, StateActivity.class);
        // Position 0 is saved as provinceId 1.
        pickRow(picker, 0);
        back(register, picker);
        picker = open(register, form, R.id.hospitalLayout, HospitalActivity.class);
        final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        // Position 1 of the hospital list is its search row. The typed text and the button on this
        // built view start the search.
        View search = list.getAdapter().getView(1, null, list);
        type(search, R.id.searchEt, "天坛");
        search.findViewById(R.id.searchBut).performClick();
        // The search has come back once the list counts 3 rows. Position 2 is the one saved as the
        // hospital checked below.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 0);
        back(register, picker);
        ((CheckBox) form.findViewById(R.id.agreeBut)).setChecked(true);
        form.findViewById(R.id.registerBut).performClick();
        // Unlike the quick form, no dialog is answered here. The screen finishes and Home is the
        // last screen started.
        TestServer.waitFor(register::isFinishing);
        assertEquals(HomeActivity.class.getName(), lastStarted(register).getComponent().getClassName());
        JsonObject doctor = TestServer.server.accounts.find("reg.c@example.com");
        assertEquals("脑血管病科", doctor.get("disciplineName").getAsString());
        assertEquals("副主任医师", doctor.get("title").getAsString());
        assertEquals(1, doctor.get("provinceId").getAsInt());
        assertEquals("北京天坛医院", doctor.get("hospitalName").getAsString());
        // A full registration must leave the stored User with infoCompleted 1.
        assertEquals(1, new PrefrencesDataUtil(register).getUser().infoCompleted);
    }
}
