/*
 * Shows a help screen with a list of common questions from the server, a feedback row and a footer
 * row leading to the full question list. processLogic sends a GET request, and its parsed reply
 * comes back through the handler as a message tagged R.id.oftenquestion_list. handleMessage then
 * refills the shared questions list and refreshes the adapter. Tapping a question opens its link
 * in WebViewActivity, while onClick sends the feedback row and the footer to FeedbackActivity and
 * QuestionListActivity.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.QuestionAdadpter;
import com.lanmevel.doctorcerebral.model.Question;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedbackActivity extends BaseActivity {
    private ListView listview;
    private RelativeLayout feed_back_relly;//意见反馈
    private TextView question_title_tv;
    private RelativeLayout question_relly;//更多问题
    /**
     * Backs the adapter; it is cleared and refilled in place, never reassigned, so the object
     * handed to QuestionAdadpter stays the one holding the data.
     */
    private List<Question> questions = new ArrayList<Question>();
    private QuestionAdadpter adadpter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_helpfeedback);
        listview = (ListView) findViewById(R.id.listview);
        feed_back_relly = (RelativeLayout) findViewById(R.id.feed_back_relly);
		
		/*给listview添加页脚*/
        View view = inflater.inflate(R.layout.question_item, null);
        question_title_tv = (TextView) view.findViewById(R.id.question_title_tv);
        question_title_tv.setTextColor(getResources().getColor(R.color.main_color));
        question_title_tv.setText(R.string.more_question);
        question_relly = (RelativeLayout) view.findViewById(R.id.question_relly);
        listview.addFooterView(view);
        /*设置Adapter*/
        adadpter = new QuestionAdadpter(context, questions);
        listview.setAdapter(adadpter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        feed_back_relly.setOnClickListener(this);
        question_relly.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // 页脚的位置等于问题数量，不打开网页
                if (pos != questions.size()) {
                    // Rows map straight to questions indices because the list has no header: with
                    // 3 questions, rows 0 to 2 open links and the footer at position 3 is skipped
                    // by the check above.
                    Intent intent = new Intent(HelpAndFeedbackActivity.this, WebViewActivity.class);
                    intent.putExtra("url", questions.get(pos).getLink());
                    ActivityManager.getManager().goTo(HelpAndFeedbackActivity.this, intent);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("categoryId", "2");
        params.addQueryStringParameter("ver", "0");
        // The reply is parsed as ResponseResult<List<Question>> from the "list" key and posted to
        // handler with what = R.id.oftenquestion_list, which handleMessage picks up.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_OFTENQUESTION_LIST, R.id.oftenquestion_list, handler, new TypeToken<ResponseResult<List<Question>>>() {
        }.getType(), "list");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 常见问题列表
            case R.id.oftenquestion_list:
                ResponseResult result = (ResponseResult) msg.obj;
                if (super.handleObjResult(result)) {
                    // Runs only when handleObjResult accepts the result; clearing first keeps a
                    // repeated load from duplicating rows.
                    questions.clear();
                    List<Question> questionList = (List<Question>) result.getData();
                    questions.addAll(questionList);
                    adadpter.notifyDataSetChanged();
                }
                break;
            // 保存提交的意见反馈内容
            case R.id.suggestion_save:
                handsuggestionSave(msg);
                break;
        }
        return false;
    }

    /**
     * 保存提交的意见反馈内容
     *
     * @param msg
     */
    private void handsuggestionSave(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;
        // The success tip appears only when handleObjResult accepts the reply; otherwise nothing
        // is shown here.
        if (super.handleObjResult(result)) {
            showTip("提交成功");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.feed_back_relly:
                // 进入意见反馈页面
                ActivityManager.getManager().goTo(this, FeedbackActivity.class);
                break;
            case R.id.question_relly:
                // 进入常见问题列表页面
                ActivityManager.getManager().goTo(this, QuestionListActivity.class);
                break;
            default:
                break;
        }
    }
}
