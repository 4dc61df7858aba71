/*
 * Lets the user pick a hospital in a given province and returns it to the caller through
 * setResult. The ActivityAbsIPullToReView base pages and refreshes the list and calls requestData.
 * Each reply comes back on the handler and goes to listViewNotifyDataSetChanged. A search header
 * filters by name. The title bar's right button opens a dialog for typing a hospital that is not
 * listed, which is returned with id 0.
 */
package com.lanmevel.doctorcerebral.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.HospitalAdapter;
import com.lanmevel.doctorcerebral.interfaces.ActivityAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.Hospital;
import com.lanmevel.doctorcerebral.model.ProvinceModel;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.TitleView;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.util.List;

/**
 * 医生所在医院 选择
 */
public class HospitalActivity extends ActivityAbsIPullToReView<Hospital> implements View.OnClickListener {
	/**
	 * Intent extra keys written with RESULT_OK: the hospital name and its id.
	 */
	public static final String DATA_HOSPITAL = "hospital";
	public static final String DATA_HOSPITAL_ID = "hospitalId";
	public static final String EXTRA_PROVINCE_ID = "provinceId";
	HospitalAdapter adapter;
	int provinceId;
	ListView listView;
	ProvinceModel province;// 选中的省份
	EditText searchEt;
	Button searchBut;
	String name;
	Dialog inputDialog;

	@Override
	protected void loadViewLayout() {
		context = this;
		setContentView(R.layout.public_list_view);
		// Requires the extras that enter supplies; the province id scopes every request.
		provinceId = getIntent().getExtras().getInt(EXTRA_PROVINCE_ID);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
		listView = pullToRefreshListView.getRefreshableView();
		View searchView = inflater.inflate(R.layout.layout_search, null);
		listView.addHeaderView(searchView);
		adapter = new HospitalAdapter(context);
		// xAdapter wraps HospitalAdapter so the base class can fill and refresh the rows.
		xAdapter = new ConvertViewAdapter<Hospital>(getLayoutInflater(), adapter);
		pullToRefreshListView.setAdapter(xAdapter);
		searchEt = (EditText) searchView.findViewById(R.id.searchEt);
		searchBut = (Button) searchView.findViewById(R.id.searchBut);
		setBaseListener();
		loadingLayout.setVisibility(View.GONE);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle("选择医院");
		titleView.setRightButTx("录入");
		titleView.setVisibility(View.VISIBLE);
		titleView.setListener(this);
	}

	@Override
	protected void initData() {


	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去下拉刷新头部和搜索栏两个头部
				int i = position - 2;
				// The two headers shift positions by 2: tapping position 3 reads xList index 1,
				// and its name and id go back with RESULT_OK before the screen closes.
				Intent data = new Intent();
				data.putExtra(DATA_HOSPITAL, xList.get(i).name);
				data.putExtra(DATA_HOSPITAL_ID, xList.get(i).id);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		searchBut.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Starts this screen for a result under the given request code, passing provinceId as the
	 * extra read in loadViewLayout.
	 */
	public static void enter(Activity context, int request, int provinceId) {
		Intent in = new Intent(context, HospitalActivity.class);
		in.putExtra(EXTRA_PROVINCE_ID, provinceId);
		context.startActivityForResult(in, request);
	}

	/**
	 * Builds the query from the current search text, province and page, so paging after a search
	 * keeps the same filter; name is left out when the text is empty.
	 */
	public void requestData() {
		RequestParams params = new RequestParams();
		String searchTx = searchEt.getText().toString().trim();
		if (!StringUtil.isNull(searchTx))
			params.addQueryStringParameter("name", searchTx);
		params.addQueryStringParameter("provinceId", "" + provinceId);
		params.addQueryStringParameter("pageNum", "" + page);
		// The reply is parsed as ResponseResult<List<Hospital>> from the "list" key and delivered
		// with what = hospital_query_id.
		httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_HOS_QUERY, R.id.hospital_query_id, handler,
				new TypeToken<ResponseResult<List<Hospital>>>() {
				}.getType(), "list");
		httpPostUtils.httpRequestGet();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.hospital_query_id:
			handHospitalList(msg);
			break;
		default:
			break;
		}
		return false;
	}

	private void handHospitalList(Message msg) {
		ResponseResult result = (ResponseResult) msg.obj;
		// Only a reply that handleResult accepts reaches the list update.
		if (handleResult(result)) {
			List<Hospital> list = (List<Hospital>) result.getData();
			listViewNotifyDataSetChanged(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBut:
			// The right title button, wired by titleView.setListener(this), opens an input dialog;
			// confirming returns the typed name with hospital id 0 and closes the screen.
			inputDialog = new MessageDialog(HospitalActivity.this, new MessageDialog.MyDialogListener() {

				@Override
				public void DialogListene_btn_2(String str) {
					inputDialog.dismiss();
					Intent data = new Intent();
					data.putExtra(DATA_HOSPITAL_ID, 0);
					data.putExtra(DATA_HOSPITAL, str);
					setResult(RESULT_OK, data);
					finish();
				}

				@Override
				public void DialogListene_btn_1() {
					// Cancelling only closes the dialog and leaves the list open.
					inputDialog.dismiss();

				}
			}).initInputDialog("未找到您所在的医院名", "请输入您所在的医院名", false);
			break;
		case R.id.searchBut:
			name = searchEt.getText().toString().trim();
			// An empty keyword only shows a tip; otherwise the page resets to 1 so the filtered
			// search starts from the first page.
			if (name.equals("")) {
				ViewBuilder.showTips(this, "请输入关键字!");
			} else {
				showDialog("查询中..");
				page = 1;
				requestData();
			}
			break;

		default:
			break;
		}
	}

}
