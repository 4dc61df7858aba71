/*
 * A small BaseActivity screen that shows the test1 layout and routes its single button's clicks to
 * this activity's onClick, which reads the view id and then does nothing with it.
 */
package com.lanmevel.doctorcerebral.test;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.BaseActivity;

public class TestActivity extends BaseActivity{

    Button test_btn;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.test1);

        // setListener uses test_btn, so this lookup has to happen before setListener runs; if it
        // has not, test_btn is still null there.
        test_btn = (Button) findViewById(R.id.test_btn);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        test_btn.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so this screen handles none of them itself.
        return false;
    }

    @Override
    public void onClick(View view) {

        view.getId();

    }
}
