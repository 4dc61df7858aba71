/*
 * Pending-consent tab of the follow-up screen, supplying VFragmentBase with the list adapter and
 * the request for waiting patients. getRequest sets the endpoint, the message id the reply is sent
 * back under, the key given as dto and the Gson type the reply is parsed into. Tapping a row opens
 * VApplyActivity for that application.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.VPendingAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VPending;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.List;

/**
 * 待同意的fragment
 */
public class VpendingFragment extends VFragmentBase<VPending> {

	@Override
	public BaseAdapterRequest<VPending> getAdapter() {
		return new VPendingAdapter(getActivity());
	}

	@Override
	public boolean isSendRequest() {
		return false;
	}

	@Override
	public Request getRequest() {
		Request request = new Request();
		request.url = UrlPath.HTTP_VISITPENDING;
		request.msgId = R.id.visitpending_id;
		request.dto = "waitingSicks";
		request.type = new TypeToken<ResponseResult<List<VPending>>>() {}.getType();
		return request;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(getActivity(),VApplyActivity.class);
		// The list position is shifted down by one before it indexes xList, so position 1 opens
		// the application in entry 0.
		intent.putExtra("applyId",xList.get(position - 1).applyId);
		startActivity(intent);
	}

}
