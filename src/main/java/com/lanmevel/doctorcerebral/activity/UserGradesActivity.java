/*
 * Fetches the doctor's points summary and shows the total plus an itemised list. `initData` sets
 * the layout and the title listener. `processLogic` sends a GET request, prepares the load view
 * and shows loading. `handleMessage` then either fills the screen or shows a retry that runs
 * `processLogic` again. The title's right button opens a web page with the points rules.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.GradesAdapter;
import com.lanmevel.doctorcerebral.model.GradeInfo;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;

public class UserGradesActivity extends BaseActivity {
    LoadView loadView;
    GradeInfo data;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_user_grades);
        // `titleView` is not declared in this class; it is a field from `BaseActivity`.
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        RequestParams requestParams = new RequestParams();
        Type type = new TypeToken<ResponseResult<GradeInfo>>() {
        }.getType();
        // The reply is parsed into `ResponseResult<GradeInfo>` and posted to `handler` under
        // `R.id.users_grades`.
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_USERS_GRADES,
                R.id.users_grades, handler, type, "gradeInfo"
        );
        httpPostUtils.httpRequestGet();
        // `loadView` is looked up here, when the request is sent, so `handleMessage` can use it
        // when the reply arrives.
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setRequestLister(new LoadView.RequestLister() {
            @Override
            public void reLoad() {
                processLogic();
            }
        });
        loadView.showLoad();
    }

    private void setView(GradeInfo data) {
        TextView numTx = (TextView) findViewById(R.id.numTx);
        // The total gets a "分" suffix, so 120 shows as "120分".
        numTx.setText(data.totalGrade + "分");
        ListView listView = (ListView) findViewById(R.id.listView);
        // A new adapter is set on each call, so a reload replaces the list instead of adding to
        // it.
        listView.setAdapter(new GradesAdapter(UserGradesActivity.this,data.list));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.users_grades:
                ResponseResult<GradeInfo> result = (ResponseResult<GradeInfo>) msg.obj;
                if (handleObjResult(result)) {
                    data = result.getData();
                    loadView.dismiss();
                    setView(data);
                } else {
                    loadView.showReLoad(result.getErrMsg());
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the points-rules page in `WebViewActivity`.
            case R.id.rightBut:
                String url = "http://cdn.example/doctorGradeItem.html";
                WebViewActivity.enter(this, url, "积分规则");
                break;
        }
    }
}
