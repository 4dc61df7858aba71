/*
 * Builds styled dialogs from layouts, with the window dimmed behind at 0.5 and sized to the screen
 * width minus 40dip. A plain message dialog, a text-input dialog and a three-button dialog each
 * wire their buttons to dismiss first and then report to the one MyDialogListener held by the
 * instance. getDialog and getThreeDialog return the dialog unshown, while initDialog and
 * initInputDialog show it before returning. A static helper prepares a one-button dialog whose
 * button opens LoginActivity.
 */
package com.lanmevel.doctorcerebral.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.LoginActivity;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;

public class MessageDialog {

	/**
	 * Title used by getLoginDialog.
	 */
	private static final String	RELOGIN	= "温馨提醒";

	private LayoutInflater		inflater;
	private Context				context;

	public MessageDialog(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MessageDialog(Context context, MyDialogListener mydialoglistener) {
		this(context);
		setMyDialogListener(mydialoglistener);
	}

	/**
	 * Shared by every dialog this instance builds; the click handlers read this field at click
	 * time, so setting a new listener also redirects clicks on dialogs already built.
	 */
	private MyDialogListener	mydialoglistener;

	// 对话框监听
	public void setMyDialogListener(MyDialogListener mydialoglistener) {
		this.mydialoglistener = mydialoglistener;

	}

	/** 默认打开 dialog */
	public Dialog initDialog(String titile, String contents, String str_btn1,
			String str_btn2, boolean singleButton) {
		// Same as getDialog, but shows the dialog before returning it.
		Dialog dialog = getDialog(titile, contents, str_btn1, str_btn2, singleButton);
		dialog.show();
		return dialog;

	}
	
	/**得到该dialog 对象*/
	public Dialog getDialog(String titile, String contents, String str_btn1,
			String str_btn2, boolean singleButton){
		
		// A new view is inflated on each call, so each returned dialog has its own buttons and
		// texts.
		final View view_dilog = inflater.inflate(R.layout.message_dialog, null);

		// 对话框控件定义
		Button btn_1 = (Button) view_dilog.findViewById(R.id.dilog_btn_1);
		Button btn_2 = (Button) view_dilog.findViewById(R.id.dilog_btn_2);
		// When singleButton is true the second button is hidden, which leaves a one-button dialog.
		if (singleButton)
			btn_2.setVisibility(View.GONE);
		else
			btn_2.setVisibility(View.VISIBLE);
		TextView txt_content = (TextView) view_dilog
				.findViewById(R.id.message_dilog_txt);
		TextView txt_title = (TextView) view_dilog
				.findViewById(R.id.dialog_title_txt);

		// /对话框控件定义

		btn_1.setText(str_btn1 == null ? "确定" : str_btn1);
		// Null labels and a null title fall back to default Chinese texts; an empty string is used
		// as given.
		btn_2.setText(str_btn2 == null ? "取消" : str_btn2);
		txt_content.setText(contents);

		txt_title.setText(titile == null ? "温馨提示" : titile);

		// /////////////////////对话框设置////////////////////////

		final Dialog dialog = new Dialog(context, R.style.picdialog);
		// The window attributes are edited and written back, and FLAG_DIM_BEHIND is added so the
		// 0.5 dim amount takes effect.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(view_dilog);
		// Width comes from getWidth; height wraps the content.
		dialog.getWindow()
				.setLayout(getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		// /////////////////////对话框监听////////////////////////

		btn_1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener, which must already be set because the
				// handler calls it directly.
				dialog.dismiss();
				mydialoglistener.DialogListene_btn_1();
			}
		});

