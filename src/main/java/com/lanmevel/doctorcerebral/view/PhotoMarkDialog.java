/*
 * Keeps a Context from which the private setDialog builds a Dialog styled with R.style.dialog into
 * the dialog field.
 */
package com.lanmevel.doctorcerebral.view;

import android.app.Dialog;
import android.content.Context;

import com.lanmevel.doctorcerebral.R;

public class PhotoMarkDialog {
    Dialog dialog;
    Context context;

    public PhotoMarkDialog(Context context) {
        this.context = context;
    }

    private void setDialog() {
        dialog = new Dialog(context, R.style.dialog) ;
    }
}
