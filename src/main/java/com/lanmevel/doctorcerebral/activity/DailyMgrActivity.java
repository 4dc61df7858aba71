/*
 * Shows a daily-care form with three parts: a checklist of notice items parsed from a string
 * array, blood pressure and heart rate checkboxes with every-day or every-week radio groups, and a
 * free-text "other" item in the list footer. initData builds the checklist and requests the
 * template detail for templId. handleMessage sends the reply to handTemplateDetail, which ticks
 * items and sets the body-sign controls to match. The radio listeners keep bloodFre and
 * heartRateFre current. The right title button saves every choice through appDataSP, then opens
 * RegularReExamActivity and passes it the template and vsick.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.CheckListAdapter;
import com.lanmevel.doctorcerebral.model.CheckItem;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.MultiListView;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能: 日常注意事项
 */
public class DailyMgrActivity extends BaseActivity {

    private ScrollView scrollview;
    private MultiListView listview;

    private CheckBox heartRateCb, bloodPreCb;
    private RadioGroup bloodPreRg, heartRateRg;
    private RadioButton bloodPreEveryDayRb, bloodPreEveryWeekRb, heartRateEveryWeekRb, heartRateEveryDayRb;
    /**
     * Blood pressure frequency chosen in bloodPreRg: 0 for every day, 1 for every week. It stays 0
     * until the listener reports a change, so a ticked checkbox with no reported choice saves 0.
     */
    private int bloodFre = 0;
    private int heartRateFre = 0;
    private EditText check_item_et;
    private CheckBox check_item_other;
    private LinearLayout body_tips_layout;//体征信息
    private ImageView bodyTipsIv;
    private TextView bodyTipsTv;

    private LinearLayout notice_tips_layout;//注意事项
    private ImageView noticeTipsIv;
    private TextView noticeTipsTv;

    CheckListAdapter adapter;
    /**
     * Checklist model shared with the adapter. The adapter callback and the server reply both
     * write its check flags, and saveDailyInfo reads them.
     */
    private List<CheckItem> itemList;
    List<String> itemStrs;

    /**
     * Intent extra keys read in initData; onClick passes vsick on under the same literal key.
     */
    public static final String DATA_VSICK = "vsick";//术前住院信息
    public static final String DATA_TEMPL_ID = "templId";//表单id

    public static String templateKey = "templateKey";

    int templId;//表单id
    Vsick vsick;

