/*
 * Binds declined follow-up applications into the shared visit row. It hides the duration slot,
 * shows the application time in the first slot with the green clock, and shows the decline time in
 * the third slot with the plain clock.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VRejected;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;

public class VRejectedAdapter extends VFragmentBaseAdapter<VRejected> {

    public VRejectedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, int position, VRejected data) {
        super.bindView(view, position, data);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ImageLoaderUtil.loadVickIconImage(viewHolder.icon, data.smallHeadshot, data.sex);
        viewHolder.nameTx.setText(data.sickName);
        viewHolder.longTimeLayout.setVisibility(View.GONE);
        //申请
        viewHolder.startTimeTx.setText(data.applyTime.replaceAll("-", "."));
        viewHolder.startStatusTx.setText("申请");
        //婉拒
        viewHolder.endTimeTx.setText(data.finishTime.replaceAll("-", "."));
        viewHolder.endTimeStatusTx.setText("已婉拒");
        viewHolder.startTimeImage.setImageResource(R.drawable.icon_time_green);
        viewHolder.endTimeImage.setImageResource(R.drawable.icon_time);

    }
}
