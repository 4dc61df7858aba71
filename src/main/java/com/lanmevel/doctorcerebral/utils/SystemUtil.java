/*
 * Hides or shows the soft keyboard through the system InputMethodManager.
 */
package com.lanmevel.doctorcerebral.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard.
 */
public class SystemUtil {

    /** Hides the keyboard of the focused view of the activity. */
    public static void KeyBoardHiddent(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus there is no window token to hide against, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the keyboard for editText. */
    public static void KeyBoardOpen(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not directly asked for by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
