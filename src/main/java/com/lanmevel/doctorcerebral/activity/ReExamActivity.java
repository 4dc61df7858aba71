/*
 * Lets the user pick, for each follow-up visit point, which exam-type (检验类) and check-type (检查类)
 * items a follow-up template includes, then saves the template to the server or passes it on to
 * the next screen. initData reads an optional existing TemplateModel and patient extras from the
 * intent. It decides from the "visit_point" preference which of up to three visit points to show,
 * and builds two MultiCheckItem lists pre-checked from the template's phases. On commit,
 * setDataInfo turns the checks plus the body-sign and daily-note preferences into a new
 * TemplateModel and a JSON string and sets the per-point validation flags; onClick then opens the
 * next activity or a save dialog that ends in commitData. The POST result returns through the
 * handler to handleMessage with what set to R.id.template_custom.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.CheckExamineAdapter;
import com.lanmevel.doctorcerebral.adapter.CheckTwoExamineAdapter;
import com.lanmevel.doctorcerebral.model.BaseModel;
import com.lanmevel.doctorcerebral.model.MultiCheckItem;
import com.lanmevel.doctorcerebral.model.PlantTime;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TextUtils;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.MultiListView;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.time.DateChooserWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 复查项目
 */
public class ReExamActivity extends BaseActivity {
    /**
     * Intent extra key under which a caller passes an existing TemplateModel; when it is present
     * the screen edits or extends that template instead of starting an empty one.
     */
    public static String beanKey = "beanKey";
    /**
     * Template rebuilt by setDataInfo on every commit click; goToNextActivity passes it on, so it
     * holds the current selections only after setDataInfo has run.
     */
    TemplateModel template;
    Vsick vsick;
    PlantTime plantTime;
    private MultiListView listview, listViewTwo;
    CheckExamineAdapter adapter;
    CheckTwoExamineAdapter adapterTwo;
    private List<MultiCheckItem> examList;
    private List<MultiCheckItem> checkList;
    /**
     * Template received through beanKey; null means a brand-new template, which changes the commit
     * routing in onClick and the request fields in commitData.
     */
    private TemplateModel templateModel;
    /**
     * Whether the first, second and third visit point are shown; set only by setShowItem and
     * reused for validation and for deciding which phases getVisitPoints emits.
     */
    private boolean oneShow = false;
    private boolean twoShow = false;
    private boolean threeShow = false;
    private View reExam_tips_layout, reCheck_tips_layout;
    private ImageView reExamTipsIv, reCheckTipsIv;
    private TextView reExamTipsTv, reCheckTipsTv, examPoint3Tv, examPoint6Tv, checkPoint3Tv, checkPoint6Tv, examPoint12Tv, checkPoint12Tv;
    private TextView time_tv;
    private Button commit_btn;


