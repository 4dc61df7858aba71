/*
 * Previews a follow-up plan built from a template for one patient, submits it to the server, and
 * can then save the same template content under a new name. initData reads the Vsick,
 * TemplateModel and PlantTime extras that entry puts in the intent, then fills the header, the
 * plan list and a collapsible summary panel built by setMgrLayout. The commit button posts the
 * plan, and the reply comes back through handleMessage under R.id.plansave. On success a dialog
 * offers to save a template, leading through showSaveDialog to commitData and a second reply under
 * R.id.template_custom. The three extras are read once in initData and shared by every later
 * method.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.PvwAdapterTemp;
import com.lanmevel.doctorcerebral.application.MainApplication;
import com.lanmevel.doctorcerebral.model.PlantTime;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.MessageDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 我的模板
 */
public class PvwPlanAcitvityTemp extends BaseActivity {
	
	/**
	 * Intent extra keys; entry writes them and initData reads them back, so both must use the same
	 * constants.
	 */
	public static final String EXT_VSICK = "vsick";
	public static final String EXT_TEMPLATEMODEL = "TemplateModel";
	public static final String EXT_PLANTTIME = "Planttime";
	
	/**
	 * Filled from the intent extras in initData and read by the header, the summary panel and both
	 * POST requests.
	 */
	Vsick vsick;
	TemplateModel templateModel;
	PlantTime plantTime;
	
	/**
	 * Holds the name typed in the save dialog; commitData sends it only when isUpdate is false.
	 */
	String templName;
	
	/**
	 * Resource string arrays whose entries are split on "@"; the lookup helpers parse a numeric id
	 * from a fixed position in each split entry.
	 */
	List<String> exams,checks,notices;
	
	Button cancelBut,comitBut;
	
	@Override
	protected void loadViewLayout() {
		
	}
	
	@Override
	protected void initData() {
		context = this;
		ActivityManager.getManager().addActivity(this);
		setContentView(R.layout.activity_pvw_plan);
		
		comitBut = (Button) findViewById(R.id.comitBut);
		cancelBut = (Button) findViewById(R.id.cancelBut);
		cancelBut.setOnClickListener(this);
		comitBut.setOnClickListener(this);
		
		exams = Arrays.asList(context.getResources().getStringArray(R.array.exam_item));
		checks = Arrays.asList(context.getResources().getStringArray(R.array.check_item));
		notices = Arrays.asList(context.getResources().getStringArray(R.array.notice_item));
		
		vsick = (Vsick) getIntent().getSerializableExtra(EXT_VSICK);
		templateModel = (TemplateModel) getIntent().getSerializableExtra(EXT_TEMPLATEMODEL);
		plantTime = (PlantTime) getIntent().getSerializableExtra(EXT_PLANTTIME);
		
		initVsickView(vsick);
		ListView listView = (ListView) findViewById(R.id.listView);
		// The adapter gets the template and plan time directly, while the summary panel below is
		// built separately from the same templateModel.
		listView.setAdapter(new PvwAdapterTemp(this,templateModel,plantTime));
		LinearLayout mgrLayout = (LinearLayout) findViewById(R.id.mgrLayout);
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBok);
        // The checkbox only toggles the panel's visibility; its rows are built once by
        // setMgrLayout and are not rebuilt when it is checked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mgrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        setMgrLayout(mgrLayout);
		
		//添加此打开，退出activity的list
		ActivityManager.getManager().addAllActivity(this);
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	protected void processLogic() {
		
	}
	
