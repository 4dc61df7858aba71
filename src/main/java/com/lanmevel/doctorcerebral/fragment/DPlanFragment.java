/*
 * Lists a patient's follow-up plan. The list has a header row for daily notes, and a footer when
 * the follow-up was exited or declined. The timeline comes from the arguments or, if absent, from
 * a GET handled in handleMessage, and setView builds the list from it. Item clicks start the
 * daily-note screen or a phase detail screen. Both screens get the patient and either the notes or
 * the full timeline with a position.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.DailyManageAcitivity;
import com.lanmevel.doctorcerebral.activity.SubVisitActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.adapter.PlanAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadView;

import java.lang.reflect.Type;

/**
 * 医生随访计划
 */
public class DPlanFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	public static final String DATA_APPLY_ID = "applyId";

	public static final String EXT_POSITION = "position";

	public static final String EXT_TIME_LINE = "timeLine";

	public static final String EXT_VSICK = "vsick";

	ListView listView;

	/**
	 * Timeline behind the adapter, the footer and the intents; it is null until the arguments or a
	 * fetch supply it.
	 */
	TimeLine data;

	View mainView;

	Vsick vsick;

	int applyId;

	PlanAdapter adapter;
	
	LoadView loadView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle mBundle = getArguments();

		applyId = getArguments().getInt(DATA_APPLY_ID);

		mainView = inflater.inflate(R.layout.fragment_d_plan, container, false);
		loadView=(LoadView)mainView.findViewById(R.id.loadView);
		vsick = (Vsick) mBundle.getSerializable(EXT_VSICK);
		// Without a passed timeline the fragment fetches one. With one, it builds the list at once
		// and never shows the load view.
		if (!mBundle.containsKey(EXT_TIME_LINE)) {
			pushDate();
		} else {
			data = (TimeLine) mBundle.getSerializable(EXT_TIME_LINE);
			setView();
		}
		return mainView;
	}

	/**
	 * Fetches the timeline by applyId from the reply's "timeLine" field; the result arrives in
	 * handleMessage as visit_exelist. The retry button calls this same method again.
	 */
	private void pushDate() {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("applyId", "" + applyId);
		Type type = new TypeToken<ResponseResult<TimeLine>>() {
		}.getType();
		httpPostUtils = new HttpNewUtils(context,requestParams, UrlPath.HTTP_SIC_VISIT_EXELIST, R.id.visit_exelist, handler, type,"timeLine");
		httpPostUtils.httpRequestGet();
		loadView.setRequestLister(new LoadView.RequestLister() {
			
			@Override
			public void reLoad() {
				pushDate();
			}
		});
		loadView.showLoad();
	}

	/**
	 * The header is added before setAdapter, so it sits at list position 0, which onItemClick
	 * treats as the daily-notes row.
	 */
	private void setView() {
		listView = (ListView) mainView.findViewById(R.id.listView);
		View headView = LayoutInflater.from(context).inflate(
				R.layout.adapter_plan_group, null);
		headView.findViewById(R.id.nullView).setVisibility(View.GONE);
		listView.addHeaderView(headView);
		// A footer is added only for exited or declined follow-ups, and haveFootView records it so
		// that clicks on the footer are ignored.
		if (data.apply.visitStatus == AppConstants.VISI_STATUS_EXITED || data.apply.visitStatus == AppConstants.VISI_STATUS_REJECT) {
			listView.addFooterView(getFootView());
			haveFootView = true;
		}
		listView.setAdapter(adapter = new PlanAdapter(data, context));
		listView.setOnItemClickListener(this);
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the status footer with the finish time, a label, and a reason row for exited or
	 * declined statuses; an empty reason is shown as "无".
	 */
	private View getFootView() {
		TimeLine.Apply apply = data.apply;
		LinearLayout linearLayout = new LinearLayout(getActivity());
		// The footer wrapper adds 10 dp of top padding.
		linearLayout.setPadding(0, dp2px(10), 0, 0);
		linearLayout.setBackgroundResource(R.color.transparent);

		View exitView = LayoutInflater.from(context).inflate(
				R.layout.adapter_plan_exit, null);
		TextView timeTx = (TextView) exitView.findViewById(R.id.timeTx);
		timeTx.setText(apply.finishTime);
		LinearLayout reasonLayout = (LinearLayout) exitView
				.findViewById(R.id.reasonLayout);
		TextView blueTx = (TextView) exitView.findViewById(R.id.buleTx);
		TextView labelTx = (TextView) exitView.findViewById(R.id.labelTx);

		if(apply.visitStatus==AppConstants.VISI_STATUS_FINISH_){
			labelTx.setText("   已完成");
			reasonLayout.setVisibility(View.GONE);
			blueTx.setText("已完成");
		}else if (apply.visitStatus == AppConstants.VISI_STATUS_EXITED) {
			labelTx.setText("   已退出");
			reasonLayout.setVisibility(View.VISIBLE);
			blueTx.setText("已退出");
			TextView reasonTx = (TextView) exitView.findViewById(R.id.reasonTx);
			if (StringUtil.isNull(apply.reasonDesc)) {
				reasonTx.setText("无");
			} else {
				reasonTx.setText(apply.reasonDesc);
			}
		} else if (apply.visitStatus == AppConstants.VISI_STATUS_REJECT) {
			labelTx.setText("   已婉拒");
			reasonLayout.setVisibility(View.VISIBLE);
			blueTx.setText("已婉拒");
			TextView reasonTx = (TextView) exitView.findViewById(R.id.reasonTx);
			if (StringUtil.isNull(apply.reasonDesc)) {
				reasonTx.setText("无");
			} else {
				reasonTx.setText(apply.reasonDesc);
			}
		} else {
			labelTx.setText("   ");
		}
		linearLayout.addView(exitView);
		return linearLayout;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;

		switch (what) {
		case R.id.visit_exelist:
			ResponseResult<TimeLine> responseResult = (ResponseResult<TimeLine>) msg.obj;
			// The list is built only when the result passes handleResult and the fragment is still
			// attached; otherwise the load view offers a retry with the error message.
			if (handleResult(responseResult) && getActivity() != null) {
				data = responseResult.getData();
				VsickDetailActivity activity=(VsickDetailActivity)getActivity();
				loadView.dismiss();
				setView();
				
			}else{
				loadView.showReLoad(responseResult.getErrMsg());
			}
			break;
		}
		return false;
	}

	/**
	 * True once setView has added the status footer, which then takes the last list position.
	 */
	boolean haveFootView = false;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, which opens the daily notes with the timeline's dailynotes
		// list.
		if (position == 0) {
			Intent intent = new Intent(getActivity(),
					DailyManageAcitivity.class);
			intent.putExtra(EXT_VSICK, vsick);
			intent.putExtra("dailynote_list", data.dailynotes);
			startActivity(intent);
		}else if(parent.getAdapter().getCount() - 1 == position && haveFootView){
			return ;
		} else {
			// Phase positions are shifted by two, so position 3 passes index 1 to SubVisitActivity
			// along with the whole timeline.
			int index = position - 2;
			Intent intent = new Intent(getActivity(), SubVisitActivity.class);
			intent.putExtra(EXT_VSICK, vsick);
			intent.putExtra(EXT_TIME_LINE, data);
			intent.putExtra(EXT_POSITION, index);
			startActivity(intent);
		}
	}

}
