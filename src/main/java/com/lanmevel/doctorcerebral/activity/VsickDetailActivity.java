/*
 * Shows one patient's follow-up record as four swipeable tabs, after two separate GET requests for
 * the same apply id have both succeeded. The application details and the execution timeline each
 * come back through handleMessage under their own message ids and are stored in fields. The pager
 * and its four fragments are built only once both fields are non-null, and all four fragments
 * share one bundle of that data. A failed request shows a reload prompt, and the prompt's reLoad
 * repeats only the requests whose data is still missing. The title's right button opens
 * DailyMgrActivity, and it is visible only while the timeline reports the follow-up as in
 * progress.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.TabBarFragmentAdapter;
import com.lanmevel.doctorcerebral.fragment.DCommentFragment;
import com.lanmevel.doctorcerebral.fragment.DPlanFragment;
import com.lanmevel.doctorcerebral.fragment.DReportFragment;
import com.lanmevel.doctorcerebral.fragment.DetailsFragment;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.VAppdetails;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 患者详情
 */
@SuppressWarnings("rawtypes")
public class VsickDetailActivity extends BaseActivity{
    ViewPager viewPager;
	public static final String EXT_TIMELINE="timeLine";
	public static final String EXT_VAPPDETAILS="vAppdetails";
	public static final String EXT_VSICK="vsick";
	public static final String DATA_APPLY_ID="applyId";
	public static final String DATA_INDEX="index";
	
	int applyId;
	TimeLine timeLine;
	VAppdetails vAppdetails;
	private Vsick vsick;
	
	/**
	 * The tab bars, their labels in layoutLabelStr and the pages in fragmentList share the same
	 * positions 0 to 3.
	 */
	LinearLayout[] butLayouts = new LinearLayout[4];
	String[] layoutLabelStr = {"健康档案","随访计划","随访报告","随访评价"};
	
	ArrayList<Fragment> fragmentList;
	/**
	 * Index is 1-based, with 1 meaning the first tab; initPageView turns it into a pager position.
	 */
	int index=1;
	
	LoadView loadView;
	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void initData() {
		
		Bundle mBundle=getIntent().getExtras();
		applyId=mBundle.getInt(DATA_APPLY_ID);
		// The default stays in place when the caller gives no index.
		if(mBundle.containsKey(DATA_INDEX)){
			index=mBundle.getInt(DATA_INDEX);
		}
		
		setContentView(R.layout.activity_visit_sick_detail);
		titleView=(TitleView) findViewById(R.id.titleView);
		titleView.setTitle("患者详情");
		titleView.rightBut.setVisibility(View.GONE);
		titleView.setListener(this);
		
		loadView=(LoadView) findViewById(R.id.loadingLayout);
		initButLayout();
		// The first tab is highlighted before any data arrives, and onPageSelected updates the
		// highlight later.
		setButLayoutCheck(0);
		
		loadView.showLoad();
		loadView.setRequestLister(new LoadView.RequestLister() {
			@Override
			public void reLoad() {
				// A data field that is already set keeps its value, so a retry after one failure
				// sends only the request that failed.
				if(vAppdetails==null){
					pushDataDetail();
				}
				if(timeLine==null){
					pushDateTimeLine();
				}
			}
		});
		pushDataDetail();
		pushDateTimeLine();
	}
	
	/**
	 * The reply is posted to handler with the visit_appdetails id, and handleMessage uses that id
	 * to recognise it.
	 */
	private void pushDataDetail() {
		RequestParams requestParams=new RequestParams();
		requestParams.addQueryStringParameter(DATA_APPLY_ID, applyId+"");
		Type type=new TypeToken<ResponseResult<VAppdetails>>() {}.getType();
		httpPostUtils=new HttpNewUtils(context, requestParams, 
				UrlPath.HTTP_SIC_VISIT_APPDETAILS, R.id.visit_appdetails, handler, type,"details");
		httpPostUtils.httpRequestGet();
	}
	
	/**
	 * This also shows the loading view again, so a retry goes back to the loading state.
	 */
	private void pushDateTimeLine(){
		RequestParams requestParams=new RequestParams();
		requestParams.addQueryStringParameter(DATA_APPLY_ID, applyId+"");
		Type type=new TypeToken<ResponseResult<TimeLine>>() {}.getType();
		httpPostUtils=new HttpNewUtils(context, requestParams, 
				UrlPath.HTTP_SIC_VISIT_EXELIST, R.id.visit_exelist, handler, type,EXT_TIMELINE);
		httpPostUtils.httpRequestGet();
		loadView.showLoad();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The switch and the check for both results run while holding a lock on the class object.
		synchronized(VsickDetailActivity.class){
			switch (msg.what) {
			case R.id.visit_appdetails:
				ResponseResult<VAppdetails> result= (ResponseResult<VAppdetails>) msg.obj;
				// When handleObjResult accepts the result, the details are stored and a Vsick is
				// built from them; otherwise the reload prompt shows the server's error message.
				if(handleObjResult(result)){
					this.vAppdetails=result.getData();
					//生成vsick
					VAppdetails.Profile profile = vAppdetails.profile;
					// The Vsick combines profile fields, the apply id from the intent and the
					// application times, and keeps the full details object in appdetails.
					vsick = new Vsick();
					vsick.sickName = profile.name;
					vsick.sickId = profile.sickId;
					vsick.smallHeadshot = profile.smallHeadshot;
					vsick.applyId = applyId;
					vsick.applyTime = vAppdetails.applyTime;
					vsick.finishTime = vAppdetails.finishTime;
					vsick.appdetails = vAppdetails;
				}else{
					loadView.showReLoad(result.getErrMsg());
				}
				break;
			case R.id.visit_exelist:
				ResponseResult<TimeLine> resultTimeLine=(ResponseResult<TimeLine>) msg.obj;
				if(handleObjResult(resultTimeLine)){
					this.timeLine=resultTimeLine.getData();
					//如果是随访中就显示随访
					if(timeLine.apply.visitStatus == AppConstants.VISI_STATUS_EXECUTION){
						titleView.rightBut.setVisibility(View.VISIBLE);
					}else{
						titleView.rightBut.setVisibility(View.GONE);
					}
				}else{
					titleView.rightBut.setVisibility(View.GONE);
					loadView.showReLoad(resultTimeLine.getErrMsg());
				}
				break;
			}
			
			// This check runs after either reply, so it does not matter which request finishes
			// last.
			if(vAppdetails!=null&&timeLine!=null){
				 initPageView();
				 loadView.dismiss();
			}
			return false;
		}
	}
	