	 /**
	  * Fills the three sections of the summary panel with rows from HolderText.addView: vital
	  * signs, notes and symptoms. The first two sections are hidden when they have nothing to
	  * show, while the symptom section lists every entry of R.array.symptom.
	  */
	 private void setMgrLayout(LinearLayout mgrLayout) {
	        TemplateModel data = templateModel;
	        HolderText holder = new HolderText(mgrLayout);
	        
	        //指标
	        List<TemplateModel.BodySigns> bodySignsList = data.bodySigns;
	        if(bodySignsList != null && !bodySignsList.isEmpty()){
	        	holder.layout1.setVisibility(View.VISIBLE);
	        	for(int i = 0;i < bodySignsList.size();i ++){
	        		TemplateModel.BodySigns bodySigns = bodySignsList.get(i);
	        		String[] temp = getItemNameAndSubName(bodySigns.itemId);
	        		LogUtils.d(this, "bodySigns.itemId = " + bodySigns.itemId);
		        	LogUtils.d(this, "bodySigns.itemId = " + temp[0]);
	        	}
	        	//心率和血压
	        	TemplateModel.BodySigns rate = findItemByBodySignsList(1103,bodySignsList);
	        	TemplateModel.BodySigns press = findItemByBodySignsList(1101,bodySignsList);
	        	// freq indexes this array, so freq 0 gives the per-day label, 1 per-week and 2
	        	// per-month.
	        	String[] timeUnit = {"每天","每周","每月"};
	        	if(rate != null){
	        		holder.addView(holder.layout1, "心率", null, timeUnit[rate.freq]);
	        	}
	        	if(press != null){
	        		holder.addView(holder.layout1, "血压", null, timeUnit[press.freq]);
	        	}
	        }else{
        		holder.layout1.setVisibility(View.GONE);
        	}
	        
	        holder.labelTx2.setText("注意事项");
	        List<Integer> noteList = data.dailynote.noteIds;
	        String ortherNote = data.dailynote.otherNote;
	        // The notes section shows when there is at least one note id or a non-empty free-text
	        // note; for example, an empty noteIds with otherNote set still shows one row.
	        if((noteList != null && !noteList.isEmpty()) || !StringUtil.isNull(ortherNote)){
        		holder.layout2.setVisibility(View.VISIBLE);
        		
        		LogUtils.d(this, "noteList = " + noteList);
        		if(noteList != null){
			        for(int i = 0;i < noteList.size(); i ++){
			        	// Only the name at index 0 becomes the row label; an id not found in
			        	// notices gives a null label, which addView still sets as the text.
			        	String[] temp = getNote(noteList.get(i));
			        	holder.addView(holder.layout2, temp[0], null, null);
			        }
        		}
	        	if(!StringUtil.isNull(ortherNote)){
	        		holder.addView(holder.layout2, ortherNote, null, null);
	        	}
        	}else{
        		holder.layout2.setVisibility(View.GONE);
        	}
	        
	       
	        holder.labelTx3.setText("不适症状");
	        String[] symptom = context.getResources().getStringArray(R.array.symptom);
        	holder.labelTx3.setVisibility(View.VISIBLE);
        	LogUtils.d(this, "noteList = " + noteList);
        	for(int i = 0;i < symptom.length;i ++){
        		holder.addView(holder.layout3, symptom[i], null, null);
        	}
	    }
	 	
	 	/**
	 	 * Linear scan that returns the first sign whose itemId matches, or null when none does.
	 	 */
	 	private TemplateModel.BodySigns findItemByBodySignsList(int itemId,List<TemplateModel.BodySigns> bodySignsList){
	 		for(TemplateModel.BodySigns sign : bodySignsList){
	 			if(sign.itemId == itemId) return sign;
	 		}
	 		return null;
	 	}
	    /**
	     * Fills the header with the patient icon and name from the Vsick argument, and three dates
	     * taken from the plantTime field.
	     */
	    private void initVsickView(Vsick vsick) {
	        ImageView icon = (ImageView) findViewById(R.id.icon);
	        TextView nameTx = (TextView) findViewById(R.id.nameTx);
	        TextView timeTx1 = (TextView) findViewById(R.id.timeTx1);
	        TextView timeTx2 = (TextView) findViewById(R.id.timeTx2);
	        TextView timeTx3 = (TextView) findViewById(R.id.timeTx3);

	        ImageLoaderUtil.loadVickIconImage(icon, vsick);
	        nameTx.setText(vsick.sickName);
	        
	        timeTx1.setText(plantTime.leaveHospital_time);
	        timeTx2.setText(plantTime.lastServiceTime);
	        timeTx3.setText(plantTime.startDate);
	    }

