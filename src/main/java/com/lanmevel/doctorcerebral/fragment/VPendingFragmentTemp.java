/*
 * Pending-visit list that wires the pull-to-refresh list and adapter itself instead of using
 * VFragmentBase. It sends a GET to the pending endpoint from onCreateView and passes the parsed
 * VPending list to listViewNotifyDataSetChanged when the inherited handler delivers it. Unlike
 * VFragmentBase, it sends no page parameter, checks no stored user, adds no header and sets no
 * item click listener.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.VPendingAdapter;
import com.lanmevel.doctorcerebral.interfaces.FragmentAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VPending;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;

import java.util.List;

public class VPendingFragmentTemp extends FragmentAbsIPullToReView<VPending> {


    View mainView;
    View headView;
    ListView listView;

    /**
     * This is a raw BaseAdapterRequest, so nothing ties the adapter to VPending at compile time.
     */
    BaseAdapterRequest adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mainView = inflater.inflate(R.layout.public_list_view, container, false);
        pullToRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) mainView.findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();

        adapter = new VPendingAdapter(context);
        xAdapter = new ConvertViewAdapter<VPending>(getLayoutInflater(savedInstanceState), adapter);
        pullToRefreshListView.setAdapter(xAdapter);
        // The request is sent only after the list and adapter are attached, so the response has
        // somewhere to go.
        requestData();
        return mainView;
    }

    @Override
    public void requestData() {
        // The parameters are empty, so every call fetches the same unpaged result.
        RequestParams params = new RequestParams();
        httpPostUtils = new HttpNewUtils(context, params, UrlPath.HTTP_VISITPENDING, R.id.visitpending_id, handler, new TypeToken<ResponseResult<List<VPending>>>() {
        }.getType(), "waitingSicks");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Only the pending-visit id is processed; any other message is dropped but still
            // reported as handled.
            case R.id.visitpending_id:
                handVisitstat(msg);
                break;

            default:
                break;
        }
        return true;
    }


    private void handVisitstat(Message msg) {
        ResponseResult result=(ResponseResult)msg.obj;
        // When handleResult rejects the response, the list keeps its previous contents.
        if(handleResult(result)){
            List<VPending> pendingList=(List<VPending>)result.getData();
            listViewNotifyDataSetChanged(pendingList);
        }
    }
}
