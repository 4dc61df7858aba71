/*
 * Shared base for the follow-up list tabs. It builds a pull-to-refresh list, asks the subclass for
 * its adapter and Request, fetches one page over HTTP and feeds the parsed list to the adapter.
 * onCreateView fixes the order: adapter, then setListHead, then getRequest, then requestData. The
 * request field must be set before requestData or handleMessage reads it. Responses come back
 * through the inherited handler, and handleMessage passes on only the subclass's msgId to
 * handVisitstat, which subclasses may extend. A registered VFragmentListener is told to refresh
 * each time a request is actually sent.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.interfaces.FragmentAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;
import com.lanmevel.doctorcerebral.utils.Constant;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.PrefrencesDataUtil;
import com.lanmevel.doctorcerebral.view.LoadingLayout;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 随访
 */
public abstract class VFragmentBase<T> extends FragmentAbsIPullToReView<T> implements AdapterView.OnItemClickListener {
    public static final String DATA_VSICK = "vsick";
    ListView listView;
    User user;
    View mainView;
    BaseAdapterRequest<T> adapter;
    Request request;

    public abstract BaseAdapterRequest<T> getAdapter();
    public abstract Request getRequest();
    public abstract boolean isSendRequest();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mainView = inflater.inflate(R.layout.public_list_view, container, false);
        pullToRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) mainView.findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = getAdapter();
        // The subclass adapter is wrapped in a ConvertViewAdapter and kept in the inherited
        // xAdapter, which listViewNotifyDataSetChanged later refreshes.
        xAdapter = new ConvertViewAdapter<T>(getLayoutInflater(savedInstanceState), adapter);
        pullToRefreshListView.setAdapter(xAdapter);
        listView.setOnItemClickListener(this);

        // This hook runs after the adapter is attached. Subclasses that add header rows here shift
        // the positions passed to onItemClick.
        setListHead();
        listView.setBackgroundColor(getResources().getColor(R.color.white));


        // The Request is fetched once and stored before requestData, because requestData reads its
        // url, msgId, type and dto.
        request = getRequest();
        requestData();
        setBaseListener();
        return mainView;
    }

    protected void setListHead() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        // This is guarded because refresh can be called before onCreateView has created the list.
        if (pullToRefreshListView != null)
            pullToRefreshListView.setRefreshing(true);
    }

    /**
     * 点击每条item的方法在子类中实现
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void requestData() {
        // The stored user is read again on every call. Without a user, or when infoCompleted is
        // not 1, nothing is sent and the listener is not notified.
        User user=PrefrencesDataUtil.getUser(getActivity());
        if(user==null||user.infoCompleted !=1){
            return;
        }
        RequestParams params = new RequestParams();
        // The only query parameter is the inherited page counter.
        params.addQueryStringParameter("page", "" + page);
        httpPostUtils = new HttpNewUtils(context, params, request.url, request.msgId, handler, request.type, request.dto);
        httpPostUtils.httpRequestGet();
        // The listener is notified as soon as the request is sent, not when the response arrives.
        if (vFragmentListener != null) vFragmentListener.refresh();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with other ids are ignored, but true is always returned, so every message
        // counts as handled.
        int msgId = request.msgId;
        if (msg.what == msgId) {
            handVisitstat(msg);
        }
        return true;
    }


    protected void handVisitstat(Message msg) {
        // msg.obj may be null; the code check and handleResult below both receive that case.
        ResponseResult result=(ResponseResult)msg.obj;
        // 12001: the user's profile is not completed yet
        if(result!=null&&result.getErrCode()== Constant.CODE_NOT_JUNIOR){
                // For this error code the list is left unchanged. The error text reads "not taking
                // part in follow-up yet", and the loading layout's action only shows a "complete
                // your profile" tip.
                TextView errText = (TextView) mainView.findViewById(R.id.errText);
                errText.setText("还没有参与随访哟~~");
                loadingLayout.setOperateAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTip("完善资料");
                    }
                });
            }else  if(handleResult(result)){
                // The unchecked cast holds only if the subclass's request.type parses data as a
                // List of T.
                List<T> list=(List<T>)result.getData();
                listViewNotifyDataSetChanged(list);
            }
    }



    /**
     * This listener is optional; requestData checks it for null before calling it.
     */
    VFragmentListener vFragmentListener;
    public void setVFragmentListener(VFragmentListener vFragmentListener) {
        this.vFragmentListener = vFragmentListener;
    }

    public interface VFragmentListener {
        public void refresh();
    }


    /**
     * Per-subclass request description. url is the endpoint and msgId the handler message id. type
     * is the Gson type for parsing, and dto is passed to HttpNewUtils as its last argument.
     */
    public class Request {
        /**
         * msgId must equal the id that HttpNewUtils posts back, or handleMessage drops the
         * response.
         */
        public int msgId;
        public Type type;
        public String url;
        public String dto = "waitingSicks";
    }
}
