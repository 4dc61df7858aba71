/*
 * Shows a form for rejecting one follow-up application, whose id and patient name arrive as intent
 * extras. Choosing a radio button stores a reason code, and the submit button validates that
 * choice and any typed text before posting them through HttpNewUtils. The reply comes back through
 * handleMessage under the same message id that onClick passed to the request. On success the
 * screen closes and opens HomeActivity; on failure it shows the server's error message.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;

public class VRejectActivity extends BaseActivity{
	int applyid;
	String vickName;
	public static final String EXTRAS_APPLYID="applyId";
	public static final String EXTRAS_VICK_NAME="vick_name";
	
	EditText inputEt;
	/**
	 * -1 means no reason has been chosen yet, and onClick refuses to submit while it holds this
	 * value.
	 */
	int reasonId=-1;
	
	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_visit_reject);
		titleView=(TitleView) findViewById(R.id.titleView);
		// Both extras are read without a check, so the launching intent must carry extras that
		// include the name and the apply id.
		vickName=getIntent().getExtras().getString(EXTRAS_VICK_NAME);
		applyid=getIntent().getExtras().getInt(EXTRAS_APPLYID);
		titleView.setTitle("拒绝"+vickName+"的随访申请");
		
		RadioGroup radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//点击事件点击之后，就可以拿到radioButton的id值
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each of the first four buttons maps to a fixed code that is sent as reasonId;
				// ids not listed leave the previous code unchanged.
				switch (checkedId) {
				case R.id.rBut1:
					reasonId=1001;
					break;
				case R.id.rBut2:
					reasonId=1002;
					break;
				case R.id.rBut3:
					reasonId=1003;
					break;
				case R.id.rBut4:
					reasonId=1004;
					break;
				case R.id.rBut5:
					// Code 0 marks the free-text reason, so onClick then also requires the text
					// box to be non-empty.
					reasonId=0;
					break;
				}
			}
		});
		
		inputEt=(EditText) findViewById(R.id.editTx);
	}

	@Override
	protected void setListener() {
		Button button=(Button) findViewById(R.id.comitBut);
		button.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed for every message, because it was shown when the request was
		// sent.
		loadDialog.dismiss();
		if(msg.what==R.id.visit_appreject){
			ResponseResult<Object> result=(ResponseResult<Object>) msg.obj;
			if(result.isScuess()){
				showTip("提交成功");
				// The activity finishes before HomeActivity starts, so Back from the home screen
				// does not return to this form.
				finish();
				Intent intent = new Intent(this,HomeActivity.class);
				startActivity(intent);
			}else{
				showTip("提交失败: "+result.getErrMsg());
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.comitBut){
			// Checks run in this order: first a reason must be picked, then a typed reason is
			// needed only for code 0.
			if(reasonId==-1){
				showTip("请选择拒绝理由");
			}else{
				String otherReason=inputEt.getText().toString().trim();
				if(reasonId==0&&otherReason.equals("")){
					showTip("请填写理由");
				}else{
					// The dialog is created once on first submit and then reused for later
					// submits.
					if(loadDialog==null){
						loadDialog=new LoadDialog(context);
					}
					RequestParams requestParams=new RequestParams();
					requestParams.addQueryStringParameter("applyId", applyid+"");
					// Example: picking the second button and typing "abc" sends applyId,
					// otherReason=abc and reasonId=1002, while a blank box leaves otherReason out.
					if(!StringUtil.isNull(otherReason)){
						requestParams.addQueryStringParameter("otherReason", otherReason);
					}
					requestParams.addQueryStringParameter("reasonId", reasonId+"");
					Type type=new TypeToken<ResponseResult<Object>>() {}.getType();
					httpPostUtils=new HttpNewUtils(context, requestParams, 
							UrlPath.HTTP_SIC_VISIT_APPREJECT, R.id.visit_appreject, handler, type,"details");
					httpPostUtils.httpRequestPost();
					loadDialog.show();
				}
			}
		}
	}

}