		btn_2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The plain dialog has no input field, so the second callback receives an empty
				// string.
				mydialoglistener.DialogListene_btn_2("");

			}
		});

		// /////////////////////对话框监听////////////////////////

		return dialog;
		
	}
	
	/**
	 * Builds the dialog but does not show it, so the caller must call show(). Pressing the button
	 * dismisses the dialog and navigates to LoginActivity through ActivityManager.
	 */
	public static Dialog getLoginDialog(final Context context,String message){
		MessageDialog dialog = new MessageDialog(context,new MyDialogListener() {
			@Override
			public void DialogListene_btn_1() {
				ActivityManager.getManager().goTo(context, LoginActivity.class);
			}
			@Override
			public void DialogListene_btn_2(String content) {
			}
		});
		// singleButton is true, so the second button with its empty label and no-op callback is
		// never visible.
		return dialog.getDialog(RELOGIN,message, "重新登录", "", true);
	}

	/**
	 * Resolves both string resources through the application context rather than the instance
	 * context, then shows a dialog with the default button labels.
	 */
	public Dialog initDialog(int titile, int contents, boolean singleButton) {
		Context ctx = MainApplication.getAppContext();
		String title = ctx.getString(titile);
		String content = ctx.getString(contents);
		return initDialog(title,content,null,null,singleButton);
	}
	public Dialog initDialog(int titile, String contents, boolean singleButton, String str_btn1, String str_btn2) {
		Context ctx = MainApplication.getAppContext();
		String title = ctx.getString(titile);
		return initDialog(title,contents,str_btn1,str_btn2,singleButton);
	}
	
    /**
     * Resolves the title and hint resources, then shows an input dialog with the default labels.
     */
    public Dialog initInputDialog(int titile, int hintStr, boolean singleButton) {
        Context ctx = MainApplication.getAppContext();
        String title = ctx.getString(titile);
        String content = ctx.getString(hintStr);
        return initInputDialog(title, content, null, null, singleButton);
    }

    public Dialog initInputDialog(String titile, String hintStr, boolean singleButton) {
        MainApplication.getAppContext();
        return initInputDialog(titile, hintStr, null, null, singleButton);
    }

	/**
	 * Unlike the message dialog, the defaults here put the cancel label on the first button and
	 * the submit label on the second. The contents argument becomes the EditText hint rather than
	 * displayed text, and the dialog is shown before it is returned.
	 */
	private Dialog initInputDialog(String titile, String contents, String str_btn1, String str_btn2, boolean singleButton) {
		final View view_dilog = inflater.inflate(R.layout.message_input_dialog, null);

		// 对话框控件定义
		Button btn_1 = (Button) view_dilog.findViewById(R.id.dilog_btn_1);
		Button btn_2 = (Button) view_dilog.findViewById(R.id.dilog_btn_2);
		if (singleButton)
			btn_2.setVisibility(View.GONE);
		else
			btn_2.setVisibility(View.VISIBLE);
		final EditText et_content = (EditText)view_dilog.findViewById(R.id.message_dilog_et);
		TextView txt_title = (TextView) view_dilog.findViewById(R.id.dialog_title_txt);

		// /对话框控件定义

		btn_1.setText(str_btn1 == null ? "取消" : str_btn1);
		btn_2.setText(str_btn2 == null ? "提交" : str_btn2);
		et_content.setHint(contents);
		txt_title.setText(titile == null ? "温馨提示" : titile);

		// /////////////////////对话框设置////////////////////////

		final Dialog dialog = new Dialog(context, R.style.picdialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(view_dilog);
		dialog.getWindow()
				.setLayout(getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		// /////////////////////对话框监听////////////////////////

		btn_1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mydialoglistener.DialogListene_btn_1();
			}
		});

		btn_2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The typed text, possibly empty, is read from the EditText and passed to the
				// second callback.
				String content = et_content.getText().toString();
				mydialoglistener.DialogListene_btn_2(content);
			}
		});

		// /////////////////////对话框监听////////////////////////
		dialog.show();
		return dialog;
	}

	/** 屏幕宽度减去40dip */
	public int getWidth() {
		// Uses the default display's full width in pixels. For example, if dip2px gives 120 for
		// 40dip on a 1080-pixel-wide display, the dialog is 960 pixels wide.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width - DisplayUtil.dip2px(context, 40);
	}

	/** 得到带三个按钮的dialog对象 */
	public Dialog getThreeBtnDialog(Context context, String title,
			String btn1Content, String btn2Content, String btn3Content) {
		// Delegates to getThreeDialog, which builds with the context given to the constructor.
		return getThreeDialog(title, btn1Content, btn2Content, btn3Content);
	}

	/**
	 * Returns the dialog unshown; the third button is hidden when StringUtil.isNull accepts
	 * btn3Content.
	 */
	public Dialog getThreeDialog(String titile, String btn1Content,
			String btn2Content, String btn3Content) {
		final View view_dilog = inflater.inflate(R.layout.message_three_dialog,
				null);

		// 对话框控件定义
		Button btn_1 = (Button) view_dilog.findViewById(R.id.dilog_btn_1);
		Button btn_2 = (Button) view_dilog.findViewById(R.id.dilog_btn_2);
		Button btn_3 = (Button) view_dilog.findViewById(R.id.dilog_btn_3);

		TextView txt_title = (TextView) view_dilog
				.findViewById(R.id.dialog_title_txt);

		// /对话框控件定义

		if (StringUtil.isNull(btn3Content))
			btn_3.setVisibility(View.GONE);
		btn_1.setText(btn1Content == null ? "确定" : btn1Content);
		btn_2.setText(btn2Content == null ? "取消" : btn2Content);
		btn_3.setText(btn3Content == null ? "取消" : btn3Content);

		txt_title.setText(titile == null ? "温馨提示" : titile);

		// /////////////////////对话框设置////////////////////////

		final Dialog dialog = new Dialog(context, R.style.picdialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(view_dilog);
		dialog.getWindow()
				.setLayout(getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);

		// /////////////////////对话框监听////////////////////////

		btn_1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mydialoglistener.DialogListene_btn_1();
			}
		});

		btn_2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mydialoglistener.DialogListene_btn_2("");

			}
		});
		// The third button only dismisses the dialog and reports nothing to the listener.
		btn_3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// /////////////////////对话框监听////////////////////////

		return dialog;

	}

	/**
	 * DialogListene_btn_1 takes no data; DialogListene_btn_2 receives the EditText text from the
	 * input dialog and an empty string from the other dialogs.
	 */
	public interface MyDialogListener {
		public void DialogListene_btn_1();

		public void DialogListene_btn_2(String content);

	}
}
