/*
 * Runs the phone step of password recovery in two requests. The code button checks the number and
 * posts it to request a code, and on success handResisterTel starts a 60 second countdown that
 * keeps that button disabled. The next button checks both the number and the code and posts them
 * for verification. On success handCheckCode opens SetPswActivity with the number and code as
 * extras. Both replies reach handleMessage through the base handler, keyed by R.id.checkbymobile
 * and R.id.checkcode, while the countdown uses its own myHandler.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lanmevel.doctorcerebral.activity.SetPswActivity;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.MatchesUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.Timer;
import java.util.TimerTask;

public class FindPswByTelFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout mianLayout;
    Button next_step_btn;
    Button vercode_btn;

    EditText tel_et;
    EditText vercode_et;

    /**
     * Both are set by the input checks and read again when the reply arrives. They hold what was
     * typed at the last successful check, not what the fields contain when the reply comes.
     */
    String tel;
    String vercode;

    /**
     * Seconds left on the countdown. The timer thread lowers it, and the reset branch of myHandler
     * sets it back to 60.
     */
    private int second = 60;
    Timer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        mianLayout = (LinearLayout) inflater.inflate(R.layout.fragment_findpsw_tel, container, false);
        initView();
        return mianLayout;
    }

    private void initView() {
        next_step_btn = (Button) mianLayout.findViewById(R.id.next_step_btn);
        vercode_btn = (Button) mianLayout.findViewById(R.id.vercode_btn);

        tel_et = (EditText) mianLayout.findViewById(R.id.tel_et);
        vercode_et = (EditText) mianLayout.findViewById(R.id.vercode_et);

        next_step_btn.setOnClickListener(this);
        vercode_btn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(this, "requestCode = " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vercode_btn:
                if (checkTelInput()) {
                    showDialog("提交中");

                    RequestParams requestParams = new RequestParams();
                    requestParams.addQueryStringParameter("mobile", tel);
                    httpPostUtils = new HttpNewUtils(context,
                            requestParams, UrlPath.HTTP_CHECKBYMOBILE, R.id.checkbymobile, handler, new TypeToken<ResponseResult<Integer>>() {
                    }.getType(), "code");
                    httpPostUtils.httpRequestPost();
                }
                break;
            case R.id.next_step_btn:
                if (checkInput()) {
                    showDialog("校验中");
                    RequestParams requestParams = new RequestParams();
                    requestParams.addQueryStringParameter("mobile", tel);
                    requestParams.addQueryStringParameter("code", vercode);
                    httpPostUtils = new HttpNewUtils(context,
                            requestParams, UrlPath.HTTP_CHECKCODE, R.id.checkcode, handler, new TypeToken<ResponseResult<Integer>>() {
                    }.getType(), "code");
                    httpPostUtils.httpRequestPost();
                }
                break;
        }
    }

    /**
     * Receives the countdown value as msg.what. Any value above 0 is shown on the disabled button,
     * and 0 or below re-enables the button and stops the timer. It is created as a field with the
     * no-argument Handler constructor, so it runs on the looper of the thread that built the
     * fragment, and the timer thread can change views through it.
     */
    final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                vercode_btn.setEnabled(false);
                vercode_btn.setText("重新获取(" + msg.what + "s)");
                vercode_btn.setBackgroundResource(R.drawable.yanzhenghui);

            } else {     //reset button
                second = 60;
                vercode_btn.setText(" 重新获取 ");
                vercode_btn.setEnabled(true);
                vercode_btn.setBackgroundResource(R.drawable.common_blue_bg_btn);

                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    };

    /**
     * Cancels any earlier timer so two timers never lower second together. The new timer ticks
     * once a second after a one second delay. Example: starting from 60, the first tick sends 59
     * and the button shows 59s, and the sixtieth tick sends 0 and resets the button.
     */
    private void CountDown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //倒计时完成自动打开按钮
                second--;
                myHandler.sendEmptyMessage(second);
            }
        }, 1000, 1000);
    }

    /**
     * 注册
     */
    private void registerBut() {
        if (checkInput()) {
            pushData();
        }

    }


    /**
     * Reads both fields and reports only the first problem found, so at most one tip is shown. A
     * missing or badly formed number takes priority over a missing code.
     */
    public boolean checkInput() {
        boolean isValid = true;
        tel = getTextViewString(tel_et);
        vercode = getTextViewString(vercode_et);
        if (StringUtil.isNull(tel) || !MatchesUtils.isPhoneNumber(tel)) {
            isValid = false;
            showTip("请填写正确的手机号");
        } else if (StringUtil.isNull(vercode)) {
            isValid = false;
            showTip("请填写验证码");
        }
        return isValid;
    }


    /**
     * Runs the same number check as checkInput without reading the code field, because no code has
     * been requested yet at that point.
     */
    public boolean checkTelInput() {
        boolean isValid = true;
        tel = getTextViewString(tel_et);
        if (StringUtil.isNull(tel) || !MatchesUtils.isPhoneNumber(tel)) {
            isValid = false;
            showTip("请填写正确的手机号");
        }
        return isValid;
    }


    public void pushData() {


    }


    public String getTx(View v) {
        return ((EditText) v.findViewById(R.id.editTx)).getText().toString();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.checkbymobile:
                handResisterTel(msg);
                break;
            case R.id.checkcode:
                handCheckCode(msg);
                break;

        }
        // Returns false for every message.
        return false;
    }

    private void handCheckCode(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;

        if (handleResult(result)) {
            showTip("校验成功");
            Intent intent = new Intent(getActivity(), SetPswActivity.class);
            intent.putExtra("tel", tel);
            intent.putExtra("code", vercode);
            ActivityManager.getManager().goTo(getActivity(), intent);
        }

    }

    private void handResisterTel(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the button usable.
        if (handleResult(result)) {
            showTip("发送成功");
            CountDown();
        }

    }


}