	private void initPageView(){
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		fragmentList=new ArrayList<Fragment>();
		
		Bundle bundle=new Bundle();
		// Every page receives the same bundle, which holds the apply id and the three serialized
		// objects.
		bundle.putInt("applyId", applyId);
		bundle.putSerializable(EXT_TIMELINE, timeLine);
		bundle.putSerializable(EXT_VAPPDETAILS, vAppdetails);
		bundle.putSerializable(EXT_VSICK, vsick);
		//健康档案
		DetailsFragment detailsFragment=new DetailsFragment();
		detailsFragment.setArguments(bundle);
		//随访计划
		DPlanFragment planFragment=new DPlanFragment();
		planFragment.setArguments(bundle);
		//随访报告
		DReportFragment dReportFragment=new DReportFragment();
		dReportFragment.setArguments(bundle);
		//随访评价
		DCommentFragment commentFragment=new DCommentFragment();
		commentFragment.setArguments(bundle);
		
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(detailsFragment);
		fragmentList.add(planFragment);
		fragmentList.add(dReportFragment);
		fragmentList.add(commentFragment);
		
		//初始化适配器
		viewPager.setAdapter(new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragmentList));
		//监听页面切换
		viewPager.setOnPageChangeListener(new PageChangeListener());
	
		// Example: index 3 passes the range check, the pre-decrement makes it 2, and the pager
		// opens on the follow-up report tab. The field itself is changed to 2 as well, and an
		// index outside 1 to 4 leaves the pager on page 0.
		if(index>=1&&index<=fragmentList.size()){
			viewPager.setCurrentItem(--index);
		}
	}
	
	
	
	/** 初始化按钮栏 */
	private void initButLayout() {
		ButLayoutLinstener butLayoutLinstener = new ButLayoutLinstener();
		int[] detailsButIds = new int[] { R.id.butLayout1,R.id.butLayout2,R.id.butLayout3,R.id.butLayout4 };
		for (int i = 0; i < detailsButIds.length; i++) {
			butLayouts[i] = (LinearLayout) findViewById(detailsButIds[i]);
			// Each bar layout contains its own labelTx, so the lookup is made inside that bar
			// rather than in the whole activity.
			TextView labelTx = (TextView) butLayouts[i].findViewById(R.id.labelTx);
			labelTx.setText(layoutLabelStr[i]);
			butLayouts[i].setOnClickListener(butLayoutLinstener);
		}
	}
	/** 设置按钮的选中样式 */
	private void setButLayoutCheck(int index) {
		// The chosen tab gets blue text and a visible underline, and the other tabs get grey text.
		// Their underlines are set to INVISIBLE, which keeps their space so the bar does not
		// shift.
		for(int i=0;i<butLayouts.length;i++){
			TextView labelTx=(TextView) butLayouts[i].findViewById(R.id.labelTx);
			ImageView imageView=(ImageView) butLayouts[i].findViewById(R.id.line);
			if(i==index){
				labelTx.setTextColor(Color.parseColor("#1491ED"));
				imageView.setVisibility(View.VISIBLE);
			}else{
				labelTx.setTextColor(Color.parseColor("#676767"));
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The highlight follows swipes as well as taps.
			setButLayoutCheck(position);
		}
		
	}
	
	class ButLayoutLinstener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id=v.getId();
			// The pages exist only once both responses have arrived.
			if(viewPager==null) return;
			// The clicked view's id is matched against the four bars, and the pager moves to the
			// page at the same position.
			for(int i=0;i<butLayouts.length;i++){
				if(id==butLayouts[i].getId()){
					viewPager.setCurrentItem(i);
					setButLayoutCheck(i);
				}
			}
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBut://跳转到随访中界面
			// The button can become visible before the details reply arrives, so a null vsick
			// shows a notice instead of opening the next screen.
			if(vsick == null){
				showTip("数据还没加载成功!");
			}else{
				Intent intent = new Intent(this,DailyMgrActivity.class);
				intent.putExtra("vsick", vsick);
				intent.putExtra("templId", timeLine.templ.templId);
				ActivityManager.getManager().goTo(this, intent);
			}
			break;
		}
	}
}
