/*
 * Shows the login form and signs the user in. The login button stays disabled until
 * PasswordWatcher sees a non-blank user name and a password length within the AppConstants bounds.
 * login() then captures both fields and posts the account, a nonce-based password hash and the
 * push registration id through HttpNewUtils. The reply comes back to handleMessage with what equal
 * to R.id.login_id. handLogin saves the user and the auto-login choice in appDataSP, then finishes
 * with RESULT_OK. handLogin reads the password that login() stored, so the two must run in that
 * order.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UniqueUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.ViewBuilder;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";

    /**
     * Key of the boolean extra put into the result intent; it is set to true only after a
     * successful login.
     */
    public static final String EXTRA_IS_lOGIN = "isLogin";


    TitleView titleView;
    EditText userNameEt, passWordEt;
    ImageButton deleteBut;
    Button loginBut, forgetBut;
    CheckBox autoCheckBox;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_login);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(this);
        userNameEt = (EditText) findViewById(R.id.userNameEt);
        passWordEt = (EditText) findViewById(R.id.passWordEt);
        loginBut = (Button) findViewById(R.id.loginBut);
        deleteBut = (ImageButton) findViewById(R.id.deleteBut);
        autoCheckBox = (CheckBox) findViewById(R.id.autoCheckBox);
        forgetBut = (Button) findViewById(R.id.forgetBut);

        // Installs a background that depends on the enabled state, so every later setEnabled call
        // on the button also switches its color.
        setLoginButStatic(loginBut);
        // Restores the last saved auto-login choice; handLogin writes the box's state back on each
        // successful login.
        autoCheckBox.setChecked(appDataSP.getUserAutoLogin());

        PasswordWatcher passwordWatcher = new PasswordWatcher();
        passWordEt.addTextChangedListener(passwordWatcher);

        UserNameWatcher userNameWatcher = new UserNameWatcher();
        userNameEt.addTextChangedListener(userNameWatcher);

        // Starts disabled; only PasswordWatcher turns it on, and the user-name watcher never
        // changes it.
        loginBut.setEnabled(false);
        deleteBut.setVisibility(View.GONE);

        // Prefilling the saved name fires UserNameWatcher, which makes the delete button visible.
        // The login button stays disabled because the password field is still empty.
        String userNameSp = appDataSP.getUserName();
        if (!StringUtil.isNull(userNameSp)) {
            userNameEt.setText(userNameSp);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void setListener() {
        loginBut.setOnClickListener(this);
        deleteBut.setOnClickListener(this);
        forgetBut.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.login_id:
                handLogin(msg);
                break;
        }
        return false;
    }


    private void handLogin(Message msg) {
        ResponseResult resultLogin = (ResponseResult) msg.obj;
        // handleObjResult decides whether the reply counts as success; on failure nothing is
        // stored and the screen stays open.
        if (handleObjResult(resultLogin)) {
            User userInfo = (User) resultLogin.getData();
            LogUtils.d(this, "130 user.account = " + userInfo.account);
            // The password hex and user id are stored only when auto-login is checked. When it is
            // unchecked, values stored by an earlier login are left as they are.
            if (autoCheckBox.isChecked()) {
                appDataSP.setUserHexPassword(EncryptUtil.getLoginHex(password));
                appDataSP.putStrValue("user_id", userInfo.userId + "");
            }

            // The flag, account name and user are saved on every successful login, whether or not
            // auto-login is checked.
            appDataSP.setUserAutoLogin(autoCheckBox.isChecked());
            appDataSP.setUserName(userInfo.account);
            appDataSP.setUser(userInfo);
            Intent data = new Intent();
            data.putExtra(EXTRA_IS_lOGIN, true);
            setResult(RESULT_OK, data);
            ViewBuilder.showTips(context, R.string.loginSuccess);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rightBut lives in the title bar and reaches this method through
            // titleView.setListener(this).
            case R.id.rightBut:// 注册
                ActivityManager.getManager().goTo(this, RegisterActivity.class);
                break;
            case R.id.loginBut:
                login();
                break;
            case R.id.forgetBut:
                ActivityManager.getManager().goTo(this, ForgetPswActivity.class);
                break;
            case R.id.deleteBut:
                // Clearing the text fires UserNameWatcher, which hides this button again.
                userNameEt.setText("");
                break;
        }
    }


    private void setLoginButStatic(Button loginBut) {
        // corver holds 3dp converted to pixels and is passed to DrawableUtils for the grey
        // disabled background.
        int corver = DisplayUtil.dip2px(this, 3);

        Drawable btnDown = getResources().getDrawable(R.drawable.common_blue_bg_btn);
        Drawable btnNo = DrawableUtils.getBackgroundRound(0, corver, 0, Color.parseColor("#B6B6B6"));

        final StateListDrawable stateListDrawable = new StateListDrawable();
        // 可用时显示蓝色背景，不可用时显示灰色背景
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, btnDown);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, btnNo);
        loginBut.setBackgroundDrawable(stateListDrawable);
    }


    /**
     * Set by login() and read later by handLogin when the reply arrives.
     */
    private String userName;
    private String password;


    private void login() {
        showDialog("正在登录..");
        userName = userNameEt.getText().toString();
        password = passWordEt.getText().toString();

        // A new nonce is made on every attempt and is sent both inside the hash and as nOnce. The
        // password text itself leaves only through EncryptUtil.LoginEncrypt.
        String once = UniqueUtil.getUUID();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("account", userName);

        params.addQueryStringParameter("pwdHash", EncryptUtil.LoginEncrypt(password, once));
        params.addQueryStringParameter("nOnce", once);
        // The Umeng push registration id of this device is sent as clientId.
        String clientId = PushAgent.getInstance(this).getRegistrationId();
        params.addQueryStringParameter("clientId", clientId);


        // The anonymous TypeToken subclass keeps the generic type ResponseResult<User>, so the
        // reply can be parsed into the User that handLogin casts back.
        Type type = new TypeToken<ResponseResult<User>>() {
        }.getType();
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_LOGIN, R.id.login_id, handler, type, "userInfo");
        httpPostUtils.httpRequestPost();
    }

    /**
     * 用户名输入联动Watcher
     */
    class UserNameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                deleteBut.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike the GONE set when the
                // view is first loaded.
                deleteBut.setVisibility(View.INVISIBLE);
            }

        }

    }

    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a blank user name (after trimming) the button's state is left unchanged, so it
            // keeps whatever the last non-blank check set.
            if (userNameEt.getText().toString().trim().length() > 0) {
                int length = s.toString().length();
                Log.d(TAG, "length = " + length);
                // Both bounds are inclusive: a password exactly PASSWORD_LENGTH_MIN or
                // PASSWORD_LENGTH_MAX characters long enables login, and one character outside
                // either bound disables it.
                if (length >= AppConstants.PASSWORD_LENGTH_MIN && length <= AppConstants.PASSWORD_LENGTH_MAX) {
                    loginBut.setEnabled(true);
                } else {
                    loginBut.setEnabled(false);
                }
            }
        }

    }

}
