/*
 * Shows the signed-in user's profile as eight label/value rows, lets the user edit some of them,
 * and changes the avatar. initData sets the layout, asks QiNiuUtils for an upload token and
 * prepares photo picking. processLogic fetches the profile. Every server reply comes back through
 * handleMessage, keyed by a request id, and a loaded profile is drawn by setView. Four rows open
 * picker screens, whose results update the shared userInfo in onActivityResult until commit
 * validates and posts it. The avatar is changed in a chain: a picked photo goes to doHandlePhoto,
 * which requests a reduced copy (qiniuzoomout), then the headshot URLs are posted (setheadshot),
 * then the saved User is updated.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ProvinceModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.UserInfo;
import com.lanmevel.doctorcerebral.upload.activity.PublishAbstract;
import com.lanmevel.doctorcerebral.upload.qiniu.QiNiuUtils;
import com.lanmevel.doctorcerebral.upload.vo.PhotoBean;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.CircleImageView;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadView;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends PublishAbstract {
	@Override
	protected void loadViewLayout() {
		
	}
	/**
	 * The layout is set here rather than in loadViewLayout. The loading view stays visible until
	 * the profile reply arrives. The token reply lands in handleMessage under qiniu_token, which
	 * stores it for the avatar picker.
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.activity_user_info);
		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.showLoad();

		update_userimg_iv = (ImageView) findViewById(R.id.update_userimg_iv);
		userimg_iv = (ImageView) findViewById(R.id.userimg_iv);

		MAX_IMAGE_NUMBER = 1;
		QiNiuUtils.getQiNiuToken(context, handler, null);
		initPhotoUtil();
	}

	/**
	 * Called on every successful profile load, so the rows are rebuilt and listeners re-attached
	 * each time. Index i selects the same row in ids, values, labels and layouts: 0 account, 1
	 * name, 2 discipline, 3 title, 4 province, 5 hospital, 6 cert, 7 cert status.
	 */
	public void setView(UserInfo userInfo) {
		String[] values = { userInfo.account, userInfo.name,
				userInfo.disciplineName, userInfo.title, userInfo.province,
				userInfo.hospital, userInfo.cert, userInfo.getCertdStatusStr() };

		// All four arrays must hold 8 entries in the same order, since layouts is sized from
		// labels.length and indexed by i.
		int[] ids = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4,
				R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8 };
		for (int i = 0; i < ids.length; i++) {
			layouts[i] = (LinearLayout) findViewById(ids[i]);

			TextView leftTx = (TextView) layouts[i]
					.findViewById(leftTxId);
			leftTx.setText(labels[i]);

			EditText editText = (EditText) layouts[i]
					.findViewById(rightEtId);
			editText.setText(values[i]);

			// Rows 1, 5 and 7 hide their divider line.
			if (i == 1 || i == 5 || i == 7) {
				ImageView imageView = (ImageView) layouts[i]
						.findViewById(lineImageId);
				imageView.setVisibility(View.GONE);
			}

			// Rows 2 to 5 are chosen from lists, not typed: the field is disabled, and a tap on
			// the row goes to onClick, which opens the matching picker.
			if (i >= 2 && i <= 5) {
				editText.setFocusable(false);
				editText.setEnabled(false);
				layouts[i].setOnClickListener(this);
				layouts[i].setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			} else {
				ImageView imageView = (ImageView) layouts[i]
						.findViewById(R.id.arrowImage);
				imageView.setVisibility(View.INVISIBLE);
			}
			// Account and cert status are read-only. Their arrow is already hidden by the else
			// branch above, so they look like plain text.
			if (i == 7 || i==0) {
				editText.setFocusable(false);
				editText.setEnabled(false);
			} 
			// With certdStatus 1 or 2 the cert field is locked; any other status leaves it
			// editable with a numeric keypad and a 15-digit hint.
			if(i==6){
				LogUtils.d(this, "有来到145?");
				if(userInfo.certdStatus==1||userInfo.certdStatus==2){
					editText.setFocusable(false);
					editText.setEnabled(false);
				}else{
					//执业单号，只能输入数字，15位
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					editText.setHint("请输入15位执业证书(非必填项)");
				}
			}
		}

		// iconBut is looked up with the same id as userimg_iv, so both fields point at one view,
		// and its clicks reach the avatar case in onClick.
		iconBut = (CircleImageView) findViewById(R.id.userimg_iv);
		ImageLoaderUtil.loadImage(userInfo.smallHeadshotUrl, iconBut,
				R.drawable.default_avatar);
		iconBut.setOnClickListener(this);

		Button saveBut = (Button) findViewById(R.id.comitBut);
		saveBut.setOnClickListener(this);

		userIconLayout = (RelativeLayout) findViewById(R.id.userIconLayout);
		userIconLayout.setOnClickListener(this);

		update_userimg_iv.setOnClickListener(this);
		userimg_iv.setOnClickListener(this);
	}

	public void setValueTx(LinearLayout layout, String value) {
		EditText rightTx = (EditText) layout
				.findViewById(rightEtId);
		rightTx.setText(value);
	}

	public void setValueTx(int layoutId, String value) {
		LinearLayout layout = (LinearLayout) findViewById(layoutId);
		setValueTx(layout, value);
	}

	/**
	 * Returns the trimmed text of the row's EditText, so a field holding only spaces yields an
	 * empty string.
	 */
	public String getValueTx(int layoutId) {
		LinearLayout layout = (LinearLayout) findViewById(layoutId);
		EditText rightTx = (EditText) layout
				.findViewById(rightEtId);
		return rightTx.getText().toString().trim();
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Runs on first load, again after a successful modify, and on reLoad from the error view. The
	 * reply is parsed as ResponseResult<UserInfo> and delivered under users_profile.
	 */
	@Override
	protected void processLogic() {
		RequestParams requestParams = new RequestParams();
		Type type = new TypeToken<ResponseResult<UserInfo>>() {
		}.getType();
		httpPostUtils = new HttpNewUtils(context, requestParams,
				UrlPath.HTTP_USERS_PROFILE, R.id.users_profile, handler, type,
				"userInfo");
		httpPostUtils.httpRequestGet();
		loadView.setRequestLister(new LoadView.RequestLister() {
			@Override
			public void reLoad() {
				processLogic();
			}
		});
	}

	/**
	 * Always returns false, whichever message is handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.qiniu_token:
			// 七牛云的token
			ResponseResult qiniuResult = (ResponseResult) msg.obj;
			// An accepted reply that still carries an empty token only shows a tip, and qiniuToken
			// keeps that empty value.
			if (handleObjResult(qiniuResult)) {
				qiniuToken = (String) qiniuResult.getData();
				if (StringUtil.isNull(qiniuToken)) {
					showTip("请求出错，请稍后再试");
				}
			}
			break;
		case R.id.qiniuzoomout:
			// 头像缩小成功
			ResponseResult zoomResult = (ResponseResult) msg.obj;
			// The reply data is the URL of the reduced image. The full headshot URL is rebuilt
			// from qiuNiuKey, so doHandlePhoto must have set that key earlier in the same chain.
			if (handleObjResult(zoomResult)) {
				String url = (String) zoomResult.getData();
				showDialog("提交中。。");
				RequestParams requestParams = new RequestParams();
				requestParams.addQueryStringParameter("headshot",
						QiNiuUtils.qiniuPersonalDomain + qiuNiuKey);
				requestParams.addQueryStringParameter("smallHeadshot", url);
				httpPostUtils = new HttpNewUtils(context, requestParams,
						UrlPath.HTTP_SETHEADSHOT, R.id.setheadshot, handler,
						new TypeToken<ResponseResult<String>>() {
						}.getType(), "smallHeadshot");
				httpPostUtils.httpRequestPost();
			}
			break;
		case R.id.setheadshot:
			// 提交头像成功
			ResponseResult headshotResult = (ResponseResult) msg.obj;
			// Only the smallHeadshot field of the stored User is replaced; the rest is read back
			// and saved unchanged.
			if (handleObjResult(headshotResult)) {
				String smallHeadshot = (String) headshotResult.getData();
				PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(
						this);
				User user = prefrencesDataUtil.getUser();

				user.smallHeadshot = smallHeadshot;
				prefrencesDataUtil.setUser(user);
				showTip("上传成功");
			}
			break;
		case R.id.users_modify:
			// Unlike the other cases, this one checks isScuess directly. It also dismisses the
			// dialog that commit showed, even on failure.
			ResponseResult<UserInfo> modifyResult = (ResponseResult) msg.obj;
			loadDialog.dismiss();
			if (modifyResult.isScuess()) {
				showTip("修改成功");
				processLogic();// 修改成功，重新拉取信息
			} else {
				showTip("修改失败 : " + modifyResult.getErrMsg());
			}
			break;
		// On the first load userInfo is null, so stored preferences are left alone. On later
		// loads, for example after a modify, the reply is a different object from the one held, so
		// the stored User is refreshed through upData before the screen is redrawn.
		case R.id.users_profile:
			ResponseResult<UserInfo> profileResult = (ResponseResult<UserInfo>) msg.obj;
			if (handleObjResult(profileResult)) {
				loadView.dismiss();
				
				UserInfo tempUserInfo = profileResult.getData();
				//账户信息发生变化，修改保存相关信息
				if(userInfo != null && userInfo != tempUserInfo){
					User user = PrefrencesDataUtil.getUser(this);
					user.upData(tempUserInfo);
					PrefrencesDataUtil.setUser(this, user);
				}
				userInfo = tempUserInfo;
				setView(userInfo);
			}else{
				loadView.showReLoad(profileResult.getErrMsg());
			}
			break;
		}
		return false;
	}

	/**
	 * Only a photo with a non-empty local path is handled. The local file is shown at once as a
	 * preview. Then a 100x100 copy of the uploaded image at domain + key in the "personal" space
	 * is requested, and the reply arrives under qiniuzoomout.
	 */
	@Override
	protected void doHandlePhoto(PhotoBean photoBean) {
		if (photoBean != null && !StringUtil.isNull(photoBean.getLocalPath())) {
			// 显示出头像
			Glide.with(context).load(new File(photoBean.getLocalPath()))
					.asBitmap().centerCrop()
					.placeholder(R.drawable.button_camera).into(iconBut);
			qiuNiuKey = photoBean.getKey();
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("url",
					QiNiuUtils.qiniuPersonalDomain + qiuNiuKey);
			requestParams.addQueryStringParameter("space", "personal");
			requestParams.addQueryStringParameter("smallWidth", "100");
			requestParams.addQueryStringParameter("smallHeight", "100");
			httpPostUtils = new HttpNewUtils(context, requestParams,
					UrlPath.HTTP_QINIUZOOMOUT, R.id.qiniuzoomout, handler,
					new TypeToken<ResponseResult<String>>() {
					}.getType(), "url");
			httpPostUtils.httpRequestGet();
		}
	}

	/**
	 * The request codes 3 to 6 equal the layout numbers, and onActivityResult relies on this to
	 * pick which field to update.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comitBut:// 提交按钮
			commit();
			break;
		case R.id.layout3:// 科室
			startActivityForResult(DisciplineActivity.class, 3);
			break;
		case R.id.layout4:// 职称
			startActivityForResult(MTitleActivity.class, 4);
			break;
		case R.id.layout5:// 省份
			startActivityForResult(StateActivity.class, 5);
			break;
		case R.id.layout6:// 医院
			// The current provinceId is sent to the hospital picker, so picking a province first
			// (code 5) changes what this picker receives.
			Intent intent = new Intent(this, HospitalActivity.class);
			intent.putExtra("provinceId", userInfo.provinceId);
			startActivityForResult(intent, 6);
			break;

		// All three avatar views open the same picker, passing the token stored from the
		// qiniu_token reply.
		case R.id.userIconLayout:// 点击修改头像
		case R.id.userimg_iv:
		case R.id.update_userimg_iv:
			uploadImageUtil.showPhotoSelete(qiniuToken, "1");
			break;
		}
	}

	private void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Only RESULT_OK results are used, and super is called only in that case. Picked values change
	 * userInfo and the row text but reach the server only when commit is called. userInfo is set
	 * by then, because these rows become clickable only in setView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 3) {
				userInfo.disciplineId = data.getIntExtra("disciplineId", 0);
				userInfo.disciplineName = data.getStringExtra("disciplineName");
				LogUtils.d(this, "userInfo.disciplineName = "
						+ userInfo.disciplineName);
				setValueTx(R.id.layout3, userInfo.disciplineName);
			} else if (requestCode == 4) {
				userInfo.title = data.getStringExtra("mTitle");
				setValueTx(R.id.layout4, userInfo.title);
			} else if (requestCode == 5) {
				// The province picker returns a serialized ProvinceModel under "state". Both its
				// id (sent by commit) and its name (shown) are copied.
				ProvinceModel modelProvince = (ProvinceModel) data
						.getSerializableExtra("state");
				userInfo.provinceId = modelProvince.getId();
				userInfo.province = modelProvince.getName();
				setValueTx(R.id.layout5, modelProvince.getName());
			} else if (requestCode == 6) {
				userInfo.hospital = data.getExtras().getString("hospital");
				userInfo.hospitalId = data.getExtras().getInt("hospitalId");
				setValueTx(R.id.layout6, userInfo.hospital);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//上传用户信息		
	private void commit() {
		// The dialog is created once and reused on later commits.
		if (loadDialog == null) {
			loadDialog = new LoadDialog(this);
		}
		RequestParams requestParams = new RequestParams();
		// The typed name is written into userInfo before it is checked, so a rejected commit still
		// leaves the edited value in userInfo.
		userInfo.name = getValueTx(R.id.layout2);
		if (StringUtil.isNull(userInfo.name)) {
			showTip("真实姓名不能为空");
			return;
		}
		userInfo.cert = getValueTx(R.id.layout7);
		// The cert may be empty; otherwise it must be numeric and exactly 15 characters long. For
		// example "12345" is rejected, while an empty field passes and is sent as "".
		if(!StringUtil.isNull(userInfo.cert) && (!StringUtil.isNumberic(userInfo.cert)||!(userInfo.cert.length()==15))){
			showTip("执业证书必须是15位纯数字");
			return;
		}
		requestParams.addQueryStringParameter("name", userInfo.name);
		requestParams.addQueryStringParameter("disciplineId",
				userInfo.disciplineId+"");
		requestParams.addQueryStringParameter("disciplineName",
				userInfo.disciplineName);
		requestParams.addQueryStringParameter("provinceId",
				"" + userInfo.provinceId);
		requestParams.addQueryStringParameter("hospitalId",
				"" + userInfo.hospitalId);
		requestParams.addQueryStringParameter("hospitalName", userInfo.hospital+"");
		requestParams.addQueryStringParameter("title", userInfo.title);
		
		if(!StringUtil.isNull(userInfo.cert))
			requestParams.addQueryStringParameter("cert", userInfo.cert);
		else
			requestParams.addQueryStringParameter("cert", "");

		Type type = new TypeToken<ResponseResult<String>>() {
		}.getType();
		httpPostUtils = new HttpNewUtils(context, requestParams,
				UrlPath.HTTP_USERS_MODIFY, R.id.users_modify, handler, type,
				"userInfo");
		httpPostUtils.httpRequestPost();
		// The dialog is dismissed in the users_modify case, when the reply arrives.
		loadDialog.show();
	}
	
	
	CircleImageView iconBut;
	/**
	 * The order of these labels defines the row order that setView and commit index into.
	 */
	String[] labels = { "账号", "真实姓名", "科室", "职称", "执业省份", "执业医院","执业证书", "认证状态" };
	// 各信息项所在的行
	LinearLayout[] layouts = new LinearLayout[labels.length];
	int leftTxId = R.id.leftTx, rightEtId = R.id.rightEt, arrowImageId = R.id.arrowImage, lineImageId = R.id.line;
	ImageView update_userimg_iv, userimg_iv;
	LoadView loadView;
	LoadDialog loadDialog;

	/**
	 * Null until the first profile reply. It is replaced by each reply and edited in place by the
	 * pickers and by commit.
	 */
	UserInfo userInfo;

	/**
	 * Key of the most recently picked photo. It is set in doHandlePhoto and read again when the
	 * reduced-image reply arrives.
	 */
	private String qiuNiuKey;
	
	/**用户头像*/
	RelativeLayout userIconLayout;
}
