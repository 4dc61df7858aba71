package com.lanmevel.doctorcerebral.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

/**
 * The loading dialog: a spinner with one line of text in the loaddialog style. The text is set
 * after show(), as the screens do.
 */
public class LoadDialog extends Dialog {

	private TextView msgTx;

	public LoadDialog(Context context) {
		super(context, R.style.loaddialog);
		setContentView(R.layout.load_dialog);
		msgTx = (TextView) findViewById(R.id.msg);
	}

	public void setMessage(String message) {
		msgTx.setText(message);
	}
}
