/*
 * Base for the app's screens: it fixes the setup order, measures the screen and creates a Handler
 * that passes messages to the subclass's handleMessage. It also holds shared helpers for loading
 * dialogs, tips and the login-expiry prompt. onCreate sets context and notifies the push agent,
 * then findById fills the shared fields and calls init, which runs loadViewLayout, initData,
 * setListener and processLogic in turn. Subclasses start requests whose replies come back through
 * handler and hand each reply to handleObjResult, which closes loadDialog and decides success.
 * Session statistics are reported on resume and pause.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.ViewBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 此baseActivity 封装了 前台展示逻辑, 依次调用各初始化步骤
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = BaseActivity.class.getName();

    /**
     * Set to this in onCreate before any setup step runs, so subclasses can use it from
     * loadViewLayout onward.
     */
    public Context context;
    public Activity activity;
    public LayoutInflater inflater;
    protected Dialog loginDialog;
    public Handler handler;
    protected TitleView titleView;
    public int widthScreen;
    public int heightScreen;
    public PrefrencesDataUtil appDataSP;
    private MainApplication application;
    protected HttpNewUtils httpPostUtils;
    /**
     * Shared by showDialog, dismissDialog and handleObjResult; showDialog replaces it with a new
     * instance on each call, so only the latest dialog is held here.
     */
    protected LoadDialog loadDialog;
    protected abstract void loadViewLayout();
    protected abstract void setListener();
    protected abstract void processLogic();
    protected abstract void initData();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the push agent, findById and every setup step use context.
        context=this;
        PushAgent.getInstance(context).onAppStart();
        findById();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG,"调用了 onBackPressed");
        // When the application flag says the home screen is not running, the welcome screen is
        // started first; the normal back handling below still finishes this activity.
        if (!MainApplication.getApplication(context).HOMEACTIVITY_RUNING){
            ActivityManager.getManager().goTo(context, WelcommeActivity.class);
        }
        super.onBackPressed();
    }

    // 准备初始化数据
    private void findById() {
        inflater = LayoutInflater.from(context);
        // 获取系统服务来获取屏幕的宽和高
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        application = (MainApplication) getApplication();
        // Built with this as its callback on the thread running onCreate, so messages posted by
        // request helpers reach the subclass's handleMessage on the main thread.
        handler = new Handler(this);
        appDataSP = new PrefrencesDataUtil(context);
        // init runs last, after inflater, screen size, application, handler and preferences are
        // set, so subclass hooks can use them.
        init();
    }

    // 初始化数据
    private void init() {
        loadViewLayout();
        initData();
        setListener();
        processLogic();

    }


    /**
     * 返回请求结果是否成功
     */
    protected boolean handleObjResult(ResponseResult response) {

        // Returns true only for a non-null response whose code is OK. A null response shows the
        // data-error tip. RE_LOGIN or NO_LOGIN opens the login dialog with the server message. Any
        // other code shows the server message, or a generic failure tip when that message is
        // empty. The loading dialog is closed first in every case.
        boolean flag = false;
        if (loadDialog!=null){
            loadDialog.dismiss();
        }
        if (response == null) {
            ViewBuilder.showTips(context,R.string.data_error);
        } else if (response.getErrCode() != HttpResponseStatus.OK) {
            // 未登录或在别处登录
            if (response.getErrCode() == HttpResponseStatus.RE_LOGIN || response.getErrCode() == HttpResponseStatus.NO_LOGIN) {
                this.showLoginDialog(response.getErrMsg());
            } else {
                if (StringUtil.isNull(response.getErrMsg())) {
                    ViewBuilder.showTips(context, "获取数据失败");
                } else {
                    ViewBuilder.showTips(context, response.getErrMsg());
                }
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 此方法用来进行会话的统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    /**
     * 此方法用来进行会话的统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    protected void showTip(String message) {
        ViewBuilder.showTips(context, message);
    }

    protected String getTextViewString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 显示对话框
     *
     * @param message
     */
    protected void showDialog(String message) {
        loadDialog=new LoadDialog(context);
        loadDialog.show();
        if (StringUtil.isNull(message)) {
            loadDialog.setMessage("加载中");
        } else {
            loadDialog.setMessage(message);
        }
    }

    /**
     * 关闭对话框
     */
    protected void dismissDialog() {
        if (loadDialog!=null){
            loadDialog.dismiss();
        }
    }



    /**
     * 显示登录状态失效 对话框
     */
    public void showLoginDialog(String errorMsg) {
        // The dialog is made once and reused; once the activity is destroyed no new one is made,
        // and with none present the method returns without showing anything.
        if (loginDialog==null && !isDestroyed()){
            loginDialog = MessageDialog.getLoginDialog(this,"");
        }
        // 界面已销毁时无法创建对话框
        if (loginDialog == null) {
            return;
        }
        TextView textView = (TextView) loginDialog.findViewById(R.id.message_dilog_txt);
        textView.setText(errorMsg);
        loginDialog.show();
    }

    /**
     * dp与px 转换
     */
    public float dip2px(float dipValue) {
        return DisplayUtil.dip2px(this,dipValue);
    }

}
