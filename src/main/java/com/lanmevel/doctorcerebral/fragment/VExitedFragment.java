/*
 * Lists exited visits by giving VFragmentBase an adapter and a request description for the
 * exited-visit endpoint. It opens VsickDetailActivity for the tapped row. The base class builds
 * the list, sends the paged GET and loads the parsed rows into xList. This class only turns a
 * tapped list position back into an xList index and passes that row's applyId on.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.VExitedAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VExited;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.List;

public class VExitedFragment extends VFragmentBase<VExited> {
    @Override
    public BaseAdapterRequest<VExited> getAdapter() {
        return new VExitedAdapter(getActivity());
    }

    @Override
    public boolean isSendRequest() {
        return true;
    }

    @Override
    public Request getRequest() {
        Request request = new Request();
        request.url = UrlPath.HTTP_VISITEXITED;
        // handleMessage in the base class compares msg.what with this id, so responses carrying
        // any other id are ignored by this tab.
        request.msgId = R.id.visitexited_id;
        request.dto = "waitingSicks";
        request.type = new TypeToken<ResponseResult<List<VExited>>>() {
        }.getType();
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // No header is added here, so one position is subtracted: a tap at position 1 opens
        // xList.get(0), and position 0 is skipped.
        int defalutSize=1;

        position = position - defalutSize;
        if (position >=0) {
            Intent intent = new Intent(getActivity(), VsickDetailActivity.class);
            intent.putExtra("applyId", xList.get(position).applyId);
            startActivity(intent);
        }

    }
}
