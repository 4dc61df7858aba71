/*
 * Shows a patient's symptom records either as a ring chart with a percentage label per symptom, or
 * as a point chart, for a chosen week or month. The record list arrives through the fragment
 * arguments set by newInstance. initDate builds one colored label per symptom from the symptom_id
 * string array and filters the records into mDataList. Each refresh follows the same path: a date
 * cursor gives a list of date strings through getTime, getDateModelByTime picks the records on
 * those dates, and setAnnulusView or setSymptomCharView draws them. The ring mode and the point
 * mode each keep their own cursor, and the left and right buttons move whichever cursor belongs to
 * the current mode.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Bodysign;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;
import com.lanmevel.doctorcerebral.utils.TimeUtils;
import com.lanmevel.doctorcerebral.view.AnnulusView;
import com.lanmevel.doctorcerebral.view.DataModel;
import com.lanmevel.doctorcerebral.view.SymptomCharView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SymptomFragment extends BaseFragment implements View.OnClickListener{

    RadioGroup radioGroup;
    LinearLayout annulusLayout;
    AnnulusView annulusView;
    LinearLayout annulusLabelLayout;
    SymptomCharView symptomCharView;
    TextView bsTx;
    ImageButton leftBut;
    ImageButton rightBut;
    TextView timeTx;
    RadioButton weekRadio;
    RadioGroup dateRadioGroup;

    // 圆环和折线标志
    private int model = MODEL_ROUND;
    public static final int MODEL_ROUND = 1; // 圆环
    public static final int MODEL_POINT = 2; // 折线

    // 圆环前置界面 日期标识
    public static final int DATE_WEEK = 1; // 周
    public static final int DATE_MONTH = 2; // 月

    // 圆环前置界面 记录当前日期的时间 用于左右按钮查询上一周或者下一周数据
    private String roundCurrentTime;
    // 折现界面 用于记录当前日期 用于左右按钮查询上一周或者下一周数据
    private String pointCurrentTime;


    // 数据Key
    public static final String DATA_LIST_BODY_SIGN = "bodysignList";

    /**
     * Raw records read from the arguments in onCreateView, used only in initDate to build
     * mDataList.
     */
    ArrayList<Bodysign> bodysignList;
    /**
     * Records kept after the id and non-zero filter in initDate; every range query scans this
     * whole list.
     */
    List<DataModel> mDataList;
    /**
     * Symptom id to color string, filled in initDate; its keys also decide which ids
     * setAnnulusView counts.
     */
    SparseArray<String> annulunsColor;

    /**
     * key:id value:TextView
     */
    private SparseArray<TextView> annulusArrays;


    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as unhandled.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // getArguments() is only filled when the fragment is built through newInstance, so other
        // construction leaves nothing to read here.
        bodysignList = (ArrayList<Bodysign>) getArguments().getSerializable(DATA_LIST_BODY_SIGN);
        View view = inflater.inflate(R.layout.fragment_symptom,container,false);
        // initView must run before initDate, which adds labels to annulusLabelLayout, fills
        // annulusArrays and reads weekRadio.
        initView(view);
        initDate();
        return view;
    }

    public static SymptomFragment newInstance(ArrayList<Bodysign> bodysignList) {
        SymptomFragment symptomFragment = new SymptomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SymptomFragment.DATA_LIST_BODY_SIGN,bodysignList);
        symptomFragment.setArguments(bundle);
        return symptomFragment;
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        annulusLayout = (LinearLayout) view.findViewById(R.id.annulusLayout);
        annulusView = (AnnulusView) view.findViewById(R.id.annulusView);
        annulusLabelLayout = (LinearLayout) view.findViewById(R.id.annulusLabelLayout);

        symptomCharView = (SymptomCharView) view.findViewById(R.id.symptomCharView);
        leftBut = (ImageButton) view.findViewById(R.id.leftBut);
        rightBut = (ImageButton) view.findViewById(R.id.rightBut);
        timeTx = (TextView) view.findViewById(R.id.timeTx);

        weekRadio = (RadioButton) view.findViewById(R.id.weekRadio);

        dateRadioGroup = (RadioGroup) view.findViewById(R.id.dateRadioGroup);
        bsTx = (TextView) view.findViewById(R.id.bsTx);

        // Created empty here and filled by initDate, so the fragment must never call
        // setAnnulusView before initDate.
        annulusArrays = new SparseArray<>();
        // Clears any label views from the layout so initDate adds exactly one row per symptom.
        annulusLabelLayout.removeAllViews();
        leftBut.setOnClickListener(this);
        rightBut.setOnClickListener(this);

        // Ring mode is the default, and this text only appears in point mode.
        bsTx.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching modes only rewrites the time text; each chart keeps the data it last
                // drew for its own cursor.
                switch (checkedId) {
                    case R.id.radioBut1:
                        model = MODEL_ROUND;
                        annulusLayout.setVisibility(View.VISIBLE);
                        symptomCharView.setVisibility(View.GONE);
                        dateRadioGroup.setVisibility(View.VISIBLE);
                        bsTx.setVisibility(View.GONE);
                        // Ring mode honours the week/month choice, so the text is a date range for
                        // a week or year.month for a month.
                        List<String> timeList = getTime(roundCurrentTime,weekRadio.isChecked());
                        if(weekRadio.isChecked()){
                            setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                        }else{
                            setTimeTx(roundCurrentTime);
                        }
                        break;
                    case R.id.radioBut2:
                        model = MODEL_POINT;
                        annulusLayout.setVisibility(View.GONE);
                        symptomCharView.setVisibility(View.VISIBLE);
                        dateRadioGroup.setVisibility(View.GONE);
                        bsTx.setVisibility(View.VISIBLE);
                        // Point mode is always a week, so its range comes from the first and last
                        // of the week's dates.
                        List<String> tList = getTime(pointCurrentTime,true);
                        setTimeTx(tList.get(0),tList.get(tList.size()-1));
                        break;
                }
            }
        });

        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.weekRadio:
                        // weekRadio is already checked when this case runs, so getTime returns the
                        // week that holds the ring cursor.
                        List<String> timeList = getTime(roundCurrentTime,weekRadio.isChecked());
                        setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                        List<DataModel> dataList = getDateModelByTime(timeList);
                        setAnnulusView(dataList);
                        break;
                    case R.id.monthRadio:
                        // The cursor is kept when switching to month, so the month shown is the
                        // one containing the day the week view was on.
                        setTimeTx(roundCurrentTime);
                        List<String> timeList1 = getTime(roundCurrentTime,weekRadio.isChecked());
                        List<DataModel> dataList1 = getDateModelByTime(timeList1);
                        setAnnulusView(dataList1);
                        break;
                }
            }
        });

    }


    /**
     * 初始化 标签、数据和日期显示
     */
    private void initDate() {
        // Each entry must be "label@id"; a missing "@" or a non-numeric id throws while parsing.
        String[] symptoms = context.getResources().getStringArray(R.array.symptom_id);
        String[] colors = AnnulusView.colors;

        LayoutInflater inflater = LayoutInflater.from(context);
        annulunsColor = new SparseArray<>();
        for (int i = 0; i < symptoms.length; i++) {
            String[] parts = symptoms[i].split("@");
            // 1500 ~ 1505
            int key = Integer.parseInt(parts[1]);
            String label = parts[0];

            View annulusLabel = inflater.inflate(R.layout.layout_symptom_tx, annulusLabelLayout,false);
            ImageView icon = (ImageView) annulusLabel.findViewById(R.id.icon);
            TextView valueTx = (TextView) annulusLabel.findViewById(R.id.valueTx);
            TextView labelTx = (TextView) annulusLabel.findViewById(R.id.labelTx);

            // Colors are matched by position, so AnnulusView.colors needs at least as many entries
            // as there are symptoms.
            icon.setBackgroundColor(Color.parseColor(colors[i]));
            valueTx.setText("0%");
            labelTx.setText(label);
            annulusLabelLayout.addView(annulusLabel);

            // Key order in SparseArray is ascending id, so the ring segments follow the id order
            // and not the label order.
            annulusArrays.put(key, valueTx);

            annulunsColor.put(key, colors[i]);
        }

        mDataList = new ArrayList<>();
        for (Bodysign bodysign : bodysignList) {
            String[][] rows = bodysign.v;
            // Each row is read as id, value, status; only rows whose id is in 1500–1505 and whose
            // value is not the string "0" are kept.
            for (int i=0; i<rows.length; i++) {
                String[] row = rows[i];
                int itemId = Integer.parseInt(row[0]);
                if (itemId >= 1500 && itemId <= 1505 && !"0".equals(row[1])) {
                    DataModel dataModel = new DataModel();
                    dataModel.setDate(bodysign.d);
                    dataModel.setItemId(itemId);
                    dataModel.setValue(Double.parseDouble(row[1]));
                    dataModel.setStatus(Integer.parseInt(row[2]));
                    mDataList.add(dataModel);
                }
            }
        }

        // 初始化 日期
        String currentTime = TimeFormatUitl.getToday();
        // Both modes start from today and move independently afterwards.
        roundCurrentTime = currentTime;
        pointCurrentTime = currentTime;
        // 以周为单位显示
        List<String> tiemList = getTime(roundCurrentTime,weekRadio.isChecked());
        setTimeTx(tiemList.get(0),tiemList.get(tiemList.size()-1));
        List<DataModel> tempList = getDateModelByTime(tiemList);
        setAnnulusView(tempList);
        // The point chart starts from the same range as the ring; when weekRadio starts checked,
        // both are the week holding today.
        setSymptomCharView(tempList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // A negative count moves the cursor later (see getDateByTime), so this pages forward.
            // By month, the step is one calendar month.
            case R.id.rightBut:// 下一页
                if (model == MODEL_ROUND) {
                    if (weekRadio.isChecked()) {
                        roundCurrentTime = getDateByTime(-7,roundCurrentTime);
                    }else {
                        // 按月
                        roundCurrentTime = TimeFormatUitl.getSpecialMonth(roundCurrentTime, 1);
                    }
                    List<String> timeList = getTime(roundCurrentTime,weekRadio.isChecked());
                    List<DataModel> dataList = getDateModelByTime(timeList);
                    setAnnulusView(dataList);
                    if(weekRadio.isChecked()){
                        setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                    }else{
                        setTimeTx(roundCurrentTime);
                    }
                } else {
                    pointCurrentTime = getDateByTime(-7,pointCurrentTime);
                    List<String> timeList = getTime(pointCurrentTime,true);
                    List<DataModel> dataModelList = getDateModelByTime(timeList);
                    setSymptomCharView(dataModelList);
                    setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                }
                break;
            case R.id.leftBut: // 上一页
                if (model == MODEL_ROUND) {
                    if (weekRadio.isChecked()) {
                        // A positive count moves the cursor 7 days earlier, which pages back one
                        // week; by month it steps back one calendar month.
                        roundCurrentTime = getDateByTime(7,roundCurrentTime);
                    }else {
                        // 按月
                        roundCurrentTime = TimeFormatUitl.getSpecialMonth(roundCurrentTime, -1);
                    }
                    List<String> timeList = getTime(roundCurrentTime,weekRadio.isChecked());
                    List<DataModel> dataList = getDateModelByTime(timeList);
                    setAnnulusView(dataList);
                    if(weekRadio.isChecked()){
                        setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                    }else{
                        setTimeTx(roundCurrentTime);
                    }
                } else {
                    // Point mode always pages by whole weeks, whatever the week/month choice in
                    // ring mode.
                    pointCurrentTime = getDateByTime(7,pointCurrentTime);
                    List<String> timeList = getTime(pointCurrentTime,true);
                    List<DataModel> dataModelList = getDateModelByTime(timeList);
                    setSymptomCharView(dataModelList);
                    setTimeTx(timeList.get(0),timeList.get(timeList.size()-1));
                }
                break;
        }
    }

    /**
     * 根据当前时间 获取相隔几天的时间
     * @param days 天数 正为之前 负为之后
     * @param currentTime 当前时间
     * @return 时间字符串
     */
    private String getDateByTime(int days,String currentTime) {
        // Only passes the arguments on; the sign rule in the doc comment above is what both
        // buttons depend on.
        return TimeFormatUitl.getSpecifiedNDayBefore(currentTime, days);
    }

    /**
     * 获取某段时间 时间集合
     * @param currentTime 当前时间
     * @param isWeek 是否是按周
     * @return 时间集合
     */
    private List<String> getTime(String currentTime, boolean isWeek) {
        List<String> times;
        if (isWeek) {
            // Callers read the first and last entries as the range bounds, so an empty list here
            // would throw IndexOutOfBoundsException.
            times = TimeFormatUitl.getDatasWeekBySpecial(currentTime);
        }else {
            times = TimeFormatUitl.getDatasMonthBySpecial(currentTime);
        }

        return times;
    }

    /**
     * 得到某段时间内的数据集合
     * @param timeList 某段时间
     * @return 数据集合
     */
    private List<DataModel> getDateModelByTime(List<String> timeList) {
        // A record is added once for each equal date string, so repeated dates in timeList would
        // repeat the record; order follows mDataList.
        List<DataModel> list = new ArrayList<>();

        for (DataModel dataModel : mDataList) {
            for (String time : timeList) {
                // Matching is exact string equality, so record dates must use the same text format
                // as the generated dates.
                if (time.equals(dataModel.getDate())) {
                    list.add(dataModel);
                }
            }
        }

        return list;
    }

    private void setAnnulusView(List<DataModel> dataList) {
        /*
         * 转圆环
         * key: id value: 出现次数
         */
        int numSize = 0;
        // The divisor is the number of days in the range: 7 for a week, or the length of
        // roundCurrentTime's month (28 to 31).
        if (weekRadio.isChecked()) {
            numSize = 7;
        }else{
            Date date = TimeUtils.string2DateYYYYMMdd(roundCurrentTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            numSize = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            LogUtils.d(this, "numSize = " + numSize);
        }

        // Every known symptom id starts at 0, so symptoms with no records still get a segment and
        // a "0%" label.
        SparseArray<Integer> numArray = new SparseArray<>();
        for (int i = 0; i < annulunsColor.size(); i++) {
            numArray.put(annulunsColor.keyAt(i), 0);
        }

        // 统计各症状出现次数
        for (DataModel dataModel : dataList) {
            int key = dataModel.getItemId();
            // Ids with no label get -1 here and are skipped, so they never count.
            int value = numArray.get(key, -1);
            if (value >= 0) {
                numArray.put(key, value + 1);
            }
        }

        List<AnnulusView.CircleData> annulusDateList = new ArrayList<>();
        for (int i = 0; i < numArray.size(); i++) {
            int key = numArray.keyAt(i);
            int value = numArray.get(key);
            float tempValue = (float)value;
            AnnulusView.CircleData circleData = new AnnulusView.CircleData();
            circleData.color = Color.parseColor(annulunsColor.get(key));
            if (numSize != 0) {
                // A symptom seen on 3 records in a week gives 3 / 7 × 360 = 154.3, rounded to 154
                // degrees.
                circleData.deg = Math.round(tempValue / numSize * 360);
            }else {
                circleData.deg = 0;
            }
            annulusDateList.add(circleData);

            // 转百分比
            TextView labeTx = annulusArrays.get(key);
            if (labeTx != null) {

                int percent = 0;
                if (value != 0) {
                    // The same 3 of 7 gives 42.86, rounded to 43%; values count records, not
                    // distinct days.
                    percent = Math.round(tempValue / numSize * 100);
                }
                labeTx.setText(percent + "%");
            }
        }

        // The ring width is 10dp turned into pixels.
        annulusView.setView(dp2px(10), annulusDateList);
    }

    private void setSymptomCharView(List<DataModel> dataList) {
        List<SymptomCharView.Point> pointList = new ArrayList<>();
        // 按周显示
        for (DataModel dataModel : dataList) {
            // Only the date and symptom id reach the chart; the value and status in each record
            // are dropped.
            SymptomCharView.Point point = new SymptomCharView.Point();
            point.day = dataModel.getDate();
            point.id = dataModel.getItemId();
            pointList.add(point);

            symptomCharView.setView(pointList);
        }

        // This call also runs when the range has no records, so the chart gets an empty point
        // list.
        symptomCharView.setView(pointList);
    }

    private void setTimeTx(String startTime,String endTime) {
        // Used for week ranges: first date, " -- ", last date.
        timeTx.setText(startTime + " -- " + endTime);
    }

    private void setTimeTx(String currentTime) {
        // Keeps the first two "-" parts, so a year-month-day string shows as year.month; a value
        // without "-" would throw here.
        String[] timeArr = currentTime.split("-");
        timeTx.setText(timeArr[0] + "." + timeArr[1]);
    }


}
