/*
 * Start screen that decides where the app opens. With the stored auto-login flag set, it sends a
 * login request built from the saved account and password hash; otherwise it clears the saved user
 * and waits one second. Both paths end the same way: they open the guide screen when the stored
 * guide flag is set, or else the home screen carrying any push payload from the launch intent, and
 * then they finish. The login reply comes back as a Message tagged R.id.login_id, which
 * handleMessage passes to handLogin.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.umeng.message.PushAgent;

public class WelcommeActivity extends BaseActivity {
	public static final String TAG="WelcommeActivity";
	PushModel pushModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Push is enabled on every launch, before autoLogin reads the push registration id and
		// sends it as clientId.
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		Bundle bundle = getIntent().getExtras();
		Log.d(TAG, "bundle == null "+(bundle == null));
		if(bundle!=null&&bundle.containsKey(PushModel.DATA_NAME)){
			// A push payload that came with the launch intent is kept here. The delayed path and
			// handLogin below pass it on to the home screen.
			pushModel=(PushModel) bundle.getSerializable(PushModel.DATA_NAME);
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_start);
	}

	@Override
	protected void initData() {
		autoLogin();
	}

	private void autoLogin(){
		if (appDataSP.getUserAutoLogin()) {
			// A new nonce is made per request; the same value is sent as nOnce and mixed into
			// pwdHash, so the two must always come from this one call.
			String nOnce = UniqueUtil.getUUID();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("account", appDataSP.getUserName());
			params.addQueryStringParameter("pwdHash", EncryptUtil.LoginHexPassword(appDataSP.getUserHexPassword(), nOnce));
			params.addQueryStringParameter("nOnce", nOnce);
			params.addQueryStringParameter("clientId", PushAgent.getInstance(this).getRegistrationId());
			// R.id.login_id is the message id that handleMessage switches on, and the reply is
			// parsed as ResponseResult<User>.
			httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_LOGIN,
					R.id.login_id, handler, new TypeToken<ResponseResult<User>>() {
			}.getType(), "userInfo");
			httpPostUtils.httpRequestPost();

		}else {
			appDataSP.clearUser();
			// Keeps the start layout on screen for 1000 ms before routing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
                   PrefrencesDataUtil dataUtil=new PrefrencesDataUtil(WelcommeActivity.this);
					if(dataUtil.getUserGuide()){
						ActivityManager.getManager().goTo(WelcommeActivity.this, GuideActivity.class);
					}else{
                       Intent intent=new Intent(WelcommeActivity.this, HomeActivity.class);
						if(pushModel!=null){
							intent.putExtra(PushModel.DATA_NAME,pushModel);
						}
						ActivityManager.getManager().goTo(WelcommeActivity.this,intent);
					}
					// Finishing removes the start screen from the back stack, so Back on the next
					// screen does not return here.
					finish();
				}

			}, 1000);

		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.login_id:
				handLogin(msg);
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private void handLogin(Message msg) {
		ResponseResult resultLogin= (ResponseResult) msg.obj;
		// The user is stored only when handleObjResult accepts the reply; on a rejected reply the
		// app still moves on to the next screen.
		if(handleObjResult(resultLogin)){
			User userInfo= (User) resultLogin.getData();
			PrefrencesDataUtil.setUser(this,userInfo);
		}
		PrefrencesDataUtil dataUtil=new PrefrencesDataUtil(this);
		if(dataUtil.getUserGuide()){
			ActivityManager.getManager().goTo(WelcommeActivity.this, GuideActivity.class);
		}else{
			Intent intent=new Intent(WelcommeActivity.this, HomeActivity.class);
			if(pushModel!=null){
				intent.putExtra(PushModel.DATA_NAME,pushModel);
			}
			ActivityManager.getManager().goTo(WelcommeActivity.this,intent);
		}
		finish();
	}
}
