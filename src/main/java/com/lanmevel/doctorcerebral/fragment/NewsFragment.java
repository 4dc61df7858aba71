/*
 * Shows news categories as a tab strip above a pager whose pages are per-category news lists. On
 * view creation it sets up the strip and pager, then getDataList fills the tabs from categories
 * cached in the local database and requests the category list over HTTP. handleMessage passes the
 * response on to handNewTitlesResult, which replaces the cache, increases the stored news_ver
 * counter and rebuilds the pager. titleList is shared by the fragment and its pager adapter, so
 * each change to it is followed by a new adapter and a rebind of the strip.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.model.NewsCategory;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.tabpage.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

	PagerSlidingTabStrip pageTab;
	ViewPager viewPager;
	private View rootView;
	NewsCategoryPagerAdapter newsCategoryPagerAdapter;
	/**
	 * Each NewsCategoryPagerAdapter holds this same list object, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<NewsCategory.NewsTitle> titleList = new ArrayList<NewsCategory.NewsTitle>();
	DBHelperUtils dbHelperUtils;
	LoadingLayout loadingLayout;
	private int tabPosition = 0;

	public static NewsFragment newInstance() {
		NewsFragment newFragment = new NewsFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater
				.inflate(R.layout.fragment_news, container, false);
		dbHelperUtils = DBHelperUtils.getInstance(context);
		// Order matters: initView finds the views that initData configures, and getDataList needs
		// the adapter and strip that initData sets up.
		initView();
		initData();
		getDataList();
		return rootView;
	}

	private void initView() {
		pageTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadLayout);
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataList();
			}
		});
	}

	private void initData() {
		pageTab.setShouldExpand(false);
		pageTab.setShowDivider(false);
		pageTab.setTabPaddingLeftRight(21);
		pageTab.setDividerColor(0x1A000000);
		pageTab.setIndicatorColorResource(R.color.bottom_color);
		pageTab.setScrollOffset(300);
		pageTab.setTabBackground(0);
		newsCategoryPagerAdapter = new NewsCategoryPagerAdapter(
				getChildFragmentManager(), titleList);
		viewPager.setAdapter(newsCategoryPagerAdapter);
		pageTab.setViewPager(viewPager);
		// While titleList is empty, as on first creation, the loop inside does nothing.
		changeTabTextColor(0);
		pageTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabPosition = position;
				changeTabTextColor(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void getDataList() {
		// The dialog stays up until handNewTitlesResult dismisses it, which it does for every
		// response, null included.
		showDialog("");
		// Cached categories are shown at once, so tabs appear before the network answers; an empty
		// cache leaves titleList empty.
		List<NewsCategory.NewsTitle> cacheList =dbHelperUtils.getAll(NewsCategory.NewsTitle.class);
		titleList.clear();
		if (StringUtil.isListNoNull(cacheList)) {
			titleList.addAll(cacheList);
			// A new adapter is built instead of notifying the old one, so the pager rebuilds its
			// pages from the refilled list.
			newsCategoryPagerAdapter = new NewsCategoryPagerAdapter(getChildFragmentManager(), titleList);
			viewPager.setAdapter(newsCategoryPagerAdapter);
			pageTab.setViewPager(viewPager);
			changeTabTextColor(0);
		}
		RequestParams requestParams = new RequestParams();
		// ver counts the successful category responses so far and is sent as text: the first
		// request sends 0, a success stores 1, and the next request sends 1.
		requestParams.addQueryStringParameter("ver", appDataSP.getIntValue("news_ver",0)+"");
		requestParams.addQueryStringParameter("cid", "3");
		// The reply is parsed as ResponseResult<NewsCategory> and posted to handler with what =
		// R.id.news_cols, which handleMessage sends to handNewTitlesResult.
		httpPostUtils = new HttpNewUtils(context, requestParams,
				UrlPath.HTTP_NEWS_COLS, R.id.news_cols, handler,
				new TypeToken<ResponseResult<NewsCategory>>() {
				}.getType(), "newsCols");
		httpPostUtils.httpRequestGet();
	}


	/**
	 * Highlights the tab at position with white text, the rounded background and 15 px side
	 * padding; the others get gray text, no background and 10 px padding. It walks
	 * titleList.size() children of the tab container, and every caller runs it after
	 * pageTab.setViewPager so tabs and titles line up by index.
	 */
	private void changeTabTextColor(int position) {
		for (int i = 0; i < titleList.size(); i++) {
			View v = pageTab.tabsContainer.getChildAt(i);
			if (v instanceof TextView && i == position) {
				TextView tab = (TextView) v;
				tab.setTextSize(16);
				tab.setPadding(15, 0, 15, 0);
				tab.setTextColor(getResources().getColor(R.color.white));
				tab.setBackgroundResource(R.drawable.select_round);
			} else {
				TextView tab = (TextView) v;
				tab.setTextSize(16);
				tab.setPadding(10, 0, 10, 0);
				tab.setTextColor(getResources().getColor(R.color.text_gray));
				tab.setBackgroundResource(0);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.news_cols:
				handNewTitlesResult(msg);
				break;
			default:
				break;
		}
		return false;
	}

	private void handNewTitlesResult(Message msg) {
		ResponseResult result = (ResponseResult) msg.obj;
		dismissDialog();
		if (result==null){
			loadingLayout.setLoadStop(false, null, R.string.not_datas);
		}else {
			if (result.getErrCode() != 0) {
				loadingLayout.setLoadStop(false, null, R.string.not_datas);
				showTip(result.getErrMsg());
			} else {
				NewsCategory newsCategory = (NewsCategory) result.getData();
				List<NewsCategory.NewsTitle> newsCategoryList =newsCategory.list;
				// The cache is replaced only by a non-empty list, so an empty answer keeps the
				// earlier categories in the database.
				if (StringUtil.isListNoNull(newsCategoryList)){
					dbHelperUtils.deleteAll(NewsCategory.NewsTitle.class);
					dbHelperUtils.saveAll(newsCategoryList);
				}
				// The counter rises on every successful response, even one whose list is empty or
				// null.
				int ver=appDataSP.getIntValue("news_ver", 0);
				appDataSP.putIntValue("news_ver", ver + 1);
				// The tabs follow the response even when the cache is kept: a null or empty list
				// leaves no tabs.
				titleList.clear();
				if (newsCategoryList != null) {
					titleList.addAll(newsCategoryList);
				}
				newsCategoryPagerAdapter = new NewsCategoryPagerAdapter(
						getChildFragmentManager(), titleList);
				viewPager.setAdapter(newsCategoryPagerAdapter);
				pageTab.setViewPager(viewPager);
				changeTabTextColor(0);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * getItem builds a NewsListFragment for the colId at an index, and getPageTitle gives the tab
	 * text from the same index.
	 */
	private class NewsCategoryPagerAdapter extends FragmentStatePagerAdapter {

		private List<NewsCategory.NewsTitle> mTitle;

		public NewsCategoryPagerAdapter(FragmentManager fm,
										List<NewsCategory.NewsTitle> titles) {
			super(fm);
			mTitle = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle.get(position).getColName();

		}

		@Override
		public int getCount() {
			return mTitle.size();
		}

		/**
		 * FragmentStatePagerAdapter removes the page from the child FragmentManager and saves its
		 * state, so pages of a replaced adapter do not pile up there.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			int colId = mTitle.get(position).getColId();
			return NewsListFragment.newInstance(colId);
		}
	}
}
