/*
 * Sets a new password for a phone number that was verified earlier. The number and verification
 * code arrive as intent extras. On commit, the two password entries are compared, then the signed
 * password, mobile and code are POSTed. The reply returns through the handler as a message whose
 * what is R.id.updatepwdbymobile; on success the screen shows a tip and closes.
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
import com.lanmevel.doctorcerebral.utils.EncryptUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

public class SetPswActivity extends BaseActivity {
    private Button commit_btn;
    private EditText new_psw_et;
    private EditText two_new_psw_et;

    /**
     * Filled by checkEmpty and read by onClick only after checkEmpty returns true.
     */
    private String newPsw = "";
    private String newPswRep = "";

    String tel;
    String vercode;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_set_psw);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        two_new_psw_et = (EditText) findViewById(R.id.two_new_psw_et);
        new_psw_et = (EditText) findViewById(R.id.new_psw_et);
        // Both extras are read once at layout time; getStringExtra gives null when a key is
        // absent.
        tel = getIntent().getStringExtra("tel");
        vercode = getIntent().getStringExtra("code");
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
            // msg.what equals the request id that was passed to HttpNewUtils in onClick.
            case R.id.updatepwdbymobile:
                handUpdatePsw(msg);
                break;
            default:
                break;
        }
        return false;
    }

    private void handUpdatePsw(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        // The screen only closes when handleObjResult returns true; otherwise it stays open so the
        // user can retry.
        if (handleObjResult(result)) {
                showTip("修改成功");
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                if (checkEmpty()) {
                    showDialog("提交中..");
                    RequestParams requestParams = new RequestParams();
                    // Only the EncryptUtil.SignEncrypt result is sent; newPsw itself keeps the
                    // typed text.
                    requestParams.addQueryStringParameter("pwd",EncryptUtil.SignEncrypt(newPsw));
                    requestParams.addQueryStringParameter("mobile",tel);
                    requestParams.addQueryStringParameter("code",vercode);
                    // R.id.updatepwdbymobile tags the reply for handleMessage, and the body is
                    // parsed as ResponseResult<Integer>.
                    httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_UPDATEPWDBYMOBILE, R.id.updatepwdbymobile,
                            this.handler, new TypeToken<ResponseResult<Integer>>() {}.getType(), "");
                    httpPostUtils.httpRequestPost();
                }
                break;
        }
    }

    /**
     * Checks run in order: new password empty, repeat empty, then mismatch. Only the first failure
     * shows a tip, and the method returns true only when both entries are non-empty and equal.
     */
    private boolean checkEmpty() {
        boolean flag = false;
        newPsw = getTextViewString(new_psw_et);
        newPswRep = getTextViewString(two_new_psw_et);

        if (StringUtil.isNull(newPsw)) {
            showTip("请输入新密码");
        } else if (StringUtil.isNull(newPswRep)) {
            showTip("请确认密码");
        } else if (!newPsw.equals(newPswRep)) {
            showTip("两次输入密码不一致，请重新输入");
        } else {
            flag = true;
        }

        return flag;
    }
}