    /**
     * Name typed in the save dialog; commitData sends it only for a new template.
     */
    private String templName;
    /**
     * JSON payload built by setDataInfo and sent as the "content" parameter by commitData.
     */
    private String content;
    public static final String EXT_VSICK = "vsick";
    public static final String PLANTTIME = "plantTime";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_re_examine);
        listview = (MultiListView) findViewById(R.id.listview);
        listViewTwo = (MultiListView) findViewById(R.id.listview2);
        titleView = (TitleView) findViewById(R.id.titleView);
        time_tv = (TextView) findViewById(R.id.time_tv);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        initializeReExamViews();
        initializeReCheckViews();

        // Registered in both manager lists; handResult later calls clearNewActivies on the manager
        // after a brand-new template is saved.
        ActivityManager.getManager().addActivity(this);
        ActivityManager.getManager().addAllActivity(this);
    }

    private void initializeReExamViews() {
        reExam_tips_layout = findViewById(R.id.reExam_tips_layout);
        // The exam and check sections reuse the same tip layout, so child views are looked up
        // inside each section's root view, not in the activity.
        reExamTipsIv = (ImageView) reExam_tips_layout.findViewById(R.id.tip_icon_iv);
        reExamTipsTv = (TextView) reExam_tips_layout.findViewById(R.id.tip_title);
        reExamTipsIv.setBackgroundResource(R.drawable.icon_exam);
        reExamTipsTv.setText("检验类");
        examPoint3Tv = (TextView) reExam_tips_layout.findViewById(R.id.item3Tv);
        examPoint6Tv = (TextView) reExam_tips_layout.findViewById(R.id.item6Tv);
        examPoint12Tv = (TextView) reExam_tips_layout.findViewById(R.id.item12Tv);
        // The highlighted substrings 6, 12 and 24 are the timePoint values that initData and
        // getVisitPoints use for the three visit points.
        TextUtils.setTextForeColor(examPoint3Tv.getText().toString(), examPoint3Tv, "6",
                getResources().getColor(R.color.main_color));
        TextUtils.setTextForeColor(examPoint6Tv.getText().toString(), examPoint6Tv, "12",
                getResources().getColor(R.color.main_color));
        TextUtils.setTextForeColor(examPoint12Tv.getText().toString(), examPoint12Tv, "24",
                getResources().getColor(R.color.main_color));
    }

    private void initializeReCheckViews() {
        reCheck_tips_layout = findViewById(R.id.reCheck_tips_layout);
        reCheckTipsIv = (ImageView) reCheck_tips_layout.findViewById(R.id.tip_icon_iv);
        reCheckTipsTv = (TextView) reCheck_tips_layout.findViewById(R.id.tip_title);
        reCheckTipsIv.setBackgroundResource(R.drawable.icon_check);
        reCheckTipsTv.setText("检查类");
        checkPoint3Tv = (TextView) reCheck_tips_layout.findViewById(R.id.item3Tv);
        checkPoint6Tv = (TextView) reCheck_tips_layout.findViewById(R.id.item6Tv);
        checkPoint12Tv = (TextView) reCheck_tips_layout.findViewById(R.id.item12Tv);
        TextUtils.setTextForeColor(checkPoint3Tv.getText().toString(), checkPoint3Tv, "6",
                getResources().getColor(R.color.main_color));
        TextUtils.setTextForeColor(checkPoint6Tv.getText().toString(), checkPoint6Tv, "12",
                getResources().getColor(R.color.main_color));
        TextUtils.setTextForeColor(checkPoint12Tv.getText().toString(), checkPoint12Tv, "24",
                getResources().getColor(R.color.main_color));
    }

    @Override
    protected void initData() {
        // Both extras are optional; vsick and plantTime are read together only when the vsick
        // extra exists.
        if (getIntent().hasExtra(beanKey)) {
            templateModel = (TemplateModel) getIntent().getSerializableExtra(beanKey);
        }
        if (getIntent().hasExtra(EXT_VSICK)) {
            vsick = (Vsick) getIntent().getSerializableExtra(EXT_VSICK);
            plantTime = (PlantTime) getIntent().getSerializableExtra(PLANTTIME);
        }
        // Runs before the lists are built because the adapters take the show flags it sets.
        setShowItem();
        // With no template, phasessList stays empty and every item starts unchecked in all three
        // columns.
        List<TemplateModel.Phasess> phasessList = new ArrayList<>();
        if (this.templateModel != null) {
            phasessList = this.templateModel.visitPoints.phases;
        }
        checkList = new ArrayList<>();
        examList = new ArrayList<>();
        // Each exam entry has the form name@subName@id and each check entry the form name@id,
        // split on "@".
        List<String> exams = Arrays.asList(getResources().getStringArray(R.array.exam_item));
        List<String> checks = Arrays.asList(getResources().getStringArray(R.array.check_item));

        for (String examStr : exams) {
            MultiCheckItem item = new MultiCheckItem();
            String[] itemArr = examStr.split("@");
            // Ids 1101, 1102 and 1103 are left out of the exam list because getBodySigns sends
            // them as body signs instead.
            if(Integer.parseInt(itemArr[2]) == 1101 || Integer.parseInt(itemArr[2]) == 1102 || Integer.parseInt(itemArr[2]) == 1103 ){
            }else{
                if (StringUtil.isListNoNull(phasessList)) {
                    // The column comes from the phase's timePoint: 6 sets the first, 12 the
                    // second, 24 the third, and any other value is ignored. If two phases share a
                    // timePoint, the later one wins. Example: a phase {timePoint 12, itemIds
                    // [2005]} marks the item with id 2005 only in the second column.
                    for (TemplateModel.Phasess phasess : phasessList) {
                        if (phasess.timePoint == 6) {      //3
                            if (phasess.itemIds.contains(Integer.parseInt(itemArr[2]))) {
                                item.setOneCheck(true);
                            } else {
                                item.setOneCheck(false);
                            }
                        }
                        if (phasess.timePoint == 12) {     //6
                            if (phasess.itemIds.contains(Integer.parseInt(itemArr[2]))) {
                                item.setTwoCheck(true);
                            } else {
                                item.setTwoCheck(false);
                            }
                        }
                        if (phasess.timePoint == 24) {  //12
                            if (phasess.itemIds.contains(Integer.parseInt(itemArr[2]))) {
                                item.setThreeCheck(true);
                            } else {
                                item.setThreeCheck(false);
                            }
                        }
                    }
                } else {
                    item.setOneCheck(false);
                    item.setTwoCheck(false);
                    item.setThreeCheck(false);
                }
                item.setItemName(itemArr[0]);
                item.setSubName(itemArr[1]);//类型
                item.setId(itemArr[2]);
                examList.add(item);
            }
        }

        // Same pre-check as for exams, with the id in the second field and no body-sign ids to
        // skip.
        for (String checkStr : checks) {
            MultiCheckItem item = new MultiCheckItem();
            String[] itemArr = checkStr.split("@");
            if (StringUtil.isListNoNull(phasessList)) {
                for (TemplateModel.Phasess phasess : phasessList) {
                    if (phasess.timePoint == 6) {      //3
                        if (phasess.itemIds.contains(Integer.parseInt(itemArr[1]))) {
                            item.setOneCheck(true);
                        } else {
                            item.setOneCheck(false);
                        }
                    }
                    if (phasess.timePoint == 12) {     //6
                        if (phasess.itemIds.contains(Integer.parseInt(itemArr[1]))) {
                            item.setTwoCheck(true);
                        } else {
                            item.setTwoCheck(false);
                        }
                    }
                    if (phasess.timePoint == 24) {  //12
                        if (phasess.itemIds.contains(Integer.parseInt(itemArr[1]))) {
                            item.setThreeCheck(true);
                        } else {
                            item.setThreeCheck(false);
                        }
                    }
                }
            } else {
                item.setOneCheck(false);
                item.setTwoCheck(false);
                item.setThreeCheck(false);
            }
            item.setItemName(itemArr[0]);
            item.setId(itemArr[1]);
            checkList.add(item);
        }

        // The activity keeps the same list objects it hands to the adapters, and getVisitPoints
        // reads the check flags back from them at commit time.
        adapter = new CheckExamineAdapter(context, examList, oneShow, twoShow, threeShow);
        listview.setAdapter(adapter);
        adapterTwo = new CheckTwoExamineAdapter(context, checkList, oneShow, twoShow, threeShow);
        listViewTwo.setAdapter(adapterTwo);
        // The follow-up date starts as today; clickSetTime lets the user change it.
        time_tv.setText(TimeFormatUitl.getToday());
    }

    /**
     * 设置复查项目
     */
    private void setShowItem() {
        // The preference holds dash-separated point numbers; for example "1-3" shows the first and
        // third points and hides the second. Numbers other than 1, 2 and 3 are ignored.
        String[] selectArr = appDataSP.getStrValue("visit_point", "").split("-");
        for (int i = 0; i < selectArr.length; i++) {
            switch (Integer.parseInt(selectArr[i])) {
                case 1:
                    oneShow = true;
                    break;

                case 2:
                    twoShow = true;
                    break;

                case 3:
                    threeShow = true;
                    break;

            }
        }

        //不显示
        if (!oneShow) {
            // Hides both the exam and the check label of each point that is not shown; these views
            // exist only after loadViewLayout has run.
            checkPoint3Tv.setVisibility(View.GONE);
            examPoint3Tv.setVisibility(View.GONE);
        }
        if (!twoShow) {
            checkPoint6Tv.setVisibility(View.GONE);
            examPoint6Tv.setVisibility(View.GONE);
        }
        if (!threeShow) {
            checkPoint12Tv.setVisibility(View.GONE);
            examPoint12Tv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        titleView.setListener(this);
        time_tv.setOnClickListener(this);
        commit_btn.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the template save response is handled; the method returns false in every case.
        switch (msg.what) {
            case R.id.template_custom:
                handResult(msg);
                break;

            default:
                break;
        }
        return false;
    }

    private void handResult(Message msg) {
        ResponseResult<User> result = (ResponseResult<User>) msg.obj;
        // Only when handleObjResult accepts the result is success shown; otherwise nothing more
        // happens here.
        if (handleObjResult(result)) {
            showTip("提交成功");
            //追加模板, 清空其他页面
            if (null == templateModel) {
                // After saving a brand-new template (none was passed in), the activities the
                // manager tracks as new are cleared.
                ActivityManager.getManager().clearNewActivies();
            }
        }
    }

    /**
     * Per-point validation results, reset and recomputed by getVisitPoints on each commit click;
     * true means at least one item is checked for that point.
     */
    boolean isOneCheckOk = false, isTwoCheckOk = false, isThreeCheckOk = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn: //下一步
                // Must run first: it rebuilds template and content and sets the three validation
                // flags tested just below.
                setDataInfo();
                // Points are validated in order, so only the first shown point without any checked
                // item is reported.
                if (oneShow && !isOneCheckOk) {
                    showTip("请在第三月的随访周期至少选择一个项目");
                } else if (twoShow && !isTwoCheckOk) {
                    showTip("请在第六月的随访周期至少选择一个项目");
                } else if (threeShow && !isThreeCheckOk) {
                    showTip("请在第十二月的随访周期至少选择一个项目");
                } else if (null != vsick && null != templateModel) {
                    goToNextActivity();
                } else if (null == templateModel) {
                    showSaveDialog();
                } else if (null != templateModel) {
                    showTwoSaveDialog();
                }
                break;
            case R.id.time_tv:
                clickSetTime();
                break;
            // The title bar's right button closes the screen.
            case R.id.rightBut:
                finish();
                break;
            default:
                break;
        }

    }

    private void showTwoSaveDialog() {
        // A nonzero stdTemplId gets a three-button dialog whose first callback updates the current
        // template in place and whose second asks for a name for an additional template. With
        // stdTemplId 0 only adding is offered, and the first callback there does nothing.
        if (templateModel.templ.stdTemplId != 0) {
            //三个选项
            new MessageDialog(context, new MessageDialog.MyDialogListener() {
                @Override
                public void DialogListene_btn_1() {
                    commitData(true);

                }

                @Override
                public void DialogListene_btn_2(String content) {
                    showSaveDialog();
                }
            }).getThreeBtnDialog(context, "请选择操作类型", "修改当前模板", "增加一个模板", "取消").show();
        } else {
            new MessageDialog(context, new MessageDialog.MyDialogListener() {
                @Override
                public void DialogListene_btn_1() {
                }

                @Override
                public void DialogListene_btn_2(String content) {
                    showSaveDialog();
                }
            }).getDialog("温馨提示", "请选择操作类型", "取消", "增加一个模板", false).show();
        }
    }

    private void goToNextActivity() {
        // Passes the template built by setDataInfo in the same click, not the passed-in
        // templateModel.
        PvwPlanAcitvityTemp.entry(context, vsick, template, plantTime);
    }

    private void showSaveDialog() {

        android.app.Dialog messageDialog = new MessageDialog(context, new MessageDialog.MyDialogListener() {
            @Override
            public void DialogListene_btn_1() {

            }

            @Override
            public void DialogListene_btn_2(String content) {
                // An empty name shows a tip and nothing is saved; otherwise the name is kept in
                // templName for commitData.
                if (StringUtil.isNull(content)) {
                    showTip("模板名称不能为空");
                } else {
                    templName = content;
                    commitData(false);
                }
            }
        }).initInputDialog(R.string.set_template_tips, R.string.set_template_name, false);
        messageDialog.show();
    }

    /**
     * 提交数据
     */
    private void commitData(boolean isUpdate) {
        showDialog("提交中..");
        RequestParams requestParams = new RequestParams();
        // A new template sends the name from the dialog and templId "0"; an update resends the
        // existing name and id. Example: updating a template whose templId is 42 sends templId
        // "42" and also stdTemplId "42".
        if (!isUpdate) {
            requestParams.addQueryStringParameter("templName", templName);
            requestParams.addQueryStringParameter("templId", "0");
        } else {
            requestParams.addQueryStringParameter("templName", templateModel.templ.templName);
            requestParams.addQueryStringParameter("templId", templateModel.templ.templId + "");
        }
        // stdTemplId and disease are sent only when a template was passed in, and stdTemplId
        // carries that template's templId.
        if (null != templateModel) {
            requestParams.addQueryStringParameter("stdTemplId", templateModel.templ.templId + "");
        }
        // content must already be set by setDataInfo, which onClick runs before any dialog opens.
        requestParams.addQueryStringParameter("content", content);
        if (null != templateModel) {
            requestParams.addQueryStringParameter("disease", templateModel.templ.diseaseId);
        }
        // The response is parsed as ResponseResult<User> and delivered to handler with
        // R.id.template_custom, which handleMessage routes to handResult.
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_TEMPLATE_CUSTOM, R.id.template_custom, handler,
                new TypeToken<ResponseResult<User>>() {
                }.getType(), "");
        httpPostUtils.httpRequestPost();
    }

    private void setDataInfo() {
        // A fresh TemplateModel is built on each click, so selections from an earlier click do not
        // carry over.
        template = new TemplateModel();
        template.bodySigns = getBodySigns();
        template.dailynote = getDailynote();
        template.visitPoints = getVisitPoints();
        if (null != templateModel) {
            // Only the identity block of the passed-in template is reused; its body signs, notes
            // and visit points are replaced by the current ones.
            template.templ = this.templateModel.templ;
        }
        // Serializing through TemplContext keeps templ out of the JSON, so content holds only body
        // signs, daily notes and visit points.
        TemplContext templContext = new TemplContext();
        templContext.bodySigns = template.bodySigns;
        templContext.dailynote = template.dailynote;
        templContext.visitPoints = template.visitPoints;
        Gson gson = new Gson();
        content = gson.toJson(templContext);
    }

    private TemplateModel.Dailynote getDailynote() {
        TemplateModel.Dailynote dailynote = new TemplateModel.Dailynote();
        dailynote.noteIds = new ArrayList<>();
        // Stored as dash-separated ids; for example "3-7" gives noteIds [3, 7]. An empty value
        // gives an empty list.
        String dailynoteItems = appDataSP.getStrValue("dailynote_items", "");
        if (!StringUtil.isNull(dailynoteItems)) {
            List<String> strList = Arrays.asList(dailynoteItems.split("-"));
            for (String noteStr : strList) {
                dailynote.noteIds.add(Integer.parseInt(noteStr));
            }
        }
        dailynote.otherNote = appDataSP.getStrValue("dailynote_items_other", "");
        return dailynote;
    }

    private List<TemplateModel.BodySigns> getBodySigns() {
        List<TemplateModel.BodySigns> bodySigns = new ArrayList<>();
        // -1 means no frequency was chosen, and then the item is omitted.
        int freqBlood = appDataSP.getIntValue("blood_pressure_pre", -1);
        if (freqBlood != -1) {
            // One blood-pressure frequency yields two entries, 1101 and 1102, with the same freq.
            // Example: freq 2 and no heart-rate value give [{1101, 2}, {1102, 2}].
            TemplateModel.BodySigns bodySignHigh = new TemplateModel.BodySigns();
            bodySignHigh.itemId = 1101;
            bodySignHigh.freq = freqBlood;
            TemplateModel.BodySigns bodySignLow = new TemplateModel.BodySigns();
            bodySignLow.itemId = 1102;
            bodySignLow.freq = freqBlood;
            bodySigns.add(bodySignHigh);
            bodySigns.add(bodySignLow);
        }

        int freqRate = appDataSP.getIntValue("heartrate_pressure_pre", -1);
        if (freqRate != -1) {
            TemplateModel.BodySigns bodySign = new TemplateModel.BodySigns();
            bodySign.itemId = 1103;
            bodySign.freq = freqRate;
            bodySigns.add(bodySign);
        }

        return bodySigns;
    }

    private TemplateModel.VisitPoints getVisitPoints() {
        // The flags are reset first so that a point unchecked since the last click is reported
        // again.
        isOneCheckOk = false;
        isTwoCheckOk = false;
        isThreeCheckOk = false;
        TemplateModel.VisitPoints visitPoints = new TemplateModel.VisitPoints();
        visitPoints.cycleUnit = AppConstants.TIME_UNIT_MOUNTH;
        List<TemplateModel.Phasess> phasess = new ArrayList<>();
        // Each shown point becomes one phase with timePoint 6, 12 or 24, the same values initData
        // reads back, and ids are collected from the exam list first, then the check list.
        // Example: with only exam item 2001 checked at the first point, this gives {timePoint 6,
        // itemIds [2001]} and isOneCheckOk true.
        if (oneShow) {
            List<Integer> itemIds = new ArrayList<>();
            TemplateModel.Phasess phases = new TemplateModel.Phasess();
            phases.timePoint = 6;

            for (MultiCheckItem multiCheckItem : examList) {  //检验类数据
                if (multiCheckItem.isOneCheck()) {
                    isOneCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            for (MultiCheckItem multiCheckItem : checkList) {   //检查类数据
                if (multiCheckItem.isOneCheck()) {
                    isOneCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            // With nothing checked, itemIds keeps its default value but the phase is still added;
            // onClick rejects that case through the matching flag.
            if (StringUtil.isListNoNull(itemIds)) {
                phases.itemIds = itemIds;
            }
            phasess.add(phases);
        }
        if (twoShow) {
            List<Integer> itemIds = new ArrayList<>();
            TemplateModel.Phasess phases = new TemplateModel.Phasess();
            phases.timePoint = 12;

            for (MultiCheckItem multiCheckItem : examList) {
                if (multiCheckItem.isTwoCheck()) {
                    isTwoCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            for (MultiCheckItem multiCheckItem : checkList) {
                if (multiCheckItem.isTwoCheck()) {
                    isTwoCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            if (StringUtil.isListNoNull(itemIds)) {
                phases.itemIds = itemIds;
            }
            phasess.add(phases);
        }

        if (threeShow) {
            List<Integer> itemIds = new ArrayList<>();
            TemplateModel.Phasess phases = new TemplateModel.Phasess();
            phases.timePoint = 24;

            for (MultiCheckItem multiCheckItem : examList) {
                if (multiCheckItem.isThreeCheck()) {
                    isThreeCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            for (MultiCheckItem multiCheckItem : checkList) {
                if (multiCheckItem.isThreeCheck()) {
                    isThreeCheckOk = true;
                    itemIds.add(Integer.parseInt(multiCheckItem.getId()));
                }
            }
            if (StringUtil.isListNoNull(itemIds)) {
                phases.itemIds = itemIds;
            }
            phasess.add(phases);
        }
        visitPoints.phases = phasess;
        return visitPoints;
    }

    //随访时间
    private void clickSetTime() {
        // The chooser allows dates from 365 days ago up to today and opens on the date currently
        // shown.
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.add(Calendar.DAY_OF_MONTH, -365);
        DateChooserWidget chooser = new DateChooserWidget(this, time_tv, "设置日期", time_tv.getText().toString(), startTime, endTime);
        chooser.setOnDateSetFinishListener(new DateChooserWidget.OnDateSetFinishListener() {
            @Override
            public void onDateSetFinish(String date) {
                time_tv.setText(date);
            }
        });
        chooser.show();
    }

    /**
     * Shape of the content JSON: the three sections of a template without its templ identity.
     */
    private class TemplContext extends BaseModel {
        public List<TemplateModel.BodySigns> bodySigns;
        public TemplateModel.Dailynote dailynote;
        public TemplateModel.VisitPoints visitPoints;
    }
}