	    /**
	     * Wraps the views inside the panel passed in; the three label and layout pairs map to the
	     * signs, notes and symptoms sections.
	     */
	    class HolderText {
	        LinearLayout textMainLayout;
	        TextView labelTx1;
	        TextView labelTx2;
	        TextView labelTx3;
	        LinearLayout layout1;
	        LinearLayout layout2;
	        LinearLayout layout3;
	        public HolderText(View view) {
	            textMainLayout = (LinearLayout) view.findViewById(R.id.textMainLayout);
	            labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
	            labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
	            labelTx3 = (TextView) view.findViewById(R.id.labelTx3);
	            layout1 = (LinearLayout) view.findViewById(R.id.layout1);
	            layout2 = (LinearLayout) view.findViewById(R.id.layout2);
	            layout3 = (LinearLayout) view.findViewById(R.id.layout3);
	        }

	        /**
	         * Inflates one text row and appends it to the given layout. lable1 is always set, but
	         * lable2 and time are hidden when StringUtil.isNull reports them empty, so passing
	         * null drops that part of the row.
	         */
	        public void addView(LinearLayout layout,String lable1,String lable2,String time){
	            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_pvw_text_item,null,false);
	            TextView labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
	            TextView labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
	            TextView timeTx = (TextView) view.findViewById(R.id.timeTx);
	            ImageView view1  = (ImageView) view.findViewById(R.id.line);
	            labelTx1.setText(lable1);
	            
	            if(StringUtil.isNull(lable2)){
	            	labelTx2.setVisibility(View.GONE);
	            }else{
	            	labelTx2.setVisibility(View.VISIBLE);
	            	labelTx2.setText(lable2);
	            }
	            
	            if(StringUtil.isNull(time)){
	            	timeTx.setVisibility(View.GONE);
	            }else{
	            	timeTx.setText(time);
	            }
	            
