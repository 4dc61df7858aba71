/*
 * Lets the user choose which regular re-examination points to follow and, when a patient is passed
 * in, shows suggested dates for them. initData builds one checkable row per entry of the
 * follow_date_item array. A row starts checked when its point matches a phase of the TemplateModel
 * passed in. With a patient, the first three rows get dates 6, 12 and 24 months after the start
 * date, and these are also collected in plantTime. Changing the start date in the picker
 * recomputes those dates. Pressing done saves the checked rows and forwards the template, patient
 * and plantTime to ReExamActivity.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.CheckDateAdapter;
import com.lanmevel.doctorcerebral.model.CheckItem;
import com.lanmevel.doctorcerebral.model.PlantTime;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;
import com.lanmevel.doctorcerebral.view.MultiListView;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.time.DateChooserWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 定期复查
 */
public class RegularReExamActivity extends BaseActivity {

    /**
     * Intent key for the patient: it is read from the incoming intent and written again into the
     * intent for ReExamActivity.
     */
    public static final String DATA_VSICK = "vsick";
    /**
     * Key the template is read from here; forwarding to ReExamActivity uses ReExamActivity.beanKey
     * instead.
     */
    public static String beanKey = "beanKey";

    CheckDateAdapter adapter;
    private MultiListView listview;
    private TextView visit_time_tv;
    private TextView leaveHospital_time_tv;
    private TextView lastService_time_tv;
    private LinearLayout leaveHospital_timelayout;
    private LinearLayout lastService_timelayout;
    /**
     * One CheckItem per follow_date_item entry, in array order; checkData turns position i into
     * visit point number i + 1.
     */
    private List<CheckItem> itemList;

    LinearLayout date_layout;
    List<TemplateModel.Phasess> phasessList;
    /**
     * Integer time points of the template phases; stays empty when no template was passed, so no
     * row starts checked.
     */
    List<Integer> timePointList;

    /**
     * True only when a patient was passed in; given to the adapter when it is created.
     */
    boolean showExamLayout;
    PlantTime plantTime;
    /**
     * This same list object becomes plantTime.visitTimes, so clearing or adding through either
     * name changes both.
     */
    List<String> plantTimeVisits = new ArrayList<>();

    /**
     * 门诊患者
     */
    Vsick vsick;


