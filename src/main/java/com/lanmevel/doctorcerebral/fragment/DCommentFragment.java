/*
 * Shows and collects the doctor's rating and comment for one follow-up phase of a patient's
 * timeline, along with the patient's rating of the doctor. onCreateView reads the timeline and
 * patient from the arguments and fetches the comments of the first phase through pushData.
 * handleMessage hands a successful reply to setData, which draws the phase tabs and either an
 * editable form or read-only results. A tab change sets cIndex and fetches again. onClick
 * validates the form and posts through pushCommitDate, and a successful post refetches the same
 * phase.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.Comments;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadView;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * 医生评论
 * 
 * */
public class DCommentFragment extends BaseFragment implements
		View.OnClickListener {
	public static final String DATA_APPLEY_ID = "applyId";

	int applyId;

	Vsick vsick;

	/**
	 * Data of the last successful fetch; setData reads its doctorComm and sickComm.
	 */
	Comments comment;

	TimeLine timeLine;

	LinearLayout mianView;

	RatingBar ratingBar1;

	EditText editTx;

	LoadView loadView;

	LinearLayout nullLayout;

	/**
	 * Position in timeLine.phases of the shown phase; it starts at 0 to match the first fetch. The
	 * tab listener changes it, and setData, the submit request and the refetch after a post all
	 * read it.
	 */
	int cIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle mBundle = getArguments();
		applyId = mBundle.getInt(DATA_APPLEY_ID);
		timeLine = (TimeLine) mBundle.getSerializable("timeLine");
		vsick = (Vsick) mBundle.getSerializable("vsick");
		mianView = (LinearLayout) inflater.inflate(R.layout.fragment_d_comment, container, false);
		loadView=(LoadView)mianView.findViewById(R.id.loadView);
		loadView.showLoad();
		nullLayout = (LinearLayout) mianView.findViewById(R.id.nullLayout);
		// A missing timeline or an empty phase list hides the form and shows the empty view,
		// because every later step indexes timeLine.phases.
		if(timeLine==null||timeLine.phases==null||timeLine.phases.isEmpty()){
			setNullLayout(true);
			mianView.findViewById(R.id.comitLayout).setVisibility(View.GONE);
		}
		// A fetch starts only when at least one phase exists; otherwise the spinner is hidden and
		// nothing is requested.
		if(timeLine != null && timeLine.phases != null && ! timeLine.phases.isEmpty()){
			pushData(timeLine.phases.get(0).phaseId);
		}else{
			loadView.setVisibility(View.INVISIBLE);
		}
		return mianView;
	}

	/**
	 * 设置空视图
	 * 
	 * @param isShow
	 */
	private void setNullLayout(boolean isShow) {
		LinearLayout nullLayout = (LinearLayout) mianView
				.findViewById(R.id.nullLayout);
		nullLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shared progress dialog, created lazily by pushData or by onClick, whichever runs first, and
	 * closed by handleMessage on any reply.
	 */
	Dialog loadDialog;
	
	/**
	 * Sends a GET with phaseId; HttpNewUtils passes the reply, parsed from its "comments" field as
	 * ResponseResult<Comments>, to handleMessage as visit_comment_get.
	 */
	public void pushData(long phaseId) {
		if (loadDialog == null) {
			loadDialog = new LoadDialog(getActivity());
		}
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("phaseId", "" + phaseId);

		Type type = new TypeToken<ResponseResult<Comments>>() {
		}.getType();
		
		httpPostUtils = new HttpNewUtils(context,requestParams, UrlPath.HTTP_VISIT_COMMENT, R.id.visit_comment_get, handler, type,"comments");
		
		httpPostUtils.httpRequestGet();
	}

	/**
	 * Posts the star count and comment text for the phase at cIndex; the reply arrives as
	 * visit_comment_post. This runs only after a fetch, so timeLine has phases by then.
	 */
	public void pushCommitDate(int startNum,String comment) {

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("phaseId", ""	+ timeLine.phases.get(cIndex).phaseId);

		requestParams.addQueryStringParameter("stars", "" + startNum);
		requestParams.addQueryStringParameter("comment", comment);

		Type type = new TypeToken<ResponseResult<List<Comments>>>() {
		}.getType();
	
		httpPostUtils = new HttpNewUtils(context,requestParams, UrlPath.HTTP_VISIT_COMMENT, R.id.visit_comment_post, handler, type,"");
		
		httpPostUtils.httpRequestPost();
	}

	/**
	 * Renders the fetched comments for the phase at cIndex and assumes timeLine, vsick and comment
	 * are all set.
	 */
	public void setData(Comments comment) {

		// If the fragment is detached it returns before touching any views.
		if(getActivity()==null){return ;}
		loadView.dismiss();
		View  view= mianView;
		RadioGroup cycleGroup = (RadioGroup) view.findViewById(R.id.cycleButLayout);

		RadioButton radBut1 = (RadioButton) view
				.findViewById(R.id.radioBut1);
		RadioButton radBut2 = (RadioButton) view
				.findViewById(R.id.radioBut2);
		RadioButton radBut3 = (RadioButton) view
				.findViewById(R.id.radioBut3);

		List<TimeLine.Phases> listPhases=timeLine.phases;
		TimeLine.Phases phase=listPhases.get(cIndex);
		
		// One radio button is shown per phase, for up to three phases. For example, two phases
		// show buttons 1 and 2. Any other count hides all three buttons.
		if (listPhases.size() == 1) {
			radBut1.setVisibility(View.VISIBLE);
			radBut2.setVisibility(View.GONE);
			radBut3.setVisibility(View.GONE);
		} else if (listPhases.size() == 2) {
			radBut1.setVisibility(View.VISIBLE);
			radBut2.setVisibility(View.VISIBLE);
			radBut3.setVisibility(View.GONE);
		} else if (listPhases.size() == 3) {
			radBut1.setVisibility(View.VISIBLE);
			radBut2.setVisibility(View.VISIBLE);
			radBut3.setVisibility(View.VISIBLE);
		} else {
			radBut1.setVisibility(View.GONE);
			radBut2.setVisibility(View.GONE);
			radBut3.setVisibility(View.GONE);
		}

		cycleGroup
				.setOnCheckedChangeListener(new CycleRadioCheckedChangeListener());

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.comitLayout);

		LinearLayout acceptLayout = (LinearLayout) view
				.findViewById(R.id.acceptLayout);

		TextView nameTx1 = (TextView) view.findViewById(R.id.nameTx1);

		 ratingBar1 = (RatingBar) view
				.findViewById(R.id.ratingBar1);
		 editTx = (EditText) view.findViewById(R.id.editTx);
		TextView commentTx1 = (TextView) view.findViewById(R.id.commentTx1);
		Button comitBut = (Button) view.findViewById(R.id.comitBut);
		comitBut.setOnClickListener(this);

		// An uncommentable phase shows the empty view instead of the comment widgets.
		if(phase.commentable==0){//不可评论
			nullLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			acceptLayout.setVisibility(View.GONE);
			return;
		}
		nullLayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		
		Comments.Comm doctorComm = comment.doctorComm;

		// An empty doctor comment means none has been written, so the form becomes editable with a
		// live rating bar. Otherwise the saved stars and text are shown read-only and the submit
		// button is hidden.
		if (StringUtil.isNull(doctorComm.comment)) {
			nameTx1.setText("你对随访患者" + vsick.sickName + "的评价: ");
			editTx.setVisibility(View.VISIBLE);
			ratingBar1.setIsIndicator(false);
			commentTx1.setVisibility(View.GONE);
			comitBut.setVisibility(View.VISIBLE);
		} else {
			nameTx1.setText("你对随访患者 " + vsick.sickName + " 的评价: ");
			editTx.setVisibility(View.GONE);
			ratingBar1.setIsIndicator(true);
			ratingBar1.setRating(doctorComm.stars);
			commentTx1.setVisibility(View.VISIBLE);
			commentTx1.setText(doctorComm.comment);
			comitBut.setVisibility(View.GONE);
		}

		Comments.Comm sickComm = comment.sickComm;
		// The patient's block stays hidden until the patient has written a comment.
		if (StringUtil.isNull(sickComm.comment)) {
			acceptLayout.setVisibility(View.GONE);
		} else {
			acceptLayout.setVisibility(View.VISIBLE);
			TextView textView2 = (TextView) view.findViewById(R.id.nameTx2);
			textView2.setText("收到随访患者" + vsick.sickName + "对我的评价: ");
			RatingBar ratingBar2 = (RatingBar) view
					.findViewById(R.id.ratingBar2);
			ratingBar2.setIsIndicator(true);
			ratingBar2.setRating(sickComm.stars);
			TextView commentTx2 = (TextView) view
					.findViewById(R.id.commentTx2);
			commentTx2.setText(sickComm.comment);
		}


	}

	class CycleRadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// An unmatched id leaves cIndex as it was, so the same phase is fetched again.
			switch (checkedId) {
			case R.id.radioBut1:
				cIndex = 0;
				break;
			case R.id.radioBut2:
				cIndex = 1;
				break;

			case R.id.radioBut3:
				cIndex = 2;
				break;

			}
			pushData(timeLine.phases.get(cIndex).phaseId);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// Closing the dialog before the switch means both success and failure replies remove it.
		if(loadDialog!=null&&loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		
		switch (what) {
		case R.id.visit_comment_get:
			if(loadDialog!=null&&loadDialog.isShowing()){
				loadDialog.dismiss();
			}
			ResponseResult<Comments> comments = (ResponseResult<Comments>) msg.obj;
			// On success the data is stored and drawn. On failure the load view offers a retry
			// with the server's message.
			if(comments.isScuess()){
				comment=comments.getData();
				setData(comment);
				loadView.dismiss();
			}else{
				loadView.showReLoad(comments.getErrMsg());
			}
			break;
		case R.id.visit_comment_post:
			ResponseResult<Object> responseResult = (ResponseResult<Object>) msg.obj;
			// A successful post refetches the phase, so setData redraws the new comment in
			// read-only form; a failure only shows a tip.
			if(responseResult.isScuess()){
				pushData(timeLine.phases.get(cIndex).phaseId);
				showTip("发表评论成功");
			}else{
				if(loadDialog!=null&&loadDialog.isShowing()){
					loadDialog.dismiss();
				}
				showTip("提交失败: "+responseResult.getErrMsg());
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.comitBut) {

			if (cIndex < 0) {
				showTip("请选择随访周期");
				return;
			}
			String comment = editTx.getText().toString().trim();
			if (StringUtil.isNull(comment)) {
						showTip("请填写评价");
					} else {
						// The rating is rounded to whole stars, so 2.5 becomes 3 and 0.4 becomes
						// 0, which the next check rejects.
						int startNum = Math.round(ratingBar1
								.getRating());
						if (startNum == 0) {
							showTip("请选择星级,最低为 1 星级");
						} else {
							// The dialog is reused if pushData already created it; handleMessage
							// closes it when the post reply arrives.
							if(loadDialog==null){
								loadDialog=ViewBuilder.createLoadingDialog(
									getActivity());
							}
							loadDialog.show();

							pushCommitDate(startNum,comment);
						}
					}
			
		}
	}

}
