/*
 * Shows the account registration screen, switching between two registration fragments with a radio
 * group. initData adds both fragments to the same container once, with B visible and C hidden.
 * Each radio change hides both and shows the chosen one, so neither fragment is recreated and its
 * input stays in place.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.fragment.RegisterBFragment;
import com.lanmevel.doctorcerebral.fragment.RegisterCFragment;

/**
 * 注册账号
 */
public class RegisterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int CODE_DISCIPLINE = 1;

    RegisterBFragment bFragment;
    RegisterCFragment cFragment;
    RadioGroup radioGroup;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_register);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        bFragment = new RegisterBFragment();
        cFragment = new RegisterCFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both fragments stay added for the activity's lifetime; switching between them uses only
        // hide and show.
        transaction.add(R.id.frameLayout, bFragment, "b");
        transaction.add(R.id.frameLayout, cFragment, "c");
        transaction.hide(cFragment);
        transaction.show(bFragment);
        transaction.commit();
    }

    private void fragmentReplace(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding both before showing the target works whichever one is currently visible.
        transaction.hide(bFragment);
        transaction.hide(cFragment);
        transaction.show(f);
        transaction.commit();
    }


    @Override
    protected void setListener() {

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

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioBut1 shows B; any other checked id shows C.
        if (checkedId == R.id.radioBut1) {
            fragmentReplace(bFragment);
        } else {
            fragmentReplace(cFragment);
        }
    }
}
