/*
 * Base class for the app's fragments. onCreate sets up a Handler that delivers messages to the
 * subclass's handleMessage, a preferences helper, and the host activity as context. Subclasses
 * pass a server ResponseResult to handleResult, which turns it into a boolean and shows a tip or
 * the host's login dialog when the call failed. showDialog, dismissDialog and handleResult all
 * work on the single loadDialog field, so a result arriving always closes whatever loading dialog
 * was last shown.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.BaseActivity;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

public abstract class BaseFragment extends Fragment implements Handler.Callback{

    public Handler handler;
    protected Context context;

    protected HttpNewUtils httpPostUtils;
    protected PrefrencesDataUtil appDataSP;
    protected LayoutInflater inflater;
    protected TitleView titleView ;

    protected LoadDialog loadDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the callback sends messages posted to handler to the subclass's
        // handleMessage, on the thread that ran onCreate.
        handler = new Handler(this);
        appDataSP = new PrefrencesDataUtil(getActivity());
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true only when the error code equals OK (0). A null result shows the data-error tip,
     * codes 1 or 3 open the host's login dialog, and any other code shows the server's message as
     * a tip. The loading dialog is dismissed in every case.
     */
    protected boolean handleResult(ResponseResult result) {
        boolean success = false;

        if (loadDialog != null) {
            loadDialog.dismiss();
        }

        if (result == null) {
            showTip(R.string.data_error);
        } else if (result.getErrCode() == HttpResponseStatus.RE_LOGIN || result.getErrCode() == HttpResponseStatus.NO_LOGIN) {
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            BaseActivity ba = (BaseActivity) getActivity();
            ba.showLoginDialog(result.getErrMsg());
        } else if (result.getErrCode() != HttpResponseStatus.OK) {
            showTip(result.getErrMsg());
        } else {
           success=true;
        }
        return success;
    }


    /**
     *  dp 2 px 方法
     * @param dp
     * @return
     */
    public int dp2px(int dp) {
        return DisplayUtil.dip2px(context, dp);
    }


    /**
     * 显示提示信息
     *
     * @param tx 字符串资源 id
     */
    public void showTip(int tx) {
        // Resolving the resource id through getResources() requires the fragment to be attached.
        String txt= getResources().getString(tx);
        showTip(txt);
    }


    public void showTip(String tx){
        ViewBuilder.showTips(getActivity(), tx);

    }

    /**
     * 跳转
     * @param destinationClass
     * @param bundle
     */
    public void turnToNextActivity(Class<?> destinationClass ,Bundle bundle ) {
        try {
            // Uses the context captured in onCreate, so this only works after onCreate has run.
            Intent intent = new Intent(context, destinationClass);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }



    /**
     * 获取控件文本的字符串
     * @param tv
     * @return
     */
    protected String getTextViewString(TextView tv){
        // Trims surrounding whitespace, so " 12 " comes back as "12".
        return tv.getText().toString().trim();
    }

    /**
     * 设置弹出框
     * @param message 如果为空即为默认值
     */
    protected void showDialog(String message){
        // Each call replaces the stored dialog, so an earlier one is closed first.
        dismissDialog();
        loadDialog = new LoadDialog(context);
        loadDialog.show();
        // The default loading text is used whenever StringUtil.isNull accepts the message.
        if(StringUtil.isNull(message)){
            loadDialog.setMessage("加载中...");
        }else{
            loadDialog.setMessage(message);
        }
    }

    /**
     * 关闭弹出框
     */
    protected void dismissDialog(){
        // The field keeps its reference after dismissing, so repeated calls simply dismiss the
        // same dialog again.
        if(loadDialog != null){
            loadDialog.dismiss();
        }
    }
}
