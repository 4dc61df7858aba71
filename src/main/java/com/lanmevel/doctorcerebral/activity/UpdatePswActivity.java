/*
 * Changes the signed-in user's password. The commit button first runs checkEmpty on the three
 * fields. It then POSTs the old password, encrypted with a fresh UUID nonce, the new password
 * through SignEncrypt, and the nonce itself. On an accepted reply, handUpdatePsw updates the
 * stored login hash if auto-login is on, shows a tip and closes the screen. newPsw is captured by
 * checkEmpty and read again when the reply arrives.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

public class UpdatePswActivity extends BaseActivity {

	private Button commit_btn;
	private EditText two_new_psw_et,new_psw_et,old_psw_et;
	/**
	 * Filled by checkEmpty on each commit; handUpdatePsw reads newPsw later, so the hash it stores
	 * comes from the text validated at the last submit.
	 */
	private String newPsw="",newPswRep="",oldPsw="";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_update_psw);
		
		commit_btn = (Button) findViewById(R.id.commit_btn);
		two_new_psw_et = (EditText) findViewById(R.id.two_new_psw_et);
		new_psw_et = (EditText) findViewById(R.id.new_psw_et);
		old_psw_et = (EditText) findViewById(R.id.old_psw_et);

		
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void setListener() {
		commit_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
		
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The reply arrives with what equal to the id passed to HttpNewUtils in onClick.
		case R.id.updatepassword:
			handUpdatePsw(msg);
			break;
		}
		return false;
	}

	private void handUpdatePsw(Message msg) {
		ResponseResult result = (ResponseResult) msg.obj;
		if (handleObjResult(result)) {
			// Auto-login signs in with the stored hash, so it must follow the new password.
			if (appDataSP.getUserAutoLogin()) {
				appDataSP.setUserHexPassword(EncryptUtil.getLoginHex(newPsw));
			}
			showTip("修改成功");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.commit_btn:
			if (checkEmpty()) {
				// A new UUID for each submit; the same value encrypts the old password and is sent
				// as "nonce".
				String once = UniqueUtil.getUUID();
				showDialog("提交中..");
				RequestParams requestParams = new RequestParams();
				requestParams.addQueryStringParameter("oldPwd", EncryptUtil.LoginEncrypt(oldPsw, once));
				// Unlike the old password, the new one is encrypted without the nonce.
				requestParams.addQueryStringParameter("newPwd", EncryptUtil.SignEncrypt(newPsw));
				requestParams.addQueryStringParameter("nonce", once);
				// The reply is parsed as ResponseResult<User> and posted to handler as
				// R.id.updatepassword.
				httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_UPDATE_PASSWORD,
						R.id.updatepassword, handler, new TypeToken<ResponseResult<User>>() {
						}.getType(), "");
				httpPostUtils.httpRequestPost();
			}

			break;

		}
	}

	/**
	 * Runs the checks in order and stops at the first failure, showing its tip. Order: old
	 * present, new present, repeat present, new equals repeat, new differs from old. Example: old
	 * "a", new "b", repeat "c" passes the three presence checks and fails on the mismatch.
	 */
	private boolean checkEmpty() {
		// All three fields are read before any check, so the stored values always match what the
		// checks saw.
		newPsw = getTextViewString(new_psw_et);
		oldPsw = getTextViewString(old_psw_et);
		newPswRep = getTextViewString(two_new_psw_et);
		if (StringUtil.isNull(oldPsw)) {
			showTip("请输入旧密码");
			return false;
		} else if (StringUtil.isNull(newPsw)) {
			showTip("请输入新密码");
			return false;
		} else if (StringUtil.isNull(newPswRep)) {
			showTip("请再次输入新密码");
			return false;
		} else if (!newPsw.equals(newPswRep)) {
			showTip("两次输入密码不一致，请重新输入");
			return false;
		}else if (newPsw.equals(oldPsw)) {
			showTip("新密码与旧密码不能相同");
			return false;
		}

		return true;
	}
}
