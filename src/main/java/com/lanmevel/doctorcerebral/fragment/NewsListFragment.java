/*
 * Shows one news column as a pull-to-refresh list with a picture carousel as its header. The
 * column id comes from the fragment arguments: for -1 the list is filled only from database rows
 * of the current user and the carousel is hidden, while any other id calls doRequestData. That
 * method shows the column's cached first page, requests recommended items for the carousel and the
 * current page of news, and handleMessage routes each reply by its message id. A non-empty first
 * page from the server replaces the column's cache before the list is updated.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.WebViewActivity;
import com.lanmevel.doctorcerebral.adapter.NewListAdapter;
import com.lanmevel.doctorcerebral.dao.DBHelperUtils;
import com.lanmevel.doctorcerebral.interfaces.FragmentAbsINewPullToReView;
import com.lanmevel.doctorcerebral.model.NewsItem;
import com.lanmevel.doctorcerebral.model.NewsList;
import com.lanmevel.doctorcerebral.model.RecommendNew;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.viewflow.PicCarouselView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends FragmentAbsINewPullToReView<NewsItem> {

	private View rootView;
	/**
	 * Stays 0 when the arguments lack "colId"; -1 switches to rows filtered by the current user's
	 * id.
	 */
	private int colId;

	PicCarouselView slideShowView;
	/**
	 * This same list object is handed to the carousel in initView, refilled in place by
	 * handRecommendList, and indexed by click positions.
	 */
	List<RecommendNew> recommendNewList =new ArrayList<RecommendNew>();
	DBHelperUtils dbHelperUtils;

	private ListView listView;

	public static NewsListFragment newInstance(int colId) {
		NewsListFragment newFragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("colId", colId);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("colId")) {
			colId = bundle.getInt("colId");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		dbHelperUtils=DBHelperUtils.getInstance(context);
		rootView = inflater
				.inflate(R.layout.public_list_view, container, false);
		initView(savedInstanceState);
		return rootView;
	}

	private void initView(Bundle savedInstanceState) {
		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listView);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadLayout);
		inflater = LayoutInflater.from(getActivity());
		listView = pullToRefreshListView.getRefreshableView();
		View viewFlowChileView = inflater.inflate(R.layout.lunbo_view, null);
		slideShowView = (PicCarouselView) viewFlowChileView
				.findViewById(R.id.picCarouselView);
		slideShowView.setMyPageOnListener(new ThisPageOnListener());
		slideShowView.showCarouselView(getActivity(), context, recommendNewList);
		listView.addHeaderView(viewFlowChileView);
		loadingLayout.setVisibility(View.GONE);
		adapter = new NewListAdapter(context, getActivity());
		listView.setAdapter(adapter);
		setBaseListener();
		// Column -1 reads only rows whose userId matches the current user and sends no request
		// here; an empty result leaves the list unchanged.
		if (colId == -1) {
			slideShowView.setVisibility(View.GONE);
			List<NewsItem>list=dbHelperUtils.getAllByQuery(Selector.from(NewsItem.class).where("userId", "=", PrefrencesDataUtil.getUser(getActivity()).userId));
			if(StringUtil.isListNoNull(list)){
				listViewNotifyDataSetChanged(list);
			}
		} else {
			doRequestData();
		}

	}

	private void getDataFromLocal() {
		// Cached news for a column is stored with userId -1, which keeps it apart from the
		// per-user rows read for column -1.
		List<NewsItem>list=dbHelperUtils.getAllByQuery(Selector.from(NewsItem.class).where("colId", "=", colId+"").and("userId", "==", -1));
	if (StringUtil.isListNoNull(list)){
		listViewNotifyDataSetChanged(list);
	}
	}

	@Override
	public void requestData() {

	}

	@Override
	public void doRequestData() {
		super.doRequestData();
		// Only the first page shows cached rows before the network answers.
		if(page==1){
			getDataFromLocal();
		}
			// Recommended items are not requested for column -1; the news list request below goes
			// out for every column.
			if (colId != -1) {
				RequestParams requestParams = new RequestParams();
				requestParams.addQueryStringParameter("colId", colId + "");
				requestParams.addQueryStringParameter("isRecommend", 1 + "");
				httpPostUtils = new HttpNewUtils(context, requestParams,
						UrlPath.HTTP_NEWS_ISRECOMMEND, R.id.news_isrecommend,
						handler, new TypeToken<ResponseResult<List<RecommendNew>>>() {
				}.getType(), "list");
				httpPostUtils.httpRequestGet();
			}
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("colId", colId + "");
			requestParams.addQueryStringParameter("pageNum", pageNum + "");
			// Later pages also send the id of the last item shown: if the list ends with newsId
			// 57, the next request carries newsId=57. Page 1 never sends it.
			if (StringUtil.isListNoNull(adapter.getList()) && page != 1) {
				requestParams.addQueryStringParameter("newsId", adapter
						.getList().get(adapter.getList().size() - 1).getNewsId()
						+ "");
			}
			httpPostUtils = new HttpNewUtils(context, requestParams,
					UrlPath.HTTP_NEWS_LIST, R.id.news_list, handler,
					new TypeToken<ResponseResult<NewsList>>() {
					}.getType(), "news");
			httpPostUtils.httpRequestGet();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.news_isrecommend:
				handRecommendList(msg);
				break;
			case R.id.news_list:
				handNewList(msg);
				break;
			default:
				break;
		}
		return false;
	}

	private void handNewList(Message msg) {
		ResponseResult result = (ResponseResult) msg.obj;
		// handleResult decides whether the reply counts as success; if it does not, nothing here
		// changes.
		if (handleResult(result)) {
			NewsList list = (NewsList) result.getData();
			if (list != null) {
				List<NewsItem> newItems = list.getList();
				// Items are stamped with this colId and userId "-1" so getDataFromLocal finds
				// them, then the column's old cached rows are deleted before the new ones are
				// saved.
				if (page == 1 && StringUtil.isListNoNull(newItems)) {
					for (NewsItem newsItem : newItems) {
						newsItem.setColId(colId+"");
						newsItem.setUserId("-1");
					}
					WhereBuilder wb = WhereBuilder.b("colId", "=", colId+"").and("userId", "==", -1);
					dbHelperUtils.delAllByWb(NewsItem.class, wb);
					dbHelperUtils.saveAll(newItems);
				}
				// Later pages reach the list without touching the cache.
				listViewNotifyDataSetChanged(newItems);
			}
		}
	}

	private void handRecommendList(Message msg) {
		ResponseResult result = (ResponseResult) msg.obj;
		if (handleResult(result)) {
			List<RecommendNew> list = (List<RecommendNew>) result.getData();
			// A non-empty answer shows the carousel and replaces its contents, and an empty one
			// hides it; a failed reply leaves it as it was.
			if (StringUtil.isListNoNull(list)) {
				slideShowView.setVisibility(View.VISIBLE);
				recommendNewList.clear();
				recommendNewList.addAll(list);
				slideShowView.notifyDataSetChanged(recommendNewList);
			} else {
				slideShowView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Playback is stopped and the carousel's bitmaps released before the base class tears
		// down; slideShowView is null if the view was never created.
		if (slideShowView != null) {
			slideShowView.stopPlay();
			slideShowView.destoryBitmaps();
		}
		super.onDestroy();
	}

	/**
	 * A NewsItem is built from the tapped entry, reusing its id as newsId. adOrNews 1 opens the
	 * text/video screen for type 0 or 1 and the image list for type 2, adOrNews 2 opens contentUrl
	 * in a web view, and any other combination does nothing.
	 */
	public class ThisPageOnListener implements PicCarouselView.MyPageOnClickListener {

		@Override
		public void click(int position) {
			RecommendNew recommendNew = recommendNewList.get(position);
			NewsItem newsItem=new NewsItem();
			newsItem.setTitle(recommendNew.getTitle());
			newsItem.setId(recommendNew.getId());
			newsItem.setNewsId(newsItem.getId());
			if (recommendNew.getAdOrNews() == 1) {
				if (recommendNew.getType() == 0||recommendNew.getType() == 1) {
					Intent intent = new Intent(context, NewsTextVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(NewsTextVideoActivity.beanKey,
							newsItem);
					intent.putExtras(bundle);
					ActivityManager.getManager().goTo(getActivity(), intent);
				} else if (recommendNew.getType() == 2) {
					Intent intent = new Intent(context,
							NewImageListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(NewImageListActivity.beanKey,
							newsItem);
					intent.putExtras(bundle);
					ActivityManager.getManager().goTo(getActivity(), intent);
				}
			} else if (recommendNew.getAdOrNews() == 2) {
				WebViewActivity.enter(context, recommendNew.getContentUrl(), "");
			}
		}
	}
}
