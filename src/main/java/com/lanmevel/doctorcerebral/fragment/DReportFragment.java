/*
 * Shows a patient's report as four tabbed pages in a ViewPager, kept in step with a row of radio
 * buttons. onCreateView finds the views and fetches data by applyId. On success, handleMessage
 * builds the pages from the reply and the passed timeline. The page listener and the radio
 * listener each move the other control, so a swipe and a tap land on the same page. A failed fetch
 * offers a retry that calls pushDate again.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.RadioSelectAdapter;
import com.lanmevel.doctorcerebral.adapter.TabBarFragmentAdapter;
import com.lanmevel.doctorcerebral.model.Bodysign;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.VExedaily;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class DReportFragment extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private View rootView;

    
    
    TimeLine timeLine;
    VExedaily vExedaily;
    
    LoadView loadView;
    

    private DependenceFragment dependenceFragment;
    private BodySignFragment bodySignFragment;
    private SymptomFragment symptomFragment;
    private ExamineFragment examineFragment;



    private android.support.v4.view.ViewPager joke_view_pager;

    /**
     * Page order matches the order of radioIds, so one index names both a page and its radio
     * button.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private android.widget.RadioGroup fm_switch_rg;

    // 标签radiobutton的id或索引 ，因为按钮是按照顺序依次摆放的，所以也可以标识某个按钮视图
    private int[] radioIds = new int[] { R.id.fm_left_rb, R.id.fm_midd_rb, R.id.fm_zz_rb, R.id.fm_right_rb};

    private RadioSelectAdapter radioSelectAdapter;

    /**
     * Position of the last selected page, written by PageChangeListener.
     */
    int index = 0;
    
    private int applyId;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_main, container,
                false);
        // Arguments must hold applyId and timeLine; the timeline goes only to the dependence page.
        applyId=getArguments().getInt("applyId");
        timeLine = (TimeLine) getArguments().getSerializable("timeLine");
        findById(rootView);
        pushDate();
        return rootView;
	}

	/**
	 * Shows the spinner and sends a GET; the reply, parsed from its "results" field as
	 * ResponseResult<VExedaily>, returns to handleMessage as visit_exelist.
	 */
	private void pushDate() {

	    
	    loadView.showLoad();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("applyId", applyId+"");
		
		// The month span is always the literal 12, so every request asks for the same range.
		requestParams.addQueryStringParameter("month", "12");
		
		Type type = new TypeToken<ResponseResult<VExedaily>>() {
		}.getType();
		httpPostUtils = new HttpNewUtils(context,requestParams, UrlPath.HTTP_SIC_VISIT_EXELIST_V102, R.id.visit_exelist, handler, type,"results");
		httpPostUtils.httpRequestGet();
	}

	@Override
	public boolean handleMessage(Message msg) {
		
        int what = msg.what;

        switch (what) {
            case R.id.visit_exelist:
            	ResponseResult<VExedaily> responseResult = (ResponseResult<VExedaily>) msg.obj;
                // Pages are built only when the result passes handleResult and the fragment is
                // still attached.
                if (handleResult(responseResult) && getActivity() != null) {
                    vExedaily = responseResult.getData();
                    initData(vExedaily);
                    loadView.dismiss();
                }else{
                    // A failure offers the retry button, whose listener setListener sets.
                    setListener();
                    loadView.showReLoad(responseResult == null ? null : responseResult.getErrMsg());
                }
                break;
        }
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void findById(View view) {
		joke_view_pager = (ViewPager) view.findViewById(R.id.joke_view_pager);

        fm_switch_rg = (RadioGroup) view.findViewById(R.id.fm_switch_rg);

        loadView=(LoadView)view.findViewById(R.id.loadView);
        
	}

	private void setListener() {
        fm_switch_rg.setOnCheckedChangeListener(this);
        loadView.setRequestLister(new LoadView.RequestLister() {
			
			@Override
			public void reLoad() {
				pushDate();
			}
		});
	}

	/**
	 * Builds the four pages and attaches the pager adapter; a repeated success rebuilds all of
	 * them.
	 */
	private void initData(VExedaily vExedaily) {
		
		ArrayList<Bodysign> bodysigns=new ArrayList<Bodysign>();
		// Null body signs become an empty list, so the body-sign and symptom pages always get a list.
		if(vExedaily.bodysigns!=null){
			bodysigns.addAll(vExedaily.bodysigns);
		}
		
		
		dependenceFragment = DependenceFragment.newInstance(applyId, timeLine);
		bodySignFragment=BodySignFragment.newInstance(bodysigns);
		// The body-sign and symptom pages receive the same list instance.
		symptomFragment=SymptomFragment.newInstance(bodysigns);
		
		examineFragment = ExamineFragment.newInstance(applyId);
        
        // The list is cleared first so that a reload does not append a second set of pages.
        fragments.clear();
        fragments.add(dependenceFragment);
        fragments.add(bodySignFragment);
		fragments.add(symptomFragment);
        fragments.add(examineFragment);

        joke_view_pager.setAdapter(new TabBarFragmentAdapter(getChildFragmentManager(), joke_view_pager, fragments));
        joke_view_pager.setOnPageChangeListener(new PageChangeListener());
        // The radio listener is attached here, after the adapter exists, so early tab taps do not
        // reach an empty pager.
        setListener();
	}

	@Override
	public void onClick(View v) {

	}



    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        if (radioGroup.getId() == fm_switch_rg.getId()) {
            // Arrays.binarySearch maps the checked id to its page only while radioIds is in
            // ascending order; an id not found gives a negative result.
            int position = Arrays.binarySearch(radioIds, checkedId);
            joke_view_pager.setCurrentItem(position);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            index = position;
            // Checking the matching radio button fires onCheckedChanged, which asks the pager for
            // the page it already shows.
            fm_switch_rg.check(radioIds[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
