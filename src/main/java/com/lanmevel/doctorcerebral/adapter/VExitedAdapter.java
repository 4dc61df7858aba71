/*
 * Binds exited follow-up records into the shared visit row. It shows the headshot, the name and
 * the follow-up ordinal, puts the exit time in the first time slot and the application time in the
 * third, and gives each slot its label and clock icon.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VExited;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;

public class VExitedAdapter extends VFragmentBaseAdapter<VExited>{

    public VExitedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, int position, VExited data) {
        super.bindView(view, position, data);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The headshot goes through loadImage, without the sex value that the sibling adapters
        // pass to loadVickIconImage.
        ImageLoaderUtil.loadImage(data.smallHeadshot, viewHolder.icon);
        viewHolder.nameTx.setText(data.sickName);
        viewHolder.timelongTx.setText("第"+data.timePoint+AppConstants.getTimeUnit(data.cycleUnit));
        viewHolder.timelongStatusTx.setText("随访");
        //退出
        viewHolder.startTimeTx.setText(data.finishTime.replaceAll("-","."));
        viewHolder.startStatusTx.setText("退出");
        //申请
        viewHolder.endTimeTx.setText(data.applyTime.replaceAll("-","."));
        viewHolder.endTimeStatusTx.setText("申请");
        // Here the third (application) slot gets the green clock and the first (exit) slot the
        // plain one. Both are set on every bind, so a recycled row never keeps an earlier item's
        // icon.
        viewHolder.endTimeImage.setImageResource(R.drawable.icon_time_green);
        viewHolder.startTimeImage.setImageResource(R.drawable.icon_time);
    }
}
