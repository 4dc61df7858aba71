/*
 * Fragment base for a paged pull-to-refresh list or grid that keeps all loaded rows in xList and
 * hands them to a ConvertViewAdapter. A pull down sets page to 1 and a pull up increments it,
 * before either calls the subclass's requestData; refresh puts the views into their refreshing
 * state from code. handleResult stops the refresh indicator and sends the RE_LOGIN and NO_LOGIN
 * codes to the hosting activity's login dialog. It shows other errors and steps page back after a
 * failed later page. The notify methods rebuild or extend xList and pick the refresh mode by
 * comparing the page size with Constant.LIST_PAGE_COUNT.
 */
package com.lanmevel.doctorcerebral.interfaces;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.BaseActivity;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;
import com.lanmevel.doctorcerebral.fragment.BaseFragment;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.utils.Constant;
import com.lanmevel.doctorcerebral.utils.NetUtil;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表泛型
 */
public abstract class FragmentAbsIPullToReView<T> extends BaseFragment {
    protected Context context;
    /**
     * 列表加载对话框
     */
    protected LoadDialog ld;


    protected PullToRefreshListView pullToRefreshListView;
    protected PullToRefreshGridView pullToRefreshGridView;

    protected ConvertViewAdapter<T> xAdapter;
    /**
     * 页码
     */


    protected int page = 1;
    /**
     * Rows of all pages loaded so far; cleared on page 1 and passed whole to xAdapter after each
     * non-empty page.
     */
    protected List<T> xList = new ArrayList<T>();
    protected int pageCount = 0;

    protected LoadingLayout loadingLayout;

    /**
     * listview 数据载入停止
     */
    protected void onListViewLoad() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        // Clearing isLoading lets onListViewRefresh install the pull listener again.
        isLoading = false;
    }

    /**
     * @param list 加载数据
     */
    protected void listViewNotifyDataSetChanged(List<T> list) {
        // A pull-down or first load starts over: xList is emptied even when the new page turns out
        // empty.
        if (page == 1) {
            xList.clear();
            xAdapter.notifyDataSetChanged();
            loadingLayout.setLoadStop(true, null, 0);
        }

        if (list != null && list.size() >= 1) {

            xList.addAll(list);
            xAdapter.update(xList);
            xAdapter.notifyDataSetChanged();
            // A page with fewer items than Constant.LIST_PAGE_COUNT is the last one, so pull-up is
            // turned off; an empty later page leaves the mode as it was.
            if (Constant.LIST_PAGE_COUNT > list.size()) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            if (page == 1) {
                loadingLayout.setLoadStop(false, null, R.string.load_null);
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Each view may be null; every non-null one is switched into its refreshing state.
     */
    public void refresh() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setRefreshing(true);
        }
        if (pullToRefreshGridView != null) {
            pullToRefreshGridView.setRefreshing(true);
        }

    }

    /**
     * @param list 加载数据
     */
    protected void GridViewNotifyDataSetChanged(List<T> list) {
        if (page == 1) {
            xList.clear();
            xAdapter.notifyDataSetChanged();
            loadingLayout.setLoadStop(true, null, 0);
        }
        // Only a non-empty page adds to the adapter. An empty first page shows load_null.
        if (list != null && list.size() >= 1) {

            xList.addAll(list);
            xAdapter.update(xList);
            xAdapter.notifyDataSetChanged();
            if (Constant.LIST_PAGE_COUNT > list.size()) {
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
        if (result == null) {
            if (page == 1) {
                loadingLayout.setLoadStop(false, null, R.string.data_error);
            }
            showTip(R.string.data_error);
        } else if (result.getErrCode() == HttpResponseStatus.RE_LOGIN || result.getErrCode() == HttpResponseStatus.NO_LOGIN) {
            // 错误码 1 和 3 时弹出登录对话框
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // Needs the hosting activity to be a BaseActivity, since the cast above throws
            // ClassCastException otherwise; no tip or loading layout change follows, and the
            // result counts as a failure.
            baseActivity.showLoginDialog(result.getErrMsg());
        } else if (result.getErrCode() != 0) {
            // On page 1 the error fills the loading layout only when
            // StringUtil.isListNoNull(xList) is false; rows already shown stay and only the tip
            // appears.
            if ((page == 1) && !StringUtil.isListNoNull(xList)) {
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
        loadingLayout.setBtnRetry(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry checks the network first; with no connection it shows network_exception in
                // the layout and as a tip instead of calling requestData.
                if (NetUtil.checkNetIsAccess(context)) {
                    loadingLayout.setLoadStrat();
                    requestData();
                } else {
                    loadingLayout.setLoadStop(false, null, R.string.network_exception);
                    showTip(R.string.network_exception);

                }
            }
        });
        onListViewRefresh();
    }

    /**
     * Guards onListViewRefresh: set when the listener is installed and cleared by onListViewLoad.
     */
    private boolean isLoading;

    public void onListViewRefresh() {
        if (!isLoading) {
            isLoading = true;
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                // 下拉加载
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // page is reset before requestData so that request reads the first page.
                    page = 1;

                    requestData();

                    String label = DateUtils.formatDateTime(
                            context,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            "上次更新:" + label);
                }

                // 上拉加载
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Example: page 2 becomes 3 and requestData runs; if handleResult then sees a
                    // failure, page returns to 2.
                    page++;
                    requestData();
                }
            });
        }
    }


    /**
     * For single-object requests: cancels ld and returns true only for error code 0; unlike
     * handleResult, the login codes here get just a tip, and page is not touched.
     */
    protected boolean handleObjResult(ResponseResult result) {
        boolean success = false;

        if (ld != null) {
            ld.cancel();
        }
        if (result == null) {
            showTip(R.string.data_error);
        } else if (result.getErrCode() != 0) {
            showTip(result.getErrMsg());

        } else {
            success = true;
        }
        return success;
    }
}
