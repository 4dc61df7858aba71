/*
 * Lists the doctor's patients with pull-to-refresh and a search bar placed as a list header.
 * requestData sends searchKey as sickName in a GET through HttpNewUtils. The reply reaches
 * handleMessage with what equal to R.id.search_sicks, and handSearchResult resets page to 1 and
 * passes the list to listViewNotifyDataSetChanged; a tap later reads its row back from xList.
 * searchKey is shared by the keyboard search action, the cancel/search button and requestData, and
 * it holds the last term actually sent.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.CustomerAdapter;
import com.lanmevel.doctorcerebral.interfaces.ActivityAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.CustomModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.SystemUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的患者
 */
public class MyCustomerActivity extends ActivityAbsIPullToReView<CustomModel> implements AdapterView.OnItemClickListener {
    private ListView listView;
    CustomerAdapter adapter;
    LinearLayout title_line;
    TextView titleTx;
    LinearLayout search_relly_normal;
    RelativeLayout search_relly_no;
    EditText search_et;
    private TextView cancel_tv;

    @Override
    protected void loadViewLayout() {
        // context is set before it is used to build CustomerAdapter and the request utilities.
        context = this;
        setContentView(R.layout.public_list_view);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        titleTx = (TextView) titleView.findViewById(R.id.titleTx);
        titleTx.setText("我的患者");
        title_line = (LinearLayout) titleView.findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);

        // pullToRefreshListView, loadingLayout, xAdapter and titleView are base-class fields,
        // filled in here.
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new CustomerAdapter(context);

        //添加头部的搜索栏
        View headerView = inflater.inflate(R.layout.search_bar_view, null);
        // The header counts as a list position, which is why onItemClick subtracts from position.
        listView.addHeaderView(headerView);


        // ConvertViewAdapter wraps CustomerAdapter, and this wrapper is the adapter set on the
        // pull-to-refresh list.
        xAdapter = new ConvertViewAdapter<CustomModel>(getLayoutInflater(), adapter);
        pullToRefreshListView.setAdapter(xAdapter);
        loadingLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        search_relly_normal = (LinearLayout) headerView.findViewById(R.id.search_relly_normal);
        search_relly_no = (RelativeLayout) headerView.findViewById(R.id.search_relly_no);
        search_et = (EditText) headerView.findViewById(R.id.search_et);
        cancel_tv = (TextView) headerView.findViewById(R.id.cancel_tv);


        // Runs once the views exist; searchKey still holds its initial empty string here, so the
        // first request sends an empty sickName.
        requestData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        search_relly_normal.setOnClickListener(this);
        search_relly_no.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The right-hand button reads 搜索 while there is text and 取消 when the field is
                // empty; both labels go to the same click case below.
                if (s.length() > 0) {
                    cancel_tv.setText("搜索");
                } else {
                    cancel_tv.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search hides the keyboard and is consumed even when the field is empty. Empty text
                // after a search asks for the whole list again; otherwise it makes no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是搜索键
                    SystemUtil.KeyBoardHiddent(MyCustomerActivity.this);
                    // Example: field 李 with an empty searchKey sends 李; a cleared field with
                    // searchKey 李 sends an empty key; both empty sends nothing.
                    if (!StringUtil.isNull(getTextViewString(search_et)) || !StringUtil.isNull(searchKey)) {
                        searchKey = getTextViewString(search_et);
                        requestData();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void processLogic() {

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.search_sicks:
                handSearchResult(msg);
                break;
        }
        return false;
    }

    private void handSearchResult(Message msg) {
        // Each reply resets page to 1, so every result is treated as a fresh first page.
        page = 1;
        ResponseResult resultAll = (ResponseResult) msg.obj;
        if (handleResult(resultAll)) {
            // The unchecked cast relies on the List<CustomModel> type given to HttpNewUtils in
            // requestData.
            List<CustomModel> list = (List<CustomModel>) resultAll.getData();
            listViewNotifyDataSetChanged(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_relly_normal:
                Animation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                translateAnimation.setDuration(500);
                // Swaps the idle bar for the editable one, then focuses the field and opens the
                // keyboard on it.
                search_relly_normal.setVisibility(View.GONE);
                search_relly_no.setVisibility(View.VISIBLE);
                search_et.requestFocus();
                SystemUtil.KeyBoardOpen(this, search_et);

                break;
            case R.id.cancel_tv:
                // With an empty field ("取消") the tap drops an earlier search, and otherwise does nothing.
                if (!StringUtil.isNull(getTextViewString(search_et)) || !StringUtil.isNull(searchKey)) {
                    // searchKey is updated before requestData, which reads it when building the
                    // request.
                    searchKey = getTextViewString(search_et);
                    requestData();
                }
                break;
        }
    }

    /**
     * Holds the term of the last request; it starts empty, so the first load sends an empty
     * sickName.
     */
    private String searchKey = "";

    @Override
    public void requestData() {
        showDialog("查询中");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sickName", searchKey);

        Type type = new TypeToken<ResponseResult<List<CustomModel>>>() {
        }.getType();
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_SEARCHSICKS, R.id.search_sicks, handler, type, "sickList");
        // A GET request; the reply comes back to handler with what equal to R.id.search_sicks.
        httpPostUtils.httpRequestGet();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Two list positions come before the first patient row, and the search header is one of
        // them. Example: position 2 maps to xList index 0, while taps on positions 0 and 1 give
        // negative indexes and are ignored.
        int index = position - 2;
        if (index >= 0) {
            Intent intent = new Intent(this, CustomerInfoActivity.class);
            CustomModel customModel = xList.get(index);
            intent.putExtra("CustomModel", customModel);
            ActivityManager.getManager().goTo(this, intent);
        }
    }


}
