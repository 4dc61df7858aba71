/*
 * Draws two line charts from body-sign records passed in the arguments: the upper chart plots item
 * ids 1101 and 1102 together, and the lower chart plots item 1103. onCreateView binds the views,
 * then initData splits every record into one list per item id and draws the week containing today
 * on both charts. The week/month toggles and the arrow buttons pick a new date window, and
 * getNewDateModelList pads it with zero-value entries for days with no data before redrawing. The
 * "start--end" text that it writes into time_tv and time_tv2 is also the state the arrows read
 * back, so that format must be kept.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Bodysign;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;
import com.lanmevel.doctorcerebral.view.ChartNewView;
import com.lanmevel.doctorcerebral.view.DataModel;

import java.util.ArrayList;
import java.util.List;

public class BodySignFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DependenceFragment";
    public final static String DATA_BODY_SIGN = "bodySign";

    /**
     * Stays null when the arguments lack DATA_BODY_SIGN, in which case initData builds empty lists
     * and skips chart setup.
     */
    ArrayList<Bodysign> bodysignList;//data

    ChartNewView chartNewView;
    ChartNewView chartNewView2;
    ImageButton left_ImgBtn;
    ImageButton right_ImgBtn;
    TextView time_tv;
    TextView time_tvMonth;
    TextView orderbyMonth_tv;
    TextView orderbyWeek_tv;


    ImageButton left_ImgBtn2;
    ImageButton right_ImgBtn2;
    TextView time_tv2;
    TextView time_tvMonth2;
    TextView pre_orderbyMonth_tv;
    TextView pre_orderbyWeek_tv;

    /**
     * One entry per record that carried the matching item id, kept in record order; these are the
     * sources every redraw filters and pads.
     */
    List<DataModel> hignPreDataModels;
    List<DataModel> lowPreDataModels;
    List<DataModel> heartRateDataModels;

    private View rootView;

    int count = 1;
    /**
     * Read by the upper arrows to choose between a week step and a month step; iwWeekStatus2 plays
     * the same role for the lower arrows.
     */
    boolean isWeekStatus = true; //上面是否为周
    boolean iwWeekStatus2 = true; //下面是否为周


    /**
     * The list is stored as a Serializable in the arguments so it can be restored in onCreate when
     * the fragment is recreated.
     */
    public static BodySignFragment newInstance(ArrayList<Bodysign> bodysignList) {
        BodySignFragment newFragment = new BodySignFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BodySignFragment.DATA_BODY_SIGN, bodysignList);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(BodySignFragment.DATA_BODY_SIGN)) {
            // Unchecked cast; the argument is assumed to be the ArrayList stored by newInstance.
            bodysignList = (ArrayList<Bodysign>) bundle.getSerializable(BodySignFragment.DATA_BODY_SIGN);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets context as soon as the fragment attaches, before BaseFragment.onCreate assigns it
        // again from getActivity().
        this.context = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取rootView对象
        rootView = inflater.inflate(R.layout.fragment_bodysign, container, false);
        // initView reads the rootView field rather than its parameter, so rootView must be
        // assigned first. initView must also run before initData, whose first draw writes to the
        // time labels that initView binds.
        initView(rootView);
        initData();
        setListener();
        return rootView;

    }

    private void initData() {

        hignPreDataModels = new ArrayList<>();
        lowPreDataModels = new ArrayList<>();
        heartRateDataModels = new ArrayList<>();


        List<Bodysign> list = bodysignList;
        if (list != null) {
            hignPreDataModels.clear();
            lowPreDataModels.clear();
            heartRateDataModels.clear();

            for (Bodysign bodysign : list) {
                DataModel hignPreDataModel = new DataModel();
                DataModel lowPreDataModel = new DataModel();
                DataModel heartRateDataModel = new DataModel();

                hignPreDataModel.setDate(bodysign.d);
                lowPreDataModel.setDate(bodysign.d);
                heartRateDataModel.setDate(bodysign.d);

                // Each row is read as [itemId, value, status]. A row whose id matches needs at
                // least three cells, and non-numeric text throws NumberFormatException.
                String[][] rows = bodysign.v;
                for (int i = 0; i < rows.length; i++) {
                    String[] row = rows[i];
                    for (int c = 0; c < row.length; c++) {
                        // Example: the row {"1101", "128", "0"} gives the upper first-series model
                        // value 128.0 and status 0. A later row with the same id in the same
                        // record overwrites it.
                        int itemId = Integer.parseInt(row[0]);
                        if (itemId == 1101) {
                            hignPreDataModel.setItemId(itemId);
                            hignPreDataModel.setValue(Double.parseDouble(row[1]));
                            hignPreDataModel.setStatus(Integer.parseInt(row[2]));
                        }
                        if (itemId == 1102) {
                            lowPreDataModel.setItemId(itemId);
                            lowPreDataModel.setValue(Double.parseDouble(row[1]));
                            lowPreDataModel.setStatus(Integer.parseInt(row[2]));
                        }
                        if (itemId == 1103) {
                            heartRateDataModel.setItemId(itemId);
                            heartRateDataModel.setValue(Double.parseDouble(row[1]));
                            heartRateDataModel.setStatus(Integer.parseInt(row[2]));
                        }
                    }
                }
                // Only models that a matching row filled (item id not 0) are kept, so a record
                // lacking an item contributes nothing to that item's list.
                if (hignPreDataModel.getItemId() != 0) {
                    hignPreDataModels.add(hignPreDataModel);
                }
                if (lowPreDataModel.getItemId() != 0) {
                    lowPreDataModels.add(lowPreDataModel);
                }
                if (heartRateDataModel.getItemId() != 0) {
                    heartRateDataModels.add(heartRateDataModel);
                }
            }
            // The charts are configured only when records were supplied.
            chartNewView = (ChartNewView) rootView.findViewById(R.id.chartNewView);
            chartNewView.setMargint(20);
            chartNewView.setMarginb(50);
            chartNewView.setMstyle(ChartNewView.Mstyle.Line);

            chartNewView2 = (ChartNewView) rootView.findViewById(R.id.chartNewView2);
            chartNewView2.setMargint(20);
            chartNewView2.setMarginb(50);
            chartNewView2.setMstyle(ChartNewView.Mstyle.Line);

            String currentTime = TimeFormatUitl.getToday();
            // Both charts open in week mode on the week containing today: isFirst true draws the
            // upper chart and false draws the lower one.
            getNewDateModelList(currentTime, true, false);
            getNewDateModelList(currentTime, true, true);

        }

    }


    private void setListener() {



    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initView(View view) {

        // Looks views up in the rootView field; the view parameter is not read.
        left_ImgBtn = (ImageButton) rootView.findViewById(R.id.left_ImgBtn);
        right_ImgBtn = (ImageButton) rootView.findViewById(R.id.right_ImgBtn);
        left_ImgBtn2 = (ImageButton) rootView.findViewById(R.id.left_ImgBtn2);
        right_ImgBtn2 = (ImageButton) rootView.findViewById(R.id.right_ImgBtn2);

        time_tv = (TextView) rootView.findViewById(R.id.time_tv);
        time_tv2 = (TextView) rootView.findViewById(R.id.time_tv2);
        time_tvMonth = (TextView) rootView.findViewById(R.id.time_tvMonth);
        time_tvMonth2 = (TextView) rootView.findViewById(R.id.time_tvMonth2);
        orderbyMonth_tv = (TextView) rootView.findViewById(R.id.orderbyMonth_tv);
        pre_orderbyMonth_tv = (TextView) rootView.findViewById(R.id.pre_orderbyMonth_tv);
        orderbyWeek_tv = (TextView) rootView.findViewById(R.id.orderbyWeek_tv);
        pre_orderbyWeek_tv = (TextView) rootView.findViewById(R.id.pre_orderbyWeek_tv);


        left_ImgBtn.setOnClickListener(this);
        right_ImgBtn.setOnClickListener(this);
        left_ImgBtn2.setOnClickListener(this);
        right_ImgBtn2.setOnClickListener(this);

        orderbyMonth_tv.setOnClickListener(this);
        pre_orderbyMonth_tv.setOnClickListener(this);
        orderbyWeek_tv.setOnClickListener(this);
        pre_orderbyWeek_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to week resets the upper chart to the week containing today, whatever
            // window was shown before.
            case R.id.orderbyWeek_tv:
                isWeekStatus = true;

                time_tvMonth.setVisibility(View.INVISIBLE);
                time_tv.setVisibility(View.VISIBLE);

                orderbyWeek_tv.setTextColor(getResources().getColor(R.color.main_color));
                orderbyMonth_tv.setTextColor(getResources().getColor(R.color.text_gray));

                String currentTime1 = TimeFormatUitl.getToday();
                getNewDateModelList(currentTime1, true, true);
                break;
            // Switching to month resets the upper chart to the month containing today and shows
            // the month label in place of the range label.
            case R.id.orderbyMonth_tv:
                isWeekStatus = false;

                time_tvMonth.setVisibility(View.VISIBLE);
                time_tv.setVisibility(View.INVISIBLE);

                orderbyWeek_tv.setTextColor(getResources().getColor(R.color.text_gray));
                orderbyMonth_tv.setTextColor(getResources().getColor(R.color.main_color));


                String currentTime = TimeFormatUitl.getToday();
                getNewDateModelList(currentTime, false, true);
                break;

            // A left arrow passes a positive amount and a right arrow a negative one; the helpers
            // use the sign to decide which end of the shown range to move from.
            case R.id.left_ImgBtn:
                if (isWeekStatus) {
                    getDateModelListNew(6, true);
                } else {
                    getDateModelListMonth(30, true);
                }
                break;
            case R.id.right_ImgBtn:
                if (isWeekStatus) {
                    getDateModelListNew(-6, true);
                } else {
                    getDateModelListMonth(-30, true);
                }
                break;

            case R.id.pre_orderbyWeek_tv:
                iwWeekStatus2 = true;

                time_tvMonth2.setVisibility(View.INVISIBLE);
                time_tv2.setVisibility(View.VISIBLE);

                pre_orderbyWeek_tv.setTextColor(getResources().getColor(R.color.main_color));
                pre_orderbyMonth_tv.setTextColor(getResources().getColor(R.color.text_gray));
                String currentTime3 = TimeFormatUitl.getToday();
                getNewDateModelList(currentTime3, true, false);
                break;
            case R.id.pre_orderbyMonth_tv:
                iwWeekStatus2 = false;

                time_tvMonth2.setVisibility(View.VISIBLE);
                time_tv2.setVisibility(View.INVISIBLE);

                pre_orderbyWeek_tv.setTextColor(getResources().getColor(R.color.text_gray));
                pre_orderbyMonth_tv.setTextColor(getResources().getColor(R.color.main_color));
                String currentTime2 = TimeFormatUitl.getToday();
                getNewDateModelList(currentTime2, false, false);
                break;
            case R.id.left_ImgBtn2:
                if (iwWeekStatus2) {
                    getDateModelListNew(6, false);
                } else {
                    getDateModelListMonth(30, false);
                }
                break;
            case R.id.right_ImgBtn2:
                if (iwWeekStatus2) {
                    getDateModelListNew(-6, false);
                } else {
                    getDateModelListMonth(-30, false);
                }
                break;

        }
    }



    /**
     * 周 日期的获取
     *
     * @param day
     * @param isfirst
     */
    private void getDateModelListNew(int day, boolean isfirst) {
        // Week mode is signalled downstream by isDrawCircle being true.
        boolean isDrawCircle = true;
        String st;
        // A positive day shifts from the range's start date (the text before "--") and a negative
        // day from its end date (the text after it). The result then becomes the anchor for a new
        // week.
        if (day > 0) {
            if (isfirst) {
                st = TimeFormatUitl.getSpecifiedNDayBefore(getTextViewString(time_tv).split("--")[0], day);
            } else {
                st = TimeFormatUitl.getSpecifiedNDayBefore(getTextViewString(time_tv2).split("--")[0], day);
            }
        } else {
            if (isfirst) {
                st = TimeFormatUitl.getSpecifiedNDayBefore(getTextViewString(time_tv).split("--")[1], day);
            } else {
                st = TimeFormatUitl.getSpecifiedNDayBefore(getTextViewString(time_tv2).split("--")[1], day);
            }
        }
        getNewDateModelList(st, isDrawCircle, isfirst);
    }


    /**
     * 月 日期的获取
     *
     * @param day
     * @param isfirst
     */
    private void getDateModelListMonth(int day, boolean isfirst) {
        // Only the sign of day matters here: both branches read the start date, and a positive day
        // moves one month back (-1) while a negative day moves one month forward (+1).
        boolean isDrawCircle = false;
        String st;
        if (day > 0) {
            if (isfirst) {
                st = TimeFormatUitl.getSpecifiedNDayMonth(getTextViewString(time_tv).split("--")[0], -1);
            } else {
                st = TimeFormatUitl.getSpecifiedNDayMonth(getTextViewString(time_tv2).split("--")[0], -1);
            }
        } else {
            if (isfirst) {
                st = TimeFormatUitl.getSpecifiedNDayMonth(getTextViewString(time_tv).split("--")[0], 1);
            } else {
                st = TimeFormatUitl.getSpecifiedNDayMonth(getTextViewString(time_tv2).split("--")[0], 1);
            }
        }
        getNewDateModelList(st, isDrawCircle, isfirst);
    }

    /**
     * isFirst selects the upper chart, with two series sharing one date window, or the lower
     * chart, with one series. isDrawCircle selects a week window, whose end date is read at index
     * 6 and so needs at least seven dates, or a month window, whose end is its last entry.
     */
    private void getNewDateModelList(String currentTime, boolean isDrawCircle, boolean isFirst) {
        if (isFirst) {
            List<DataModel> hignPreDataModelsNew;
            List<DataModel> lowPreDataModelsNew;
            String startTime;
            String endTime;
            if (isDrawCircle) {
                hignPreDataModelsNew = getNewDataModelListByTime(currentTime, hignPreDataModels, isDrawCircle);
                lowPreDataModelsNew = getNewDataModelListByTime(currentTime, lowPreDataModels, isDrawCircle);
                // The range shown comes from the first series' padded list. The second series is
                // padded over the same dates, so both series line up.
                startTime = hignPreDataModelsNew.get(0).getDate();
                endTime = hignPreDataModelsNew.get(6).getDate();
            } else {
                hignPreDataModelsNew = getNewDataModelListByTime(currentTime, hignPreDataModels, isDrawCircle);
                lowPreDataModelsNew = getNewDataModelListByTime(currentTime, lowPreDataModels, isDrawCircle);
                startTime = hignPreDataModelsNew.get(0).getDate();
                endTime = hignPreDataModelsNew.get((hignPreDataModelsNew.size() - 1)).getDate();
            }
            time_tv.setText(startTime + "--" + endTime);
            // Dates must contain at least two "-" separated parts. For example, a start written as
            // year-month-day gives the month label "year.month".
            String[] timeArr = startTime.split("-");
            time_tvMonth.setText(timeArr[0] + "." + timeArr[1]);
            chartNewView.SetTuView(hignPreDataModelsNew, lowPreDataModelsNew, 200, 40, isDrawCircle, false);
        } else {
            List<DataModel> heartRateDataModelsNew;
            String startTime;
            String endTime;
            if (isDrawCircle) {
                heartRateDataModelsNew = getNewDataModelListByTime(currentTime, heartRateDataModels, isDrawCircle);
                startTime = heartRateDataModelsNew.get(0).getDate();
                endTime = heartRateDataModelsNew.get(6).getDate();
            } else {
                heartRateDataModelsNew = getNewDataModelListByTime(currentTime, heartRateDataModels, isDrawCircle);
                startTime = heartRateDataModelsNew.get(0).getDate();
                endTime = heartRateDataModelsNew.get((heartRateDataModelsNew.size() - 1)).getDate();
            }
            time_tv2.setText(startTime + "--" + endTime);
            String[] timeArr = startTime.split("-");
            time_tvMonth2.setText(timeArr[0] + "." + timeArr[1]);
            chartNewView2.SetTuView(heartRateDataModelsNew, null, 200, 40, isDrawCircle, true);
        }
    }


    /**
     * 获取新的数据集合，没有数据的日期值为 0
     *
     * @param currentTime 当前时间
     * @param dataList    想要选择的数据
     * @param isDrawCircle true 按周，false 按月
     * @return
     */
    private List<DataModel> getNewDataModelListByTime(String currentTime, List<DataModel> dataList, boolean isDrawCircle) {
        // Returns one model per date from TimeFormatUitl, in that order, so the output length
        // always equals the number of dates. A date with a model in dataList gets that same
        // object, and any other date gets a new zero-value model. Example: dates [a, b, c] with
        // data only for b give [zero a, data b, zero c].
        List<String> times;
        if (isDrawCircle) {
            times = TimeFormatUitl.getDatasWeekBySpecial(currentTime);
        } else {
            times = TimeFormatUitl.getDatasMonthBySpecial(currentTime);
        }
        List<DataModel> list = new ArrayList<>();
        for (String time : times) {
            DataModel dataModel = new DataModel();
            dataModel.setDate(time);
            dataModel.setValue(0.0);
            for (DataModel model : dataList) {
                // Matching is by exact string equality, so Bodysign.d must use the same format
                // that TimeFormatUitl produces. With duplicate dates the first model wins.
                if (model.getDate().equals(time)) {
                    dataModel = model;
                    break;
                }
            }
            list.add(dataModel);
        }
        return list;
    }



    /**
     * 获取时间段内的数据并显示
     *
     * @param startTime
     * @param endTime
     * @param isDrawCircle
     */
    private void getDateModelList(String startTime, String endTime, boolean isDrawCircle) {

        // Filters all three series to the same window, then redraws both charts and both range
        // labels from the given start and end rather than from padded lists.
        List<DataModel> hignPreDataModelsNew = getDataModelListByTime(startTime, endTime, hignPreDataModels);
        List<DataModel> lowPreDataModelsNew = getDataModelListByTime(startTime, endTime, lowPreDataModels);
        List<DataModel> heartRateDataModelsNew = getDataModelListByTime(startTime, endTime, heartRateDataModels);

        chartNewView.SetTuView(hignPreDataModelsNew, lowPreDataModelsNew, 200, 40, isDrawCircle, false);
        chartNewView2.SetTuView(heartRateDataModelsNew, null, 200, 40, isDrawCircle, true);

        time_tv.setText(startTime + "--" + endTime);
        time_tv2.setText(startTime + "--" + endTime);
    }


    /**
     * 获取该时间段内的数据集合
     *
     * @param startTime
     * @param endTime
     * @param dataList
     * @return
     */
    private List<DataModel> getDataModelListByTime(String startTime, String endTime, List<DataModel> dataList) {
        List<DataModel> list = new ArrayList<>();
        for (DataModel model : dataList) {
            // Keeps dataList's order and adds no zero entries for missing days, unlike
            // getNewDataModelListByTime.
            if (TimeFormatUitl.compare_date(model.getDate(), startTime) && !TimeFormatUitl.compare_date(model.getDate(), endTime)) {
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Returning false leaves the message unhandled here, so the Handler goes on to its own
        // handleMessage.
        return false;
    }
}
