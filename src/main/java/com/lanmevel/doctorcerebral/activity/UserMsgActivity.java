/*
 * Shows two message lists as swipeable tabs, with a radio group kept in step with a view pager.
 * The pager holds two MsgFragment instances built with 1 and 2. Checking a radio button moves the
 * pager, and selecting a page checks the matching button. Each side checks the current state
 * first, so the two listeners do not keep re-triggering each other.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.TabBarFragmentAdapter;
import com.lanmevel.doctorcerebral.fragment.MsgFragment;
import com.lanmevel.doctorcerebral.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMsgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_user_msg);
		radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
		RadioButton firstRadioBut = (RadioButton) findViewById(R.id.radioBut1);
		// The first button is checked before the listener is attached and before viewPager is
		// assigned. This initial check therefore does not call onCheckedChanged, which would
		// otherwise read viewPager while it is still null.
		firstRadioBut.setChecked(true);
		radioGroup.setOnCheckedChangeListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(MsgFragment.getInstance(1));
		fragmentList.add(MsgFragment.getInstance(2));
		viewPager.setAdapter(new TabBarFragmentAdapter(
				getSupportFragmentManager(), viewPager, fragmentList));
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// radioBut1 is the same view as firstRadioBut. These fields are what onPageSelected uses.
		radioBut1 = (RadioButton) findViewById(R.id.radioBut1);
		radioBut2 = (RadioButton) findViewById(R.id.radioBut2);
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The current-item checks stop a redundant page change when the check itself came from
		// onPageSelected.
		if(checkedId== R.id.radioBut1){
			if(viewPager.getCurrentItem()!=0){
				viewPager.setCurrentItem(0);
			}
		}else if(checkedId== R.id.radioBut2){
			if(viewPager.getCurrentItem()!=1){
				viewPager.setCurrentItem(1);
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.d(this, "119 position=" + position);
			index = position;
			// Any page other than 0 checks the second button.
			if (position == 0) {
				radioBut1.setChecked(true);
			} else {
				radioBut2.setChecked(true);
			}
		}

	}

	int index = 0;
	ViewPager viewPager;
	RadioButton radioBut1,radioBut2;
	RadioGroup radioGroup;
}
