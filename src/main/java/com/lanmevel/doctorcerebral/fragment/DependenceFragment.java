/*
 * Shows a patient's compliance as three round progress bars, loaded for one application id.
 * newInstance stores the application id and a TimeLine in the fragment arguments, and onCreate
 * reads them back. onCreateView lays out the three bars and starts a GET request. The reply comes
 * back through handleMessage, tagged with R.id.reportcompliance. handResult then sets each bar
 * from the Compliance data. When the return-visit value is negative, the third bar shows 0 along
 * with the date of the first timeline phase.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Compliance;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PublicUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.RoundProgressBar;

import java.lang.reflect.Type;

public class DependenceFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DependenceFragment";

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same strings.
     */
    public static final String DATA_TIMELINE = "timeLine";
    public static final String DATA_APPLEY_ID = "applyId";
    private LinearLayout id_fragment_follow_details_report_layout1,
            id_fragment_follow_details_report_layout2;

    private RoundProgressBar mRoundProgressBar1, mRoundProgressBar2, mRoundProgressBar3;

    /**
     * Stays 0 when the arguments carry no application id, and 0 is then sent to the server as the
     * id.
     */
    int applyId;
    /**
     * May be null; handResult checks for this before reading phases.
     */
    TimeLine timeLine;
    private View rootView;

    public static DependenceFragment newInstance(int applyId, TimeLine timeLine) {
        DependenceFragment newFragment = new DependenceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_APPLEY_ID, applyId);
        bundle.putSerializable(DATA_TIMELINE, timeLine);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(DATA_APPLEY_ID)) {
                applyId = bundle.getInt(DATA_APPLEY_ID);
            }
            // Yields null when nothing was stored under this key.
            timeLine = (TimeLine) bundle.getSerializable(DATA_TIMELINE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is set here before onCreateView, which needs it for the screen width and the
        // HTTP helper.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dependence, container, false);
        // initView reads rootView rather than its parameter, so rootView must be assigned first.
        initView(rootView);
        initData();
        setListener();
        return rootView;
    }

    private void initData() {
        // Dismissed again in handleMessage once the compliance reply arrives.
        showDialog("");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("applyId", applyId + "");// 申请ID
        Type type = new TypeToken<ResponseResult<Compliance>>() {
        }.getType();
        // R.id.reportcompliance is the message id the reply is posted under; handleMessage
        // switches on it.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_REPORTCOMPLIANCE, R.id.reportcompliance,
                handler, type, "compliance");
        httpPostUtils.httpRequestGet();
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
        mRoundProgressBar1 = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar1);
        mRoundProgressBar2 = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar2);
        mRoundProgressBar3 = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar3);

        int width = PublicUtils.getScreenWidth(context);
        // Each bar is a square of half the screen width minus 40 pixels; for example, a width of
        // 1080 gives 500x500.
        int h = width / 2 - 40;

        mRoundProgressBar1.setLayoutParams(new LinearLayout.LayoutParams(h, h));
        mRoundProgressBar2.setLayoutParams(new LinearLayout.LayoutParams(h, h));
        mRoundProgressBar3.setLayoutParams(new LinearLayout.LayoutParams(h, h));

    }

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only the compliance reply is handled; any other message id is ignored.
        switch (msg.what) {
            case R.id.reportcompliance:
                dismissDialog();
                handResult(msg);
                break;
            default:
                break;
        }
        // Returns true for every message, including ids that were ignored.
        return true;
    }

    private void handResult(Message msg) {
        ResponseResult<Compliance> result = (ResponseResult<Compliance>) msg.obj;
        // handleResult comes from BaseFragment and decides whether the data can be used; on
        // failure nothing is drawn.
        if (handleResult(result)) {
            final Compliance compliance = result.getData();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // A negative medication value is drawn as 0.
                    if (compliance.getMed() >= 0) {
                        mRoundProgressBar1.setProgress(compliance.getMed());
                    } else {
                        mRoundProgressBar1.setProgress(0);
                    }

                    // Only exactly -1 is replaced by 0; other values, including other negatives,
                    // go straight to the bar.
                    if (compliance.getCaseHistory() != -1) {
                        mRoundProgressBar2.setProgress(compliance.getCaseHistory());
                    } else {
                        mRoundProgressBar2.setProgress(0);
                    }

                    int fuZhen = compliance.getFuZhen();
                    if (fuZhen >= 0) {
                        mRoundProgressBar3.setProgress(fuZhen);
                    } else if (timeLine != null && timeLine.phases != null && !timeLine.phases.isEmpty()
                            && timeLine.phases.get(0) != null) {
                        mRoundProgressBar3.setProgress(0, timeLine.phases.get(0).visitDate.replace("-", "."),
                                "复诊日期");

                    } else {
                        mRoundProgressBar3.setProgress(0);
                    }
                    try {
                        // Pauses 100 ms after setting all three bars; an interruption is only
                        // printed.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
