/*
 * Settings screen. Rows open other screens, clear the cache, check for updates through
 * UmengUpdateAgent, open the app's market page, switch WiFi auto-download and log out. The stored
 * user is read once in initData. It decides whether the logout button is shown and whether the
 * password row may open. onResume refreshes the text-size label, so a change made on the text-size
 * screen appears on return.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.ApplicationUtils;
import com.lanmevel.doctorcerebral.utils.CacheUtil;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Type;

public class SettingActivity extends BaseActivity {

    private RelativeLayout go_sore_relly;
    private RelativeLayout aboutus_relly;
    private RelativeLayout feedback_relly;
    private RelativeLayout update_psw_relly;
    private RelativeLayout update_version_relly;
    private RelativeLayout message_layout;

    private RelativeLayout update_textsize_relly;//文字大小
    private RelativeLayout wifi_auto_download;//wifi自动下载
    ToggleButton wifi_auto_tb;
    private TextView textSize_tv;//字体大小

    private TextView version_tv;
    private RelativeLayout clean_cache_layout;
    Button logoutBut;

    /**
     * Read once in initData and never refreshed; null means no stored login.
     */
    User user;

    @Override
    protected void loadViewLayout() {
        // context is set before setContentView so later calls on this screen use this activity.
        context = this;
        setContentView(R.layout.activity_setting);
        go_sore_relly = (RelativeLayout) findViewById(R.id.go_sore_relly);
        clean_cache_layout = (RelativeLayout) findViewById(R.id.clean_cache_layout);
        aboutus_relly = (RelativeLayout) findViewById(R.id.aboutus_relly);
        update_psw_relly = (RelativeLayout) findViewById(R.id.update_psw_relly);
        update_textsize_relly = (RelativeLayout) findViewById(R.id.update_textsize_relly);
        wifi_auto_download = (RelativeLayout) findViewById(R.id.wifi_auto_download);
        update_version_relly = (RelativeLayout) findViewById(R.id.update_version_relly);
        message_layout = (RelativeLayout) findViewById(R.id.message_layout);

        wifi_auto_tb = (ToggleButton) findViewById(R.id.wifi_auto_tb);
        textSize_tv = (TextView) findViewById(R.id.textSize_tv);
        version_tv = (TextView) findViewById(R.id.version_tv);
    }

    @Override
    protected void initData() {
        /**
         * 退出登录
         */
        logoutBut = (Button) findViewById(R.id.login_out_btn);
        user = PrefrencesDataUtil.getUser(this);
        if (user == null) {
            // With no user the logout button is hidden, so its click cannot happen without a
            // logged-in user.
            logoutBut.setVisibility(View.GONE);
        } else {
            logoutBut.setTextSize(20);
            logoutBut.setTextColor(getResources().getColor(R.color.white));
            // The background is built in code by DrawableUtils.getBackgroundRound from a 5dp value
            // converted to pixels and a fixed color.
            Drawable bgDrawable = DrawableUtils.getBackgroundRound(0, DisplayUtil.dip2px(this, 5), 0, Color
                    .parseColor("#FF5E56"));
            logoutBut.setBackgroundDrawable(bgDrawable);
            logoutBut.setText("退出登录");
        }
        version_tv.setText("当前版本: V" + ApplicationUtils.getNowVersion(context));
        // The toggle starts from "is_auto_download" (default false). Its listener is only added in
        // setListener, so this setChecked does not write the preference back.
        boolean autoWifiDownload = appDataSP.getBoolValue("is_auto_download", false);
        wifi_auto_tb.setChecked(autoWifiDownload);
    }

    @Override
    protected void setListener() {
        go_sore_relly.setOnClickListener(this);
        aboutus_relly.setOnClickListener(this);
        // logoutBut is looked up in initData, so this line needs initData to have run first.
        logoutBut.setOnClickListener(this);
        update_psw_relly.setOnClickListener(this);
        clean_cache_layout.setOnClickListener(this);
        update_textsize_relly.setOnClickListener(this);
        message_layout.setOnClickListener(this);
        wifi_auto_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved to the preferences at once; there is no separate save step.
                appDataSP.putBoolValue("is_auto_download",isChecked);
            }
        });
        update_version_relly.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.search_sicks:
                handSearchResult(msg);
                break;
        }
        return false;
    }

    private void handSearchResult(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a user only the password row is blocked; every other row still works.
        if (user == null) {

            if (id == R.id.update_psw_relly) {
                showTip("您还没登录");
                return;
            }
        }
        switch (id) {
            case R.id.update_textsize_relly:
                ActivityManager.getManager().goTo(this, UpdateTextSizeActivity.class);
                break;
            case R.id.clean_cache_layout:
                cleanCache();
                break;
            case R.id.update_psw_relly:
                ActivityManager.getManager().goTo(this, UpdatePswActivity.class);
                break;
            case R.id.message_layout:
                ActivityManager.getManager().goTo(this, MessageNoticeActivity.class);
                break;
            case R.id.update_version_relly:
                // With the automatic popup off, the listener below decides what to show for each
                // update status.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                // The listener is set on the static UmengUpdateAgent on every click, replacing the
                // one set before.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Status values other than 0 to 3 match no case and show nothing.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(context, "没有更新", Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                UmengUpdateAgent.update(this);
                break;
            case R.id.go_sore_relly:
                try {
                    // A market: URI with this app's package name; any exception, such as having no
                    // app that handles it, is swallowed and nothing happens.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK opens the market page in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.aboutus_relly:
                ActivityManager.getManager().goTo(this, AboutUsActivity.class);
                break;
            case R.id.login_out_btn:
                logout();
                break;
        }
    }

    /**
     * 清除本地数据，返回登录页面
     */
    private void logout() {
        // The request is built while the user is still stored, so it carries the token; the local
        // login state is cleared right after. Navigation happens at once without waiting for the
        // reply, and handleMessage has no case for it.
        appDataSP.setUserAutoLogin(false);
        // This instance is only used for clearUser, once the logout request has been built.
        PrefrencesDataUtil prefrencesDataUtil = new PrefrencesDataUtil(context);
        RequestParams requestParams = new RequestParams();
        Type type = new TypeToken<ResponseResult<String>>() {
        }.getType();
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_LOGOUT, R.id.logout_id, handler,
                type, "");
        httpPostUtils.httpRequestPost();
        prefrencesDataUtil.clearUser();
        ActivityManager.getManager().goTo(this, LoginActivity.class);
        // Finishing removes the settings screen, so going back from the login page does not return
        // here.
        this.finish();
    }

    private void cleanCache() {
        // The dialog is dismissed after a fixed 1000 ms delay, not when clearCacheSize reports
        // that it is done.
        loadDialog = new LoadDialog(this);
        loadDialog.show();
        loadDialog.setMessage("正在清除");

        CacheUtil.clearCacheSize(this);
        // new Handler() binds to the calling thread's looper, so the dismissal runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDialog.dismiss();
                showTip("清除完成");
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the label matches any size chosen in UpdateTextSizeActivity.
        textSize_tv.setText(com.lanmevel.doctorcerebral.utils.TextUtils.getTextSizeName(context));
    }
}
