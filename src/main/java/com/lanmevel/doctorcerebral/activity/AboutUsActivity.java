/*
 * Shows the about screen: a version label and four rows that open the website, share a
 * recommendation, open the service agreement page or start a phone call. BaseActivity runs
 * loadViewLayout, initData, setListener and processLogic in that order. So the views are found
 * before initData writes the version text and before processLogic makes this activity the click
 * listener for the rows. onClick then picks the action by the clicked view's id.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.ApplicationUtils;
import com.lanmevel.doctorcerebral.utils.UMengUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * Image address handed to the share content built in onClick for the recommend row.
     */
    public final static String ICON_URL = "http://cdn.company.example/icon@160.png";
    private RelativeLayout official_web_relly;
    private RelativeLayout recomment_friend_relly;
    private RelativeLayout service_rule_relly;
    private RelativeLayout connect_us_relly;
    private TextView version_tv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_aboutus);
        version_tv = (TextView) findViewById(R.id.version_tv);
        official_web_relly = (RelativeLayout) findViewById(R.id.official_web_relly);
        recomment_friend_relly = (RelativeLayout) findViewById(R.id.recomment_friend_relly);
        service_rule_relly = (RelativeLayout) findViewById(R.id.service_rule_relly);
        connect_us_relly = (RelativeLayout) findViewById(R.id.connect_us_relly);
    }

    @Override
    protected void initData() {
        // Runs after loadViewLayout, so version_tv is already found; the label is a fixed prefix
        // plus whatever getNowVersion returns.
        version_tv.setText("当前版本: V" + ApplicationUtils.getNowVersion(context));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        // Listeners are attached here while setListener stays empty; both run after
        // loadViewLayout, so the rows already exist.
        official_web_relly.setOnClickListener(this);
        connect_us_relly.setOnClickListener(this);
        recomment_friend_relly.setOnClickListener(this);
        service_rule_relly.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击 “关于我们” 按钮
            case R.id.official_web_relly:
                //跳转到关于我们链接
                WebViewActivity.enter(context, "http://www.company.example", "关于我们");
                break;

            //点击 "推荐给朋友" 按钮
            case R.id.recomment_friend_relly:
                // A new share helper is made on each click, bound to this activity, and given the
                // title, summary, icon and link to share.
                UMengUtils uMengUtils = new UMengUtils(this);
                uMengUtils.configShareContent("推荐您一个智能随访应用", "规范定制随访，完整记录病历数据，方便获益分析和积累经验。", ICON_URL, "http://www.company.example");
                break;

            //点击 ”服务规则“ 按钮
            case R.id.service_rule_relly:
                WebViewActivity.enter(context, "http://cdn.company.example/doctorAgreement.html", "");
                break;

            //点击 "联系我们" 按钮
            case R.id.connect_us_relly:
                //调用拨打电话的界面
                String phone_num = context.getResources().getString(R.string.service_tel);
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission; the number comes from the
                // service_tel string resource.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_num));
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
