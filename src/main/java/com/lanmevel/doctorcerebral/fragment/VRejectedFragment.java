/*
 * Lists rejected visits through VFragmentBase: it supplies the adapter, the rejected-visit
 * endpoint, its message id and the Gson type for the response. The base class loads and displays
 * the rows. This class only maps a tapped position to xList and opens VsickDetailActivity with
 * that row's applyId.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.VRejectedAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VRejected;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.List;

public class VRejectedFragment extends VFragmentBase<VRejected> {
    @Override
    public BaseAdapterRequest<VRejected> getAdapter() {
        return new VRejectedAdapter(getActivity());
    }

    @Override
    public boolean isSendRequest() {
        return true;
    }

    @Override
    public Request getRequest() {
        Request request = new Request();
        request.url = UrlPath.HTTP_VISITREJECTED;
        // This id must match what the base class compares against msg.what, or responses for this
        // tab are discarded.
        request.msgId = R.id.visitRejected_id;
        request.dto = "waitingSicks";
        request.type = new TypeToken<ResponseResult<List<VRejected>>>() {
        }.getType();
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // One leading position is subtracted. Position 1 maps to xList index 0, and a tap on
        // position 0 yields -1 and does nothing.
        int defalutSize = 1;
        position = position - defalutSize;
        if (position >=0) {
            Intent intent = new Intent(getActivity(), VsickDetailActivity.class);
            intent.putExtra("applyId", xList.get(position).applyId);
            startActivity(intent);
        }
    }
}