    private TemplateModel templateModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_regular_exam);
        listview = (MultiListView) findViewById(R.id.listview);
        titleView = (TitleView) findViewById(R.id.titleView);
        visit_time_tv = (TextView) findViewById(R.id.visit_time_tv);
        leaveHospital_time_tv = (TextView) findViewById(R.id.leaveHospital_time_tv);
        lastService_time_tv = (TextView) findViewById(R.id.lastService_time_tv);
        leaveHospital_timelayout = (LinearLayout) findViewById(R.id.leaveHospital_timelayout);
        lastService_timelayout = (LinearLayout) findViewById(R.id.lastService_timetitle_layout);
        // Must run before initData, because initData uses date_layout, which is bound here.
        initializeReExamViews();
        ActivityManager.getManager().addActivity(this);
        ActivityManager.getManager().addAllActivity(this);
    }

    private View reExam_tips_layout;
    private ImageView reExamTipsIv;
    private TextView reExamTipsTv;

    /**
     * The icon and title are looked up inside the reExam_tips_layout view, not in the whole
     * window.
     */
    private void initializeReExamViews() {
        reExam_tips_layout = findViewById(R.id.reExam_tips_layout);
        reExamTipsIv = (ImageView) reExam_tips_layout.findViewById(R.id.tip_icon_iv);
        reExamTipsTv = (TextView) reExam_tips_layout.findViewById(R.id.tip_title);
        reExamTipsIv.setBackgroundResource(R.drawable.icon_regular_reexamination);
        reExamTipsTv.setText("设置复诊日期");
        date_layout = (LinearLayout) findViewById(R.id.date_layout);
    }

    @Override
    protected void initData() {
        // A fresh PlantTime is built every time, but it is only forwarded when a patient is
        // present.
        plantTime = new PlantTime();
        //从患者列表跳过来 有门诊患者
        if (getIntent().hasExtra(DATA_VSICK)) {
            // The code reads vsick.appdetails.cases with no null checks, so the patient must carry
            // that whole chain.
            vsick = (Vsick) getIntent().getSerializableExtra(DATA_VSICK);
            date_layout.setVisibility(View.VISIBLE);

            /*门诊*/
            String leaveHosDate = vsick.appdetails.cases.leaveHosDate;
            // The row is hidden when the date is empty, but the text view is still set to that
            // empty value.
            if (StringUtil.isNull(leaveHosDate)) {
                leaveHospital_timelayout.setVisibility(View.GONE);
            }
            leaveHospital_time_tv.setText(leaveHosDate);

            String casesDate = vsick.appdetails.cases.casesDate;
            if (StringUtil.isNull(casesDate)) {
                lastService_timelayout.setVisibility(View.GONE);
            }
            lastService_time_tv.setText(casesDate);

            showExamLayout = true;

            // The start date is the leave-hospital date; when that is empty, it falls back to the
            // case date.
            if (StringUtil.isNull(leaveHosDate)) {
                visit_time_tv.setText(casesDate);
            } else {
                visit_time_tv.setText(leaveHosDate);
            }

            plantTime.leaveHospital_time = vsick.appdetails.cases.leaveHosDate;
            // The start date is read back from visit_time_tv, so it equals exactly what the screen
            // shows.
            plantTime.startDate = getTextViewString(visit_time_tv);
            plantTime.lastServiceTime = vsick.appdetails.cases.casesDate;
            plantTime.visitTimes = plantTimeVisits;
            // Empties the shared list before the row loop below adds the suggested dates.
            plantTime.visitTimes.clear();

        } else {
            date_layout.setVisibility(View.GONE);
        }

        itemList = new ArrayList<>();
        timePointList = new ArrayList<>();
        //定期复查数据
        List<String> itemStrs = Arrays.asList(getResources().getStringArray(R.array.follow_date_item));
        //判断是否从随访方案选项操作过来
        if (getIntent().hasExtra(beanKey)) {
            templateModel = (TemplateModel) getIntent().getSerializableExtra(beanKey);
            // Each phase's timePoint goes through Integer.valueOf, so a non-numeric value throws
            // NumberFormatException here.
            phasessList = templateModel.visitPoints.phases;
            for (TemplateModel.Phasess phasess : phasessList) {
                timePointList.add(Integer.valueOf(phasess.timePoint));
            }
        }
        int index = 0;
        for (String s : itemStrs) {
            //循环定期复查数据
            String[] strArr = s.split("@");
            CheckItem checkItem = new CheckItem();
            if (timePointList.contains(Integer.parseInt(strArr[1]))) {
                checkItem.setCheck(true);
            } else {
                checkItem.setCheck(false);
            }
            // index only advances when a patient is present. Only rows 0, 1 and 2 get dates (start
            // plus 6, 12 and 24 months), so visitTimes holds at most three entries in that order.
            if (vsick != null) {
                if (index == 0) {
                    String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 6);
                    checkItem.setReExamTime(time);
                    plantTime.visitTimes.add(time);
                } else if (index == 1) {
                    String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 12);
                    checkItem.setReExamTime(time);
                    plantTime.visitTimes.add(time);
                } else if (index == 2) {
                    String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 24);
                    checkItem.setReExamTime(time);
                    plantTime.visitTimes.add(time);
                }
                index++;
            }
            checkItem.setItemName(strArr[0]);
            itemList.add(checkItem);
        }

        // The adapter shares itemList, so later setCheck or setReExamTime changes on its items
        // show up after notifyDataSetChanged.
        adapter = new CheckDateAdapter(context, itemList, showExamLayout);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        titleView.setListener(this);
        visit_time_tv.setOnClickListener(this);
        //获取定期复查的选择集中
        adapter.setOnCheckClickListener(new CheckDateAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClikc(int position, boolean isCheck) {
                // Writes the toggle back into itemList, which is what checkData later reads.
                itemList.get(position).setCheck(isCheck);
            }
        });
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
            //默认日期修改
            case R.id.visit_time_tv:
                clickSetTime();
                break;
            //点击完成
            case R.id.rightBut:
                //检查是否选中定期复查选项
                if (checkData()) {
                    // Only reached when checkData found at least one checked row and stored it.
                    Intent intent = new Intent(this, ReExamActivity.class);
                    //判断是否是从 随访项目跳过来的 是则传过去值
                    if (templateModel != null)
                        intent.putExtra(ReExamActivity.beanKey, templateModel);
                    if (vsick != null) {
                        intent.putExtra(DATA_VSICK, vsick);
                        // plantTime is only sent with the patient, because its dates are only
                        // computed when a patient is present.
                        intent.putExtra("plantTime", plantTime);
                    }
                    ActivityManager.getManager().goTo(this, intent);
                }
                break;
        }
    }


    /**
     * Joins the 1-based positions of checked rows with '-' and drops the trailing dash. For
     * example, rows 0 and 2 give "1-3-", which becomes "1-3", stored under "visit_point". With
     * nothing checked, it shows a tip and returns false.
     */
    private boolean checkData() {
        boolean flag = false;
        StringBuffer noticeStrs = new StringBuffer("");
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isCheck()) {
                noticeStrs.append((i + 1) + "-");
            }
        }

        if (!StringUtil.isNull(noticeStrs.toString())) {
            String noticesArr = noticeStrs.toString().substring(0, noticeStrs.toString().length() - 1);
            appDataSP.putStrValue("visit_point", noticesArr);
            flag = true;
        } else {
            showTip("请至少选择一个随访点!");
        }

        return flag;
    }

    private void clickSetTime() {

        // The picker allows dates from 365 days before today to 365 days after.
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.add(Calendar.DATE, -365);
        endTime.add(Calendar.DATE, 365);


        // The current text of visit_time_tv is passed as the picker's initial value.
        DateChooserWidget chooser = new DateChooserWidget(this, visit_time_tv, "设置日期", visit_time_tv.getText().toString(), startTime, endTime);

        chooser.setOnDateSetFinishListener(new DateChooserWidget.OnDateSetFinishListener() {
            @Override
            public void onDateSetFinish(String date) {
                visit_time_tv.setText(date);
                /**下面是相应设置当选择不同的日期时 相应的随访推荐日期也同步修改**/
                plantTime.startDate = date;
                // Clearing first keeps visitTimes matching only the newly chosen start date, in 6,
                // 12, 24 month order.
                plantTime.visitTimes.clear();
                // Only the first three rows get dates; rows beyond index 2 keep whatever they had.
                for (int i = 0; i < itemList.size(); i++) {
                    if (i == 0) {
                        String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 6);
                        itemList.get(i).setReExamTime(time);
                        plantTime.visitTimes.add(time);
                    }
                    if (i == 1) {
                        String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 12);
                        itemList.get(i).setReExamTime(time);
                        plantTime.visitTimes.add(time);
                    }
                    if (i == 2) {
                        String time = TimeFormatUitl.getSpecialMonth(getTextViewString(visit_time_tv), 24);
                        itemList.get(i).setReExamTime(time);
                        plantTime.visitTimes.add(time);
                    }
                }

                // Redraws the list so the adapter shows the recomputed dates.
                adapter.notifyDataSetChanged();
            }
        });

        chooser.show();
    }

}
