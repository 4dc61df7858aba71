/*
 * Lists finished visits through VFragmentBase, supplying the adapter, the finished-visit endpoint,
 * the message id and the Gson type for the response. A tapped row opens VsickDetailActivity with
 * that row's applyId. All loading and list updates happen in the base class, which fills the xList
 * read here on click.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.VFinishedAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VFinished;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.List;

public class VFinishedFragment extends VFragmentBase<VFinished> {
    @Override
    public BaseAdapterRequest<VFinished> getAdapter() {
        return new VFinishedAdapter(getActivity());
    }

    @Override
    public boolean isSendRequest() {
        return true;
    }

    @Override
    public Request getRequest() {
        Request request = new Request();
        request.url = UrlPath.HTTP_VISITFINISHED;
        request.msgId = R.id.visitfinished_id;
        request.dto = "waitingSicks";
        // The TypeToken must describe ResponseResult wrapping a list of VFinished, because the
        // base class casts the parsed data straight to List<T>.
        request.type = new TypeToken<ResponseResult<List<VFinished>>>() {
        }.getType();
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // Subtracting one position skips the single leading row ahead of the data. For example,
        // position 3 becomes xList index 2, and position 0 becomes -1 and is not opened.
        int defalutSize = 1;
        position = position - defalutSize;
        if (position >=0) {
            Intent intent = new Intent(getActivity(), VsickDetailActivity.class);
            intent.putExtra("applyId", xList.get(position).applyId);
            startActivity(intent);
        }
    }
}
