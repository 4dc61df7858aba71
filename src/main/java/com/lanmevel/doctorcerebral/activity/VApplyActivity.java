/*
 * Hosts the fragment that loads and shows one visit request. initData reads the applyId extra,
 * registers the activity with ActivityManager and adds a VapplyFragment to the frame layout,
 * passing applyId in its arguments under the same key.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.fragment.VapplyFragment;
import com.lanmevel.doctorcerebral.utils.ActivityManager;

public class VApplyActivity extends BaseActivity {
    public final static String DATA_APPLY_ID="applyId";
    public static final  String TAG = VApplyActivity.class.getName();
    public int applyId;
    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_visit_appdetails);
        // Read as an int here; the intent must carry extras, and a missing key yields 0.
        applyId = getIntent().getExtras().getInt(DATA_APPLY_ID);
        ActivityManager.getManager().addAllActivity(this);
        VapplyFragment vapplyFragment = new VapplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_APPLY_ID, applyId);
        vapplyFragment.setArguments(bundle);
        //加载医生的就诊请求信息
        FragmentManager fragmentManager =  getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, vapplyFragment);
        transaction.show(vapplyFragment);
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


}
