/*
 * Sends a password reset email to the address the user types. A click on the submit button runs
 * checkInput, which reads the field into email and shows a tip when the address is empty or fails
 * the email pattern. Only after that check passes is a dialog shown and a POST made with the email
 * as a query parameter. The reply comes back through the handler with what set to
 * R.id.checkbyemail, and handResisterEmail shows a success tip when the base class accepts the
 * result.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.MatchesUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

public class FindPswByEmailFragment extends BaseFragment implements View.OnClickListener{


	LinearLayout mianLayout;
	Button next_step_btn;
	EditText email_et;

	/**
	 * Filled by checkInput and read by onClick right after, so checkInput must run before the
	 * request is built.
	 */
	String email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mianLayout = (LinearLayout) inflater.inflate(R.layout.fragment_findpsw_email, container, false);
		initView();
		return mianLayout;
	}

	private void initView(){
		next_step_btn = (Button) mianLayout.findViewById(R.id.submit_btn);
		email_et = (EditText) mianLayout.findViewById(R.id.email_et);
		next_step_btn.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d(this, "requestCode = "+requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                if(checkInput()) {
                    showDialog("发送重置邮件");
                    RequestParams requestParams = new RequestParams();
                    requestParams.addQueryStringParameter("email", email);
                    httpPostUtils = new HttpNewUtils(context,
                            requestParams, UrlPath.HTTP_CHECKBYEMAIL, R.id.checkbyemail, handler, new TypeToken<ResponseResult<Integer>>() {
                    }.getType(), "code");
                    httpPostUtils.httpRequestPost();
                }
                break;
            default:break;
        }
	}
	
	
	/**
	 * Returns false and shows a single tip when the email is empty or does not match
	 * MatchesUtils.isEmail.
	 */
	public boolean checkInput(){
		boolean isValid = true;
		email = getTextViewString(email_et);
		if(StringUtil.isNull(email)||!MatchesUtils.isEmail(email)){
			isValid = false;
			showTip("请填写正确的邮箱");
		}
		return isValid;
	}
	
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
            case R.id.checkbyemail:
            	handResisterEmail(msg);
                break;

		}
		// Returns false for every message, including the one it handles.
		return false;
	}

	private void handResisterEmail(Message msg){
		ResponseResult result = (ResponseResult) msg.obj;
		if(handleResult(result)){
			showTip("发送成功");
		}
	}

	
}
