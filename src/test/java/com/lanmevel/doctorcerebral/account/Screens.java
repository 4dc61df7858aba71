package com.lanmevel.doctorcerebral.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.TestServer;
import com.lanmevel.doctorcerebral.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: typing into rows, the pickers, the login screen. */
final class Screens {

    private static ShadowActivity.IntentForResult request;

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types into the edit field of a form row (layout_user_input). */
    static void row(View root, int rowId, String text) {
        type(root.findViewById(rowId), R.id.editTx, text);
    }

    /**
     * Taps a picker row of a form and opens the picker it asked for, in touch mode as after a tap
     * (out of it, a list selects its first row, and AdapterDiscipline has no id for its header).
     */
    static <T extends Activity> T open(Activity host, View root, int rowId, Class<T> picker) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        root.findViewById(rowId).findViewById(R.id.clickLayout).performClick();
        request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, request.intent).setup().get();
    }

    /** Hands the picker's result back to the screen that opened it. */
    static void back(Activity host, Activity picker) {
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void pickRow(Activity picker, int position) {
        ListView list = (ListView) picker.findViewById(R.id.listView);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /** Answers the input dialog that the title's right button opens ("录入"). */
    static void typeIn(Activity picker, String text) {
        picker.findViewById(R.id.rightBut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_dilog_et)).setText(text);
        dialog.findViewById(R.id.dilog_btn_2).performClick();
    }

    /** The last screen started (the queue gives the latest first); the rest of the queue is dropped. */
    static Intent lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    /** Logs in through the login screen; true when it was accepted. */
    static boolean logsIn(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEt, account);
        type(login, R.id.passWordEt, password);
        final int tips = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginBut).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > tips);
        return login.isFinishing();
    }
}
