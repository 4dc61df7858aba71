/*
 * Test screen for AnnulusView. initData sets the activity_test layout through initZheXian.
 * initYuan sets the same layout and also wires R.id.but to onClick. Each button press raises
 * degStep by 10 and passes dip2px(10) and a new list of six colored slices to the annulus view.
 */
package com.lanmevel.doctorcerebral.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.view.AnnulusView;

import java.util.ArrayList;
import java.util.List;

public class MyTestActivity extends BaseActivity {

    AnnulusView annulusView;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        initZheXian();
    }

    private void initZheXian() {
        setContentView(R.layout.activity_test);
    }

    private void initYuan() {
        setContentView(R.layout.activity_test);

        Button button = (Button) findViewById(R.id.but);
        button.setOnClickListener(this);
    }

    /**
     * Six colors, so test() always builds six slices, in this order.
     */
    String[] colors = new String[]{"#4FAAF0", "#22BF32", "#9ADB27", "#FE9A9C", "#F8BA55", "#41C7EC"};

    /**
     * One slice per color, with deg = (i + 1) * degStep. With degStep = 20 that gives 20, 40, … 120
     * across the six colors.
     */
    private List<AnnulusView.CircleData> test() {
        List<AnnulusView.CircleData> circleDatas = new ArrayList<AnnulusView.CircleData>();

        for (int i = 0; i < colors.length; i++) {
            AnnulusView.CircleData circleData = new AnnulusView.CircleData();
            circleData.color = Color.parseColor(colors[i]);
            circleData.deg = (i + 1) * degStep;
            circleDatas.add(circleData);
        }

        return circleDatas;
    }

    /**
     * Read by test() when building slices; it starts at 20 and only grows.
     */
    int degStep = 20;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but:
                LogUtils.d(this, "91");
                setAnnulusView();
                break;

            default:
                break;
        }
    }

    private void setAnnulusView() {
        // Example: the first press moves degStep from 20 to 30, so the slices get 30, 60, 90, 120,
        // 150 and 180; the second press uses steps of 40.
        degStep = degStep + 10;
        annulusView.setView(dip2px(10), test());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
