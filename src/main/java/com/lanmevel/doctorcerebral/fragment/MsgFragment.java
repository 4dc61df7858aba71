/*
 * Shows a pull-to-refresh, paged list of messages of one type, taken from the fragment arguments
 * set by getInstance. requestData sends the page number, the type and a createTime cursor. Each
 * reply is handed to the base class, and the last item's createTime becomes the cursor for the
 * next page. A tap opens the message detail. A long press offers deletion behind a confirmation,
 * after which deleteMsg sends the delete request and removes the row locally at once.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.UserMsgDetailActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.ConvertViewAdapter;
import com.lanmevel.doctorcerebral.adapter.UserMsgAdapter;
import com.lanmevel.doctorcerebral.interfaces.FragmentAbsIPullToReView;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.UserMsg;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.MessageDialog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The inherited page, xList, xAdapter and pullToRefreshListView fields and
 * listViewNotifyDataSetChanged come from the generic pull-to-refresh base.
 */
public class MsgFragment extends FragmentAbsIPullToReView<UserMsg.Msg> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final String EXT_TYPE = "type";

    /**
     * These are the values stored under EXT_TYPE and sent as the type query parameter.
     */
    public static final int TYPE_VISIT = 1;
    public static final int TYPE_SYSTEM = 2;

    BaseAdapterRequest<UserMsg.Msg> adapter;
    View headView;
    ListView listView;
    View mainView;

    int type;
    /**
     * This is the paging cursor: empty for the first page, then the createTime of the last message
     * received.
     */
    String createTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The fragment must be built through getInstance, so that its arguments carry the type.
        type = getArguments().getInt(EXT_TYPE);
        mainView = inflater.inflate(R.layout.public_list_view, container, false);
        pullToRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) mainView.findViewById(R.id.loadLayout);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new UserMsgAdapter();
        // The list shows the ConvertViewAdapter wrapper, which delegates row building to
        // UserMsgAdapter.
        xAdapter = new ConvertViewAdapter<UserMsg.Msg>(getLayoutInflater(savedInstanceState), adapter);
        pullToRefreshListView.setAdapter(xAdapter);
        requestData();
        setBaseListener();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return mainView;
    }

    public static final MsgFragment getInstance(int type) {
        MsgFragment msgFragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXT_TYPE, type);
        msgFragment.setArguments(bundle);
        return msgFragment;
    }

    @Override
    public void requestData() {
        RequestParams requestParams = new RequestParams();
        // Page 1 clears the cursor, so a refresh starts again from the newest messages.
        if (page == 1) {
            createTime = "";
        }
        LogUtils.d(this, "page = " + page + "createTime = " + createTime);
        requestParams.addQueryStringParameter("createTime", createTime);
        requestParams.addQueryStringParameter("pageNum", "" + page);
        requestParams.addQueryStringParameter("type", "" + this.type);
        // This local variable shadows the type field, which is why the query above reads
        // this.type.
        Type type = new TypeToken<ResponseResult<UserMsg>>() {
        }.getType();
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_MESSAGE_LIST,
                R.id.message_list, handler, type, "message");
        httpPostUtils.httpRequestGet();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.message_list:
                ResponseResult<UserMsg> result = (ResponseResult<UserMsg>) msg.obj;
                if (handleResult(result)) {
                    UserMsg userMsg = result.getData();
                    if (userMsg != null && userMsg.list != null) {
                        List<UserMsg.Msg> list = userMsg.list;
                        listViewNotifyDataSetChanged(list);
                        if (!list.isEmpty()) {
                            // The last item's time is sent as createTime with the next page; an
                            // empty page leaves the previous cursor unchanged.
                            createTime = list.get(list.size() - 1).createTime;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view counts the pull-to-refresh header as row 0, so tapped row 1 maps to xList
        // index 0.
        position -= 1;
        LogUtils.d(this, "position = " + position);
        UserMsgDetailActivity.entyr(getActivity(), xList.get(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        String[] dialogList = {"删除"};
        Dialog tipDialog = new AlertDialog.Builder(getActivity()).setItems(dialogList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        new MessageDialog(context, new MessageDialog.MyDialogListener() {
                            @Override
                            public void DialogListene_btn_1() {
                                // Only the first button of the confirmation deletes. The second
                                // does nothing. As for a tap, the header row comes first.
                                deleteMsg(position - 1);
                            }

                            @Override
                            public void DialogListene_btn_2(String content) {

                            }
                        }).initDialog(R.string.tips, R.string.is_delete_msg, false).show();
                        break;
                }
            }
        }).create();
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        // Consumed, so the press does not also open the message as a tap.
        return true;
    }

    /**
     * The row is removed locally right after the request is sent, without waiting for the reply.
     * handleMessage has no case for R.id.message_del, so that reply falls to default.
     */
    public void deleteMsg(int position) {
        UserMsg.Msg msg = xList.get(position);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("type", "" + type);
        requestParams.addQueryStringParameter("id", "" + msg.id);
        httpPostUtils = new HttpNewUtils(context, requestParams, UrlPath.HTTP_MESSAGE_DEL,
                R.id.message_del, handler, new TypeToken<ResponseResult<String>>() {
        }.getType(), "");
        httpPostUtils.httpRequestPost();
        xList.remove(position);
        xAdapter.notifyDataSetChanged();
    }
}
