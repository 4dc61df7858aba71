/*
 * Hosts the app's main tabbed screen, where a RadioGroup picks which fragment is visible in
 * body_frame. onCheckChange is the single switching path for the radio listener, onResume, goIndex
 * and goVisit. It hides every fragment already created, then adds the chosen one on first use or
 * shows the existing instance. A pending visit sub-page index waits in visitIndex until the visit
 * fragment is shown. Creation and destruction toggle an application-wide running flag, and a
 * launch intent carrying a PushModel is passed to the notification click handler.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.fragment.MainFragment;
import com.lanmevel.doctorcerebral.fragment.NewsFragment;
import com.lanmevel.doctorcerebral.fragment.PrespFragment;
import com.lanmevel.doctorcerebral.fragment.UserFragment;
import com.lanmevel.doctorcerebral.fragment.VisitFragment;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.lanmevel.doctorcerebral.utils.ExitDoubleClick;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.NotificationUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
    /**
     * Tab indices are the radio button ids themselves, so the checked id from the RadioGroup can
     * be passed to onCheckChange unchanged.
     */
    final public static int INDEX_USER = R.id.home_user_rb;
    final public static int INDEX_VISIT = R.id.home_visit_rb;
    final public static int INDEX_NEWS = R.id.home_news_rb;
    final public static int INDEX_MAIN = R.id.home_main_rb;
    private RadioGroup tab_menu_rg;// 菜单标签
    private MainFragment mainFragment;
    private VisitFragment visitFragment;
    private NewsFragment newsFragment;
    private UserFragment userFragment;
    private PrespFragment prespFragment;
    private FragmentManager fragmentManager;
    /**
     * As an int field it starts at 0, so a first visit fragment gets index 0 unless goVisit set
     * another value.
     */
    int visitIndex;// 访视页面要切换到的下标，-1 表示不切换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set here and cleared in onDestroy, so the flag is true for the activity's lifetime.
        MainApplication.getApplication(context).HOMEACTIVITY_RUNING = true;
        UmengUpdateAgent.setUpdateOnlyWifi(false);// 非wifi环境也可以更新
        // 友盟更新检查
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        initViews();
        // Opens on the main tab; the push payload below is handled once the views and first
        // fragment exist.
        onCheckChange(INDEX_MAIN);
        initThirdData();// 初始化信息
        Bundle bundle = getIntent().getExtras();
        LogUtils.d(this, "84 bundle== null " + (bundle == null));
        if (bundle != null && bundle.containsKey(PushModel.DATA_NAME)) {
            PushModel pushModel = (PushModel) bundle.getSerializable(PushModel.DATA_NAME);
            NotificationUtils.clickNotification(pushModel, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the last selected tab by re-running the hide/show transaction for the current
        // checkId.
        onCheckChange(checkId);
    }

    /**
     * Last id passed to onCheckChange; an id that matches no case leaves every fragment hidden.
     */
    int checkId;

    private void initThirdData() {
    }

    public void goIndex(int index) {
        // Switches the fragment directly without checking a radio button, so the tab bar's checked
        // state is not updated here.
        onCheckChange(index);
    }

    public void goVisit(int index) {
        // Checking the visit button fires the RadioGroup listener, which calls
        // onCheckChange(INDEX_VISIT) and uses visitIndex. For example, goVisit(2) with an existing
        // fragment calls visitFragment.goIndex(2) and then resets visitIndex to -1.
        this.visitIndex = index;
        ((RadioButton) findViewById(R.id.home_visit_rb)).setChecked(true);
    }

    protected void onCheckChange(int checkedId) {
        checkId = checkedId;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (visitFragment == null) {
        }
        // Hiding every existing fragment first means only the one handled below stays visible
        // after the commit.
        hideFragments(transaction);
        switch (checkedId) {
            case INDEX_MAIN:
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance();
                    transaction.add(R.id.body_frame, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                break;
            case INDEX_VISIT:
                if (visitFragment == null) {
                    // On first creation the index goes in as the EXT_INDEX argument and is reset
                    // to -1 so later shows do not apply it again.
                    visitFragment = new VisitFragment();
                    Bundle args = new Bundle();
                    args.putInt(VisitFragment.EXT_INDEX, visitIndex);
                    visitIndex = -1;
                    visitFragment.setArguments(args);
                    transaction.add(R.id.body_frame, visitFragment);
                } else {
                    transaction.show(visitFragment);
                    if (visitIndex >= 0) {
                        visitFragment.goIndex(visitIndex);
                        visitIndex = -1;
                    }
                }
                break;
            case INDEX_NEWS:
                if (newsFragment == null) {
                    newsFragment = NewsFragment.newInstance();
                    transaction.add(R.id.body_frame, newsFragment);
                } else {
                    transaction.show(newsFragment);
                }
                break;
            case INDEX_USER:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.body_frame, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once the
        // activity's state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (visitFragment != null) {
            transaction.hide(visitFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (prespFragment != null) {
            transaction.hide(prespFragment);
        }
    }

    private void initViews() {
        tab_menu_rg = (RadioGroup) findViewById(R.id.tab_menu_rg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tab_menu_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onCheckChange(checkedId);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through ExitDoubleClick with 1000 and the
        // exit_app message.
        showExitDialog(this);
    }

    /**
     * 显示退出应用提示
     */
    private void showExitDialog(HomeActivity homeActivity) {
        ExitDoubleClick doubleClick = ExitDoubleClick.getInstance(this);
        doubleClick.doDoubleClick(1000, R.string.exit_app);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // Clears the running flag before the base class teardown.
        MainApplication.getApplication(context).HOMEACTIVITY_RUNING = false;
        super.onDestroy();
    }
}
