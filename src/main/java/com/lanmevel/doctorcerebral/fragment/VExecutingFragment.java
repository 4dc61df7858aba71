/*
 * Shows the list of visits in progress, with a header that reports how many there are.
 * VFragmentBase.onCreateView calls getAdapter, then setListHead, then getRequest, and then
 * requests the data, so the header views exist before any response arrives. Responses whose msgId
 * matches reach handVisitstat. This class extends it: once the base class has refreshed xList, the
 * header count and the note row are updated. The count comes either from the loaded list or from
 * the per-tab totals that VisitFragment keeps in the static numList.
 */
package com.lanmevel.doctorcerebral.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.adapter.BaseAdapterRequest;
import com.lanmevel.doctorcerebral.adapter.VExecutingAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.VExecuting;
import com.lanmevel.doctorcerebral.model.VisitstatModel;
import com.lanmevel.doctorcerebral.utils.Constant;
import com.lanmevel.doctorcerebral.utils.UrlPath;

import java.util.List;

public class VExecutingFragment extends VFragmentBase<VExecuting> {

    TextView numTx;
    LinearLayout noteLayout;
    View headView;

    @Override
    public BaseAdapterRequest<VExecuting> getAdapter() {
        return new VExecutingAdapter(getActivity());
    }

    @Override
    protected void setListHead() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        headView=layoutInflater.inflate(R.layout.layout_v_executing_top, null);
        // The added header takes a list position ahead of the data rows, which is why onItemClick
        // here subtracts 2 rather than the 1 used by the sibling fragments that add no header.
        listView.addHeaderView(headView);
        numTx = (TextView) headView.findViewById(R.id.numTx);
        noteLayout = (LinearLayout) headView.findViewById(R.id.noteLayout);
    }

    @Override
    public boolean isSendRequest() {
        return true;
    }

    @Override
    public Request getRequest() {
        Request request = new Request();
        // The base class handles only the message whose id matches msgId, so this id must be
        // distinct from the other tabs' ids.
        request.url = UrlPath.HTTP_VISITEXECUTING;
        request.msgId = R.id.visitexecuting_id;
        request.dto = "waitingSicks";
        request.type = new TypeToken<ResponseResult<List<VExecuting>>>() {
        }.getType();
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // This maps the list position to an xList index. For example, a click at position 2 opens
        // xList.get(0), while positions 0 and 1 become negative and are ignored.
        int defalutSize=2;
        position = position - defalutSize;
        if (position >=0) {
            Intent intent = new Intent(getActivity(), VsickDetailActivity.class);
            intent.putExtra("applyId", xList.get(position).applyId);
            startActivity(intent);
        }

    }

    @Override
    protected void handVisitstat(Message msg) {
        // The base class parses the response and updates xList through
        // listViewNotifyDataSetChanged, so the header below reads the freshly loaded rows.
        super.handVisitstat(msg);
        if (xList != null) {
            // By default the header shows how many rows are loaded; the branch below may replace
            // this with the server total.
            numTx.setText(xList.size() + "");
            List<VisitstatModel> numList = VisitFragment.numList;
            if (numList != null && numList.get(VisitFragment.INDEX_EXECUTING) != null) {
                // When this tab's server total exceeds one page (Constant.LIST_PAGE_COUNT), the
                // note row is shown and numTx shows the total instead of the loaded row count.
                if ((numList.get(VisitFragment.INDEX_EXECUTING).getCount() > Constant.LIST_PAGE_COUNT)) {
                    int countValue = numList.get(VisitFragment.INDEX_EXECUTING).getCount();
                    int defaultCount = Constant.LIST_PAGE_COUNT;
                    if (VisitFragment.numList.get(VisitFragment.INDEX_EXECUTING).getCount() >= defaultCount) {
                        noteLayout.setVisibility(View.VISIBLE);
                        numTx.setText(countValue + "");
                    }
                } else {
                    // If the total fits in one page, the note stays hidden and numTx keeps
                    // xList.size().
                    noteLayout.setVisibility(View.GONE);
                }
            } else {
                noteLayout.setVisibility(View.GONE);
            }
        } else {
            // With no list loaded, only the note is hidden and numTx keeps whatever it showed
            // before.
            noteLayout.setVisibility(View.GONE);
        }
    }
}