	            layout.addView(view);
	        }
	    }
	    
	    
	@Override
	public boolean handleMessage(Message msg) {
		// msg.what carries the request id given to HttpNewUtils, which tells the plan-save reply
		// apart from the template-save reply.
		switch (msg.what) {
		case R.id.plansave:// 配置任务
			handResult(msg);
			break;
		case R.id.template_custom:// 保存模板
			handSaveResult(msg);
			break;
		}
		return false;
	}
	
	/**
	 * @Description:保存模板
	 */
	private void handSaveResult(Message msg) {
		// handleObjResult decides success; only then does the tip show and ActivityManager clear
		// the activities it tracks as new.
		ResponseResult<Object> result = (ResponseResult<Object>) msg.obj;
		if (handleObjResult(result)) {
			showTip("保存成功");
			ActivityManager.getManager().clearAllNewActivies();
		}
	}
	
	/**
	 * @Description:提交保存计划结果
	 */
	private void handResult(Message msg) {
		// On success this shows the save-as-template prompt and also sets the shared
		// MainApplication.visiResh flag.
		ResponseResult<Object> result = (ResponseResult<Object>) msg.obj;
		if (handleObjResult(result)) {
			showTip("提交成功");
			showTwoSaveDialog();
			MainApplication.visiResh = true;
		}
	}
	
	 /**
     * @Description : 显示提示是否保存弹窗
     */ 
     private void showTwoSaveDialog() {
     	// Button 1 opens the template-name dialog; button 2 leaves without saving by clearing the
     	// tracked activities.
     	new MessageDialog(context, new MessageDialog.MyDialogListener() {
 			@Override
 			public void DialogListene_btn_1() {
 				showSaveDialog();
 			}
 			@Override
 			public void DialogListene_btn_2(String content) {
 				ActivityManager.getManager().clearAllNewActivies();
 			}
 		}).getThreeBtnDialog(context, "发送成功，患者将收到您制定的随访计划.", "保存为我的模板", "不保存，直接返回", "").show();
     }
	/**
	 * @Description : 显示提示保存弹窗
	 */
	private void showSaveDialog() {
		new MessageDialog(context, new MessageDialog.MyDialogListener() {
			@Override
			public void DialogListene_btn_1() {

			}

			@Override
			public void DialogListene_btn_2(String content) {
				// An empty name shows a tip and sends nothing; a non-empty name is stored in
				// templName before commitData reads it.
				if (StringUtil.isNull(content)) {
					showTip("模板名称不能为空");
				} else {
					templName = content;
					commitData(false);
				}
			}
		}).initInputDialog(R.string.set_template_tips,
				R.string.set_template_name, false).show();
	}
	
	/**
     * @Description:提交点击确定的数据
     */
    private void commitData(boolean isUpdate) {
        // Builds the template-save request. With isUpdate false the template goes as new, with
        // templId 0 and the typed name; with true it reuses the name and id from
        // templateModel.templ. Either way the whole templateModel is serialised to JSON as
        // content, and the reply is routed back under R.id.template_custom.
        showDialog("提交中..");
        RequestParams params = new RequestParams();
        if (!isUpdate) {
            params.addQueryStringParameter("templName", templName);
            params.addQueryStringParameter("templId", "0");
        } else {
            params.addQueryStringParameter("templName", templateModel.templ.templName);
            params.addQueryStringParameter("templId", "" + templateModel.templ.templId);
        }
        params.addQueryStringParameter("stdTemplId", "" + templateModel.templ.stdTemplId);
        Gson gson = new Gson();
        String content = gson.toJson(templateModel);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("disease", templateModel.templ.diseaseId);
        httpPostUtils = new HttpNewUtils(context, params,
                UrlPath.HTTP_TEMPLATE_CUSTOM, R.id.template_custom, handler, new TypeToken<ResponseResult<User>>(){}.getType(), "");
        httpPostUtils.httpRequestPost();
    }
	 
	@Override
    public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancelBut://取消，返回上个页面
			finish();
			break;
		case R.id.comitBut://提交信息到后台
			doPostData();
			break;
		}
	}
	
	//提交数据带后台
	private void doPostData(){
		// Sends the plan for this patient: the template JSON, the start date from plantTime, the
		// Vsick's applyId, and the disease and template ids. The reply returns to handleMessage
		// under R.id.plansave.
		showDialog("提交中..");
		Gson gson = new Gson();
		String content = gson.toJson(templateModel);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("startDate", plantTime.startDate);
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("applyId", "" + vsick.applyId);
		params.addQueryStringParameter("disease", templateModel.templ.diseaseId);
		params.addQueryStringParameter("templId", "" + templateModel.templ.templId);
		
		httpPostUtils = new HttpNewUtils(context, params,
				UrlPath.HTTP_PLANSAVE, R.id.plansave, handler,
				new TypeToken<ResponseResult<Integer>>(){}.getType(), "");
		httpPostUtils.httpRequestPost();
	}
	
	/**
	 * Starts this screen carrying the three extras that initData reads back.
	 */
	public static final void entry(Context packageContext,Vsick vsick,TemplateModel templateModel,PlantTime plantTime){
    	Intent intent = new Intent(packageContext, PvwPlanAcitvityTemp.class);
    	intent.putExtra(EXT_VSICK, vsick);
    	intent.putExtra(EXT_TEMPLATEMODEL, templateModel);
    	intent.putExtra(EXT_PLANTTIME, plantTime);
    	ActivityManager.getManager().goTo(packageContext, intent);
    }
	
	/**
	 * 
	 * @describe 根据id获取名称和分组名称
	 * @param itemId
	 * @return String[]
	 */
	private String[] getItemNameAndSubName(int itemId){
		// Ids above 1400 are looked up in checks, matching on the id at index 1 and returning both
		// name and id. Ids up to 1400 use exams, matching on index 2 with an empty second slot, so
		// 1401 searches checks and 1400 searches exams. The loop does not stop at a match, so the
		// last matching entry wins, and no match leaves both slots null.
		String[] nameArr = new String[2];
		if(itemId > 1400){//指标
			for(String s : checks){
				String[] itemArr = s.split("@");
				if(Integer.parseInt(itemArr[1]) == itemId){
					nameArr[0] = itemArr[0];
					nameArr[1] = itemArr[1];
				}
			}
		}else{//检查项目
			for(String s : exams){
				String[] itemArr = s.split("@");
				if(Integer.parseInt(itemArr[2]) == itemId){
					nameArr[0] = itemArr[0];
					nameArr[1] = "";
				}
			}
		}
		return nameArr;
	}
	
	public String[] getNote(int itemId){
		// Same scan over notices, matching on the id at index 1. It returns the name and id text
		// of the last matching entry, or two nulls when the id is absent.
		String[] nameArr = new String[2];
		for(String str : notices){
			LogUtils.d(this, "str=" + str);
			String[] itemArr = str.split("@");
			if(Integer.parseInt(itemArr[1]) == itemId){
				nameArr[0] = itemArr[0];
				nameArr[1] = itemArr[1];
			}
		}
		return nameArr;
	}
}
