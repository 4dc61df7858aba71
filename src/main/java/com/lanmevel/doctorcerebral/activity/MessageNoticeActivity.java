/*
 * Settings screen for message notices: a receive-messages toggle, a do-not-disturb toggle, and
 * start and end hours. All four values live in appDataSP under is_receive_message, is_disturb,
 * start_time and end_time. loadViewLayout copies them into the views. Each toggle change or
 * finished time choice writes its new value back at once, so there is no separate save step. A key
 * that was never written falls back to a default: receiving on, do-not-disturb off, start 8, end
 * 12.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.view.time.SingleChooserWidget;

public class MessageNoticeActivity extends BaseActivity {

    LinearLayout activity_msg_layout;
    RelativeLayout endTime_layout;
    RelativeLayout startTime_layout;

    TextView endTime_tv;
    TextView startTime_tv;

    ToggleButton dis_auto_tb;
    ToggleButton message_auto_tb;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_msg_notice);
        endTime_tv = (TextView) findViewById(R.id.endTime_tv);
        startTime_tv = (TextView) findViewById(R.id.startTime_tv);
        activity_msg_layout = (LinearLayout) findViewById(R.id.activity_msg_layout);
        endTime_layout = (RelativeLayout) findViewById(R.id.endTime_layout);
        startTime_layout = (RelativeLayout) findViewById(R.id.startTime_layout);

        dis_auto_tb = (ToggleButton) findViewById(R.id.dis_auto_tb);
        message_auto_tb = (ToggleButton) findViewById(R.id.message_auto_tb);

        // The defaults only affect what is shown; they are not written to appDataSP until the user
        // changes a control.
        boolean is_receive_message = appDataSP.getBoolValue("is_receive_message", true);
        boolean is_disturb = appDataSP.getBoolValue("is_disturb", false);
        String startTime = appDataSP.getStrValue("start_time", "8");
        String endTime = appDataSP.getStrValue("end_time", "12");
        endTime_tv.setText(endTime);
        startTime_tv.setText(startTime);
        dis_auto_tb.setChecked(is_disturb);
        message_auto_tb.setChecked(is_receive_message);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        endTime_tv.setOnClickListener(this);
        startTime_tv.setOnClickListener(this);
        startTime_layout.setOnClickListener(this);
        endTime_layout.setOnClickListener(this);
        dis_auto_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every change, including a setChecked call made in code once this
                // listener is attached.
                appDataSP.putBoolValue("is_disturb", isChecked);

            }
        });

        message_auto_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appDataSP.putBoolValue("is_receive_message", isChecked);
            }
        });
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // R.id.search_sicks replies are routed to handSearchResult, which does nothing with
            // them.
            case R.id.search_sicks:
                handSearchResult(msg);
                break;
        }
        return false;
    }

    private void handSearchResult(Message msg) {
    }


    /**
     * Only the two layout rows open a chooser; any other click routed here falls through the
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.endTime_layout:
                // The chooser starts from the hour text currently shown. The picked string
                // replaces that text and is saved under end_time, so the next visit shows it.
                SingleChooserWidget endTimeChooser = new SingleChooserWidget(this, activity_msg_layout, "设置时间", 12, getTextViewString(endTime_tv), "点");
                endTimeChooser.setOnSetFinishListener(new SingleChooserWidget.OnSetFinishListener() {

                    @Override
                    public void onSetFinish(String chooseDate) {
                        endTime_tv.setText(chooseDate);
                        appDataSP.putStrValue("end_time", chooseDate);

                    }
                });
                endTimeChooser.show();
                break;
            case R.id.startTime_layout:
                // Same flow as the end hour, saved under start_time. The two choices are
                // independent, and nothing here checks that start comes before end.
                SingleChooserWidget startTimeChooser = new SingleChooserWidget(this, activity_msg_layout, "设置时间", 12, getTextViewString(startTime_tv), "点");
                startTimeChooser.setOnSetFinishListener(new SingleChooserWidget.OnSetFinishListener() {

                    @Override
                    public void onSetFinish(String chooseDate) {
                        startTime_tv.setText(chooseDate);
                        appDataSP.putStrValue("start_time", chooseDate);

                    }
                });
                startTimeChooser.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
