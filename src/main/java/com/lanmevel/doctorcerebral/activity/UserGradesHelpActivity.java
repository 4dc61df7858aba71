/*
 * Shows a static points help screen; only `initData` does work, setting the layout, with no
 * requests, listeners or messages handled.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;

import com.lanmevel.doctorcerebral.R;

public class UserGradesHelpActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_grades_help);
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
