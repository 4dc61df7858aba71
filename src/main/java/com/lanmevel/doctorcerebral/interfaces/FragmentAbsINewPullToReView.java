/*
 * Fragment base for a paged pull-to-refresh list or grid that keeps its rows in an
 * AbstractAdapterNew, using clearTo for page 1 and appendToList for later pages. Every request
 * goes through doRequestData, which checks the network first and only then calls the subclass's
 * requestData. A pull down sets page to 1 and a pull up increments it. handleResult stops the
 * refresh indicator and reports failures, and both handleResult and doRequestData step page back
 * when a later page is not loaded. pageNum is the full-page size that decides whether pull-up
 * stays enabled.
 */
package com.lanmevel.doctorcerebral.interfaces;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.AbstractAdapterNew;
import com.lanmevel.doctorcerebral.fragment.BaseFragment;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.Constant;
import com.lanmevel.doctorcerebral.utils.NetUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadingLayout;

import java.util.List;

/**
 * 列表泛型
 */
public abstract class FragmentAbsINewPullToReView<T> extends BaseFragment {

    protected AbstractAdapterNew<T> adapter;
    /**
     * 列表加载对话框
     */
    protected LoadDialog ld;



    protected PullToRefreshListView pullToRefreshListView;
    protected PullToRefreshGridView pullToRefreshGridView;

    /**
     * 页码
     */
    protected int page = 1;
    /**
     * Compared with each page's size: fewer items means the end was reached. Defaults to
     * Constant.LIST_PAGE_COUNT and can be changed by subclasses.
     */
    protected int pageNum = Constant.LIST_PAGE_COUNT;

    protected LoadingLayout loadingLayout;

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * listview 数据载入停止
     */
    protected void onListViewLoad() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @param list 加载数据
     */
    protected void listViewNotifyDataSetChanged(List<T> list) {
        // && binds before ||, so only a null or empty first page reaches the else branch; any
        // later page, even an empty one, updates the mode.
        if (list != null && list.size() >= 1 || page != 1) {
            if (page == 1) {
                adapter.clearTo(list);
                loadingLayout.setLoadStop(true, null, 0);
            } else if (list != null) {
                adapter.appendToList(list);
            }
            // With pageNum 20, a page of 12 items allows only pull-down, while a page of 20
            // enables both directions. A later page without a list counts as the last one.
            if (list == null || pageNum > list.size()) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        } else {
            loadingLayout.setLoadStop(false, null, R.string.load_null);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * @param list 加载数据
     */
    protected void GridViewNotifyDataSetChanged(List<T> list) {
        // An empty later page leaves the grid's mode as it was, unlike the list method, which
        // switches it to pull-down only.
        if (list != null && list.size() >= 1) {
            if (page == 1) {
                adapter.clearTo(list);
                loadingLayout.setLoadStop(true, null, 0);
            } else {
                adapter.appendToList(list);
            }
            if (pageNum > list.size()) {
                pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            if (page == 1) {
                loadingLayout.setLoadStop(false, null, R.string.load_null);
                pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * @terms:根据网络请求到的数据处理
     */
    @Override
    protected boolean handleResult(ResponseResult result) {
        boolean success = false;
        onListViewLoad();
        // Unlike the activity version, no dialog is closed here; errors go through showTip.
        if (result == null) {
            if (page == 1) {
                loadingLayout.setLoadStop(false, null, R.string.data_error);
            }
            showTip(R.string.data_error);
        } else if (result.getErrCode() != 0) {
            // The error takes over the loading layout only on page 1 when
            // StringUtil.isListNoNull(adapter.getList()) is false, so rows already shown are kept.
            if ((page == 1) && !StringUtil.isListNoNull(adapter.getList())) {
                loadingLayout.setLoadStop(false, null, result.getErrMsg());
            }
            showTip(result.getErrMsg());
        } else {
            success = true;
        }
        // A failed later page is asked for again by the next pull-up.
        if (!success && page > 1) {
            page--;
        }
        return success;
    }

    /**
     * 请求网络数据的抽象方法
     */
    public abstract void requestData();

    protected void setBaseListener() {
        // Retry goes through doRequestData, so it gets the same network check and page rollback as
        // a pull.
        loadingLayout.setBtnRetry(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRequestData();
            }
        });
        onListViewRefresh();
    }

    public void onListViewRefresh() {
        // Installs the listener on every call, replacing the earlier one; there is no isLoading
        // guard here.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉加载
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is reset before doRequestData so the request reads the first page.
                page = 1;
                String label = DateUtils.formatDateTime(
                        context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "上次更新:" + label);
                doRequestData();
            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: page goes from 2 to 3; if page 3 fails or the network is down, page
                // returns to 2 and the next pull-up asks for 3 again.
                page++;
                doRequestData();
            }
        });
    }

    public void doRequestData() {
        if (!NetUtil.checkNetIsAccess(context)) {
            // No request goes out, so a pull-up's page is asked for again next time.
            if (page > 1) {
                page--;
            }
            // With rows on screen the failure is only a tip and the pull indicator is stopped;
            // with none, the loading layout shows network_exception instead.
            if (adapter.getCount() > 0) {
                showTip(R.string.network_exception);
                onListViewLoad();
            } else {
                loadingLayout.setLoadStop(false, null, R.string.network_exception);
            }
        } else {
            requestData();
        }
    }
}
