/*
 * Loads the check results of one application and shows them as a table with one row per check item
 * and a column each for the 3, 6 and 12 month time points. newInstance puts the application id in
 * the arguments, onCreate reads it back, and onCreateView builds the list through initData, which
 * ends by calling requestData. The GET response comes back as a message whose what is
 * R.id.report_checkitems. handleMessage passes it to handResult, which rebuilds reCheckItems from
 * scratch, toggles the header labels and pushes the rows to the adapter.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.ReportCheckAdapter;
import com.lanmevel.doctorcerebral.interfaces.FragmentAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.ReCheckItem;
import com.lanmevel.doctorcerebral.model.ReportCheckItem;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExamineFragment extends FragmentAbsIPullToReView<ReCheckItem> implements View.OnClickListener {

    private static final String TAG = "ExamineFragment";
    /**
     * Rows shown by the list, one per itemId. handResult clears and refills it on each accepted
     * response, so a repeated response replaces the rows instead of appending to them.
     */
    CopyOnWriteArrayList<ReCheckItem> reCheckItems = new CopyOnWriteArrayList<>();
    private View rootView;
    ReportCheckAdapter adapter;
    /**
     * Application id sent as the applyId query parameter. It stays 0 when the fragment was built
     * without that argument.
     */
    int applyId;
    private ListView listView;

    RelativeLayout search_relly_no;
    LinearLayout search_relly_normal;

    TextView titleTx;
    LinearLayout title_line;
    /**
     * Header row of the list that holds the three time-point labels tx1, tx2 and tx3. handResult
     * looks them up here, so it must be inflated before a response arrives.
     */
    View headView;

    public static ExamineFragment newInstance(int applyId) {
        final ExamineFragment fragment = new ExamineFragment();
        final Bundle args = new Bundle();
        args.putInt("applyId", applyId);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is kept in the arguments bundle rather than passed to a constructor, so it is
        // read back here also when the system re-creates the fragment.
        Bundle args = getArguments();
        if (args != null && args.containsKey("applyId")) {
            applyId = args.getInt("applyId");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.public_list_view, container, false);
        initView(rootView);
        // initData runs after inflation because it looks up the list and loading views in
        // rootView. It also uses context, which onAttach set before this callback.
        initData(savedInstanceState);
        setBaseListener();
        setListener();
        return rootView;
    }


    private void initData(Bundle savedInstanceState) {
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ReportCheckAdapter(context);
        inflater = LayoutInflater.from(context);
        // The header and footer are added to the inner ListView before the adapter is set, which
        // older ListView versions require.
        headView = inflater.inflate(R.layout.examine_title_view, null);
        listView.addHeaderView(headView);

        View footView = inflater.inflate(R.layout.examine_foot_view, null);
        listView.addFooterView(footView);
        xAdapter = new ConvertViewAdapter<ReCheckItem>(getLayoutInflater(savedInstanceState), adapter);
        pullToRefreshListView.setAdapter(xAdapter);

        // The 20 passed to setMargins is a top margin in pixels, not in density-independent units.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, 20, 0, 0);
        pullToRefreshListView.setLayoutParams(layoutParam);

        // The request starts as soon as the views exist, and its result reaches handResult through
        // the handler.
        requestData();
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


    private void initView(View rootView) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.report_checkitems:
                handResult(msg);
                break;
            default:
                break;

        }
        return true;
    }


    /**
     * Merges the per-time-point lists from the response into rows keyed by itemId, but only when
     * the base class's handleResult accepts the result. The 3 month block always creates a new row
     * for each value. The 6 and 12 month blocks first look for a row with the same itemId and fill
     * its column, and create a row only when none matches. Example: timePoint 3 with item 1 = a,
     * then timePoint 6 with item 1 = b and item 2 = c, gives two rows: item 1 with a and b, and
     * item 2 with only c.
     */
    private void handResult(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        if (handleResult(result)) {
            // Each flag turns true when a block with that timePoint exists in the response, even
            // if its value list is empty. Each one drives the matching header label.
            boolean isHasTree = false;
            boolean isHaseSix = false;
            boolean isHasTwelve = false;
            List<ReportCheckItem> list = (List<ReportCheckItem>) result.getData();
            reCheckItems.clear();
            for (ReportCheckItem reportCheckItem : list) {
                if (reportCheckItem.timePoint == 3) {//处理3个月
                    List<ReportCheckItem.Checkitemvalues> checkitems = reportCheckItem.checkItemValues;
                    if (StringUtil.isListNoNull(checkitems)) {
                        for (ReportCheckItem.Checkitemvalues checkitemvalues : checkitems) {
                            ReCheckItem reCheckItem = new ReCheckItem();
                            reCheckItem.setItemId(checkitemvalues.itemId);
                            reCheckItem.setThreeValue(checkitemvalues.value);
                            reCheckItem.setThreeWarnLevel(checkitemvalues.warnLevel);
                            reCheckItems.add(reCheckItem);
                        }
                    }
                    isHasTree = true;
                }

                if (reportCheckItem.timePoint == 6) {//处理6个月
                    List<ReportCheckItem.Checkitemvalues> checkitems = reportCheckItem.checkItemValues;
                    if (StringUtil.isListNoNull(checkitems)) {
                        for (ReportCheckItem.Checkitemvalues checkitemvalues : checkitems) {
                            boolean isHas = false;
                            // The loop does not stop at the first match, so every row with this
                            // itemId gets the 6 month value.
                            for (ReCheckItem reCheckItem : reCheckItems) {
                                if (checkitemvalues.itemId == reCheckItem.getItemId()) {
                                    reCheckItem.setSixValue(checkitemvalues.value);
                                    reCheckItem.setSixWarnLevel(checkitemvalues.warnLevel);
                                    isHas = true;
                                }
                            }

                            if (!isHas) {
                                ReCheckItem reCheckItem = new ReCheckItem();
                                reCheckItem.setItemId(checkitemvalues.itemId);
                                reCheckItem.setSixValue(checkitemvalues.value);
                                reCheckItem.setSixWarnLevel(checkitemvalues.warnLevel);
                                reCheckItems.add(reCheckItem);
                            }
                        }
                    }
                    isHaseSix = true;

                }

                if (reportCheckItem.timePoint == 12) {//处理12个月
                    List<ReportCheckItem.Checkitemvalues> checkitems = reportCheckItem.checkItemValues;
                    if (StringUtil.isListNoNull(checkitems)) {
                        for (ReportCheckItem.Checkitemvalues checkitemvalues : checkitems) {

                            boolean isHas = false;
                            for (ReCheckItem reCheckItem : reCheckItems) {
                                if (checkitemvalues.itemId == reCheckItem.getItemId()) {
                                    reCheckItem.setTweleveValue(checkitemvalues.value);
                                    reCheckItem.setTweleveWarnLevel(checkitemvalues.warnLevel);
                                    isHas = true;
                                }
                            }

                            if (!isHas) {
                                ReCheckItem reCheckItem = new ReCheckItem();
                                reCheckItem.setItemId(checkitemvalues.itemId);
                                reCheckItem.setTweleveValue(checkitemvalues.value);
                                reCheckItem.setTweleveWarnLevel(checkitemvalues.warnLevel);
                                reCheckItems.add(reCheckItem);
                            }

                        }
                    }
                    isHasTwelve = true;
                }

            }

            TextView tx1 = (TextView) headView.findViewById(R.id.tx1);
            TextView tx2 = (TextView) headView.findViewById(R.id.tx2);
            TextView tx3 = (TextView) headView.findViewById(R.id.tx3);

            // INVISIBLE rather than GONE keeps the space of an absent label in the header layout.
            tx1.setVisibility(isHasTree ? View.VISIBLE : View.INVISIBLE);
            tx2.setVisibility(isHaseSix ? View.VISIBLE : View.INVISIBLE);
            tx3.setVisibility(isHasTwelve ? View.VISIBLE : View.INVISIBLE);

            listViewNotifyDataSetChanged(reCheckItems);
            // After a result has been shown, the list allows pulling only from the top.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void requestData() {
        RequestParams requestParams = new RequestParams();
        // applyId is sent as a string query parameter on a GET. The TypeToken tells the HTTP
        // helper to parse the body as a ResponseResult holding a list of ReportCheckItem, and
        // R.id.report_checkitems is the what code that handleMessage matches.
        requestParams.addQueryStringParameter("applyId", "" + applyId);
        httpPostUtils = new HttpNewUtils(context,
                requestParams, UrlPath.HTTP_REPORTCHECKITEMS, R.id.report_checkitems, handler, new TypeToken<ResponseResult<List<ReportCheckItem>>>() {
        }.getType(), "phases");
        httpPostUtils.httpRequestGet();

    }
}
