/*
 * Shows a pull-to-refresh list of questions fetched from the server and opens the tapped
 * question's link in WebViewActivity. loadViewLayout builds the views, wraps the adapter in
 * ConvertViewAdapter and fires the first request. requestData issues a GET whose reply comes back
 * to handleMessage under R.id.question_list. When handleResult accepts that reply, the list is
 * handed to the base class's listViewNotifyDataSetChanged. Tapping either of two search-related
 * ids repeats the same request.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.QuestionNewAdapter;
import com.lanmevel.doctorcerebral.interfaces.ActivityAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.Question;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.List;

public class QuestionListActivity extends ActivityAbsIPullToReView<Question> {

    @Override
    protected void loadViewLayout() {
        context = this;
        setContentView(R.layout.public_list_view);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setVisibility(View.VISIBLE);
        titleTx = (TextView) titleView.findViewById(R.id.titleTx);
        titleTx.setText("问题列表");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new QuestionNewAdapter(context);
        xAdapter = new ConvertViewAdapter<Question>(getLayoutInflater(), adapter);
        pullToRefreshListView.setAdapter(xAdapter);

        // setBaseListener comes from the base class; requestData is called last, after the adapter
        // is attached to the list.
        setBaseListener();
        requestData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionListActivity.this, WebViewActivity.class);
                // Click positions run one ahead of xList indexes, so position 1 opens the first
                // question's link.
                intent.putExtra("url", xList.get(position -1).getLink());
                ActivityManager.getManager().goTo(QuestionListActivity.this, intent);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the question-list reply is handled; any other what is ignored, and false is
        // returned in every case.
        switch (msg.what) {
            case R.id.question_list:
                handSearchResult(msg);
                break;
        }
        return false;
    }

    private void handSearchResult(Message msg) {
        // The cast relies on the TypeToken passed in requestData, which declares the reply as a
        // list of Question.
        ResponseResult<List<Question>> result = (ResponseResult<List<Question>>) msg.obj;
        if(handleResult(result)) {
            List<Question> list = result.getData();
            listViewNotifyDataSetChanged(list);
        }
    }

    private ListView listView;
    TextView titleTx;
    LinearLayout title_line, search_relly_normal;
    QuestionNewAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_relly_normal:
            case R.id.cancel_tv:
                requestData();
                break;
        }
    }

    @Override
    public void requestData() {
        RequestParams params = new RequestParams();
        // Every call sends the same category and version values, so a refresh fetches the whole
        // list again.
        params.addQueryStringParameter("categoryId", "2");
        params.addQueryStringParameter("ver", "0");
        httpPostUtils = new HttpNewUtils(context, params,
                UrlPath.HTTP_QUESTION_LIST, R.id.question_list, handler, new TypeToken<ResponseResult<List<Question>>>(){}.getType(), "list");

        httpPostUtils.httpRequestGet();
    }
}
