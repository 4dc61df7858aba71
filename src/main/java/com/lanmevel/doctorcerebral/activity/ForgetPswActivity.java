/*
 * Hosts password recovery, switching between a phone fragment and an email fragment in
 * R.id.frameLayout according to a RadioGroup. initData adds both fragments once and hides the
 * email one. onCheckedChanged then hides both and shows the chosen one, so neither fragment is
 * recreated and each keeps its input.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.fragment.FindPswByEmailFragment;
import com.lanmevel.doctorcerebral.fragment.FindPswByTelFragment;

/**
 * 功能:忘记密码
 */
public class ForgetPswActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    RadioGroup radioGroup;
    FindPswByTelFragment telFragment;
    FindPswByEmailFragment emailFragment;
    LinearLayout title_line;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_forget_psw);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        title_line = (LinearLayout) findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        telFragment = new FindPswByTelFragment();
        emailFragment = new FindPswByEmailFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both fragments are added once and only toggled afterwards, so each keeps its views and
        // input while the other is showing.
        transaction.add(R.id.frameLayout, telFragment, "b");
        transaction.add(R.id.frameLayout, emailFragment, "c");
        transaction.hide(emailFragment);
        transaction.show(telFragment);
        transaction.commit();
    }

    @Override
    protected void setListener() {

    }

    private void fragmentReplace(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding both before showing f means the code never has to track which fragment is
        // visible.
        transaction.hide(telFragment);
        transaction.hide(emailFragment);
        transaction.show(f);
        transaction.commit();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radioBut1 shows the email fragment.
        if (checkedId == R.id.radioBut1) {
            fragmentReplace(telFragment);
        } else {
            fragmentReplace(emailFragment);
        }
    }
}
