/*
 * Builds one page view per guide picture up front and hands them to a ViewPager whose adapter
 * attaches and detaches those same views rather than making new ones. A page change checks the dot
 * at the same index, so DOTS and GUIDE_PICS must line up entry for entry. Only the last page shows
 * the entry button, and its click stores the guide flag as false, opens the home screen and closes
 * this one.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: four pictures to swipe through, with a dot per page. The button on the last
 * page clears the guide flag, so the splash goes straight home from now on, and opens the home
 * screen.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Array order is page order; DOTS needs an id at each index used here, or onPageSelected would
	 * index past its end.
	 */
	private static final int[] GUIDE_PICS = {R.drawable.guide_01, R.drawable.guide_02,
			R.drawable.guide_03, R.drawable.guide_04};
	private static final int[] DOTS = {R.id.radioBut1, R.id.radioBut2, R.id.radioBut3, R.id.radioBut4};

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void initData() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		for (int i = 0; i < GUIDE_PICS.length; i++) {
			// The pager is passed only for layout params; the page is not attached until
			// instantiateItem adds it.
			View page = inflater.inflate(R.layout.view_guide, viewPager, false);
			((ImageView) page.findViewById(R.id.imageView)).setImageResource(GUIDE_PICS[i]);
			View entryBtn = page.findViewById(R.id.entry_btn);
			// Every page gets the button and the listener, but only index 3 of the 4 pages shows
			// it.
			entryBtn.setVisibility(i == GUIDE_PICS.length - 1 ? View.VISIBLE : View.GONE);
			entryBtn.setOnClickListener(this);
			pages.add(page);
		}
	}

	@Override
	protected void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position runs 0 to 3 and picks the dot at the same index.
				radioGroup.check(DOTS[position]);
			}
		});
	}

	@Override
	protected void processLogic() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the view itself, so a view matches only the object
				// instantiateItem returned for it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the prebuilt view, which works only because destroyItem has taken it out of
				// the container before it comes back.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Setting the adapter does not report the first page to the listener, so the first dot is
		// checked here.
		radioGroup.check(DOTS[0]);
	}

	/**
	 * Back leaves the app from here, as on the splash screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.entry_btn) {
			// Cleared before leaving, so the guide flag reads false from here on.
			appDataSP.setUserGuide(false);
			ActivityManager.getManager().goTo(this, HomeActivity.class);
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