    private TemplateModel templateModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_diary_mgr);

        listview = (MultiListView) findViewById(R.id.listview);

        // The footer holds the free-text "other" checkbox and its EditText, which are looked up
        // below through foot rather than through the activity. It is added here, before initData
        // sets the adapter.
        View foot = inflater.inflate(R.layout.select_other_item, null);
        listview.addFooterView(foot);

        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(this);
        initializebodyViews();
        initializeNoticeViews();
        initializeDiscomfortViews();
        heartRateCb = (CheckBox) findViewById(R.id.heartRateCb);
        bloodPreCb = (CheckBox) findViewById(R.id.bloodPreCb);
        bloodPreRg = (RadioGroup) findViewById(R.id.bloodPreRg);
        heartRateRg = (RadioGroup) findViewById(R.id.heartRateRg);
        bloodPreEveryDayRb = (RadioButton) findViewById(R.id.bloodPreEveryDayRb);
        bloodPreEveryWeekRb = (RadioButton) findViewById(R.id.bloodPreEveryWeekRb);
        heartRateEveryWeekRb = (RadioButton) findViewById(R.id.heartRateEveryWeekRb);
        heartRateEveryDayRb = (RadioButton) findViewById(R.id.heartRateEveryDayRb);
        check_item_et = (EditText) foot.findViewById(R.id.check_item_et);
        check_item_other = (CheckBox) foot.findViewById(R.id.check_item_other);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        // 使用ActivityManager管理Activity
        ActivityManager.getManager().addActivity(this);
        ActivityManager.getManager().addAllActivity(this);
    }

    private void initializebodyViews() {
        body_tips_layout = (LinearLayout) findViewById(R.id.body_tips_layout);// 体征信息
        bodyTipsIv = (ImageView) body_tips_layout.findViewById(R.id.tip_icon_iv);
        bodyTipsTv = (TextView) body_tips_layout.findViewById(R.id.tip_title);
        bodyTipsIv.setBackgroundResource(R.drawable.icon_checkout);
        bodyTipsTv.setText("体征");
    }

    private void initializeNoticeViews() {
        LinearLayout notiLayout = (LinearLayout) findViewById(R.id.noteLayout);// 注意事项
        noticeTipsIv = (ImageView) notiLayout.findViewById(R.id.tip_icon_iv);
        noticeTipsTv = (TextView) notiLayout.findViewById(R.id.tip_title);
        noticeTipsIv.setBackgroundResource(R.drawable.icon_take_care);
        noticeTipsTv.setText("注意事项");
    }

    private void initializeDiscomfortViews() {
        LinearLayout discomfortLayout = (LinearLayout) findViewById(R.id.discomfortLayout);// 不适症状
        ImageView discomfortTipsIv = (ImageView) discomfortLayout.findViewById(R.id.tip_icon_iv);
        TextView discomfortTipsTv = (TextView) discomfortLayout.findViewById(R.id.tip_title);
        discomfortTipsIv.setBackgroundResource(R.drawable.icon_symptom);
        discomfortTipsTv.setText("不适症状");
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra(DATA_VSICK)) {
            vsick = (Vsick) getIntent().getSerializableExtra(DATA_VSICK);
        }
        // Defaults to 0 when the extra is absent, and 0 is then sent as templId.
        templId = getIntent().getIntExtra(DATA_TEMPL_ID, 0);//表单id

        // Giving the ScrollView focus keeps the footer EditText from taking the initial focus.
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);
        scrollview.requestFocus();

        itemList = new ArrayList<>();
        itemStrs = Arrays.asList(getResources().getStringArray(R.array.notice_item));
        itemStrs = Arrays.asList(getResources().getStringArray(R.array.notice_item));
        // Each array entry must read name@id; for example "name@5" gives itemName "name" and id 5.
        // An entry without '@', or with an id that is not a number, throws here.
        for (String content : itemStrs) {
            String[] itemContent = content.split("@");
            CheckItem item = new CheckItem();
            item.setCheck(false);
            item.setItemName(itemContent[0]);
            item.setId(Integer.parseInt(itemContent[1]));
            itemList.add(item);
        }

        // This only starts the request. Its reply arrives later through handleMessage, so the
        // adapter built next first shows every item unchecked.
        getDataInfo();

        adapter = new CheckListAdapter(context, itemList);
        listview.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void getDataInfo() {
        showDialog("");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("templId", templId + "");
        // The reply is posted to handler with what = R.id.template_detail_id and parsed as
        // ResponseResult<TemplateModel>.
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_TEMPLATE_DETAIL, R.id.template_detail_id, handler, new TypeToken<ResponseResult<TemplateModel>>() {
        }.getType(), "template");
        httpPostUtils.httpRequestGet();
    }

    @Override
    protected void setListener() {
        LogUtils.d(this,"156 设置监听器了");
            // Checking a RadioButton from code also fires these listeners. If they are registered
            // before the template reply arrives, handTemplateDetail updates bloodFre and
            // heartRateFre as well.
            bloodPreRg.setOnCheckedChangeListener(mBloodPreOnCheckedChangeListener);
            heartRateRg.setOnCheckedChangeListener(mHeartRateOnCheckedChangeListener);
        // adapter is created in initData, so this method must run after it. The callback copies
        // each tick into itemList, which is where saveDailyInfo reads it.
        adapter.setOnCheckClickListener(new CheckListAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClikc(int position, boolean isCheck) {
                itemList.get(position).setCheck(isCheck);
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only the template reply is handled; any other what is ignored, and false is returned
            // in every case.
            case R.id.template_detail_id://获取数据表单
                handTemplateDetail(msg);
                break;
        }
        return false;
    }

    /**
     * 处理获取到的表单
     *
     * @param msg
     */
    private void handTemplateDetail(Message msg) {
        ResponseResult result = (ResponseResult) msg.obj;

        // If handleObjResult rejects the reply, no control changes and templateModel stays null,
        // so onClick passes no template on.
        if (handleObjResult(result)) {
            templateModel = (TemplateModel) result.getData();
            // 注意事项
            List<Integer> list = templateModel.dailynote.noteIds;
            for (CheckItem item : itemList) {
                if (list.contains(item.getId())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            }
            // 其他注意事项
            String otherNote = templateModel.dailynote.otherNote;
            // A non-empty otherNote ticks the footer checkbox and fills in its text; an empty one
            // clears both.
            if (!StringUtil.isNull(otherNote)) {
                check_item_other.setChecked(true);
                check_item_et.setText(otherNote);
            } else {
                check_item_other.setChecked(false);
                check_item_et.setText("");
            }
            // Redraws the list, because its check flags were changed in the model.
            adapter.notifyDataSetChanged();

            // 体征信息
            List<TemplateModel.BodySigns> bodySigns = templateModel.bodySigns;
            // Signs only ever tick checkboxes, so a sign missing from the reply leaves its
            // checkbox as it was. Item ids 1101 and 1102 both map to blood pressure, 1103 maps to
            // heart rate, and any other id is ignored. freq 0 selects every day and any other
            // value selects every week.
            for (TemplateModel.BodySigns bodySign : bodySigns) {
                // 血压
                if (bodySign.itemId == 1101 || bodySign.itemId == 1102) {
                    bloodPreCb.setChecked(true);
                    if (bodySign.freq == 0) {
                        bloodPreEveryDayRb.setChecked(true);
                    } else {
                        bloodPreEveryWeekRb.setChecked(true);
                    }
                } else if (bodySign.itemId == 1103) {
                    //心率
                    heartRateCb.setChecked(true);
                    if (bodySign.freq == 0) {
                        heartRateEveryDayRb.setChecked(true);
                    } else {
                        heartRateEveryWeekRb.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Keeps bloodFre in step with the radio choice; a checked id outside the two buttons leaves it
     * unchanged.
     */
    private RadioGroup.OnCheckedChangeListener mBloodPreOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.bloodPreEveryDayRb:
                    LogUtils.d(this,"165");
                    bloodFre = 0;
                    break;
                case R.id.bloodPreEveryWeekRb:
                    LogUtils.d(this,"169");
                    bloodFre = 1;
                    break;
            }

        }


    };

    /**
     * Same mapping for heart rate: every day gives 0 and every week gives 1.
     */
    private RadioGroup.OnCheckedChangeListener mHeartRateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.heartRateEveryDayRb:
                    LogUtils.d(this,"180");
                    heartRateFre = 0;
                    break;
                case R.id.heartRateEveryWeekRb:
                    LogUtils.d(this,"184");
                    heartRateFre = 1;
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBut:
                LogUtils.d(this,"来到了274?");
                // Saving runs before the next screen starts, so the stored values match the
                // controls as they are now.
                saveDailyInfo();//存数据本地，待上传
                Intent intent = new Intent(DailyMgrActivity.this, RegularReExamActivity.class);
                if (templateModel != null) {
                    // The template is passed on only if the reply arrived and was accepted.
                    intent.putExtra(RegularReExamActivity.beanKey, templateModel);
                }
                if (vsick != null) {
                    intent.putExtra("vsick", vsick);
                }
                ActivityManager.getManager().goTo(DailyMgrActivity.this, intent);
                break;
        }
    }


    /**
     * 存到本地
     */
    private void saveDailyInfo() {
        // 血压
        if (bloodPreCb.isChecked()) {
            // Stores -1 when the checkbox is off, otherwise bloodFre (0 for daily, 1 for weekly).
            appDataSP.putIntValue("blood_pressure_pre", bloodFre);
        } else {
            appDataSP.putIntValue("blood_pressure_pre", -1);
        }

        // 心率
        if (heartRateCb.isChecked()) {
            // Same encoding as blood pressure, using heartRateFre.
            appDataSP.putIntValue("heartrate_pressure_pre", heartRateFre);
        } else {
            appDataSP.putIntValue("heartrate_pressure_pre", -1);
        }
        // 注意事项
        StringBuffer noticeStrs = new StringBuffer("");
        // Joins the ids of ticked items with '-'; for example ids 3 and 7 give "3-7-" before
        // trimming.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isCheck()) {
                noticeStrs.append(itemList.get(i).getId() + "-");
            }
        }

        if (!StringUtil.isNull(noticeStrs.toString())) {
            // Drops the trailing '-', so "3-7-" becomes "3-7". When nothing is ticked, the empty
            // string is stored instead.
            String noticesArr = noticeStrs.toString().substring(0, noticeStrs.toString().length() - 1);
            appDataSP.putStrValue("dailynote_items", noticesArr);
        } else {
            appDataSP.putStrValue("dailynote_items", "");
        }
        // 其他注意事项
        if (check_item_other.isChecked()) {
            // The free text is saved only when the footer checkbox is ticked; otherwise an empty
            // string replaces any earlier value.
            appDataSP.putStrValue("dailynote_items_other", check_item_et.getText().toString());
        } else {
            appDataSP.putStrValue("dailynote_items_other", "");
        }
    }
}
