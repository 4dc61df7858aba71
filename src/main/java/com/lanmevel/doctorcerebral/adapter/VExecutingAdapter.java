/*
 * Fills the shared visit row for follow-ups in progress. The base class inflates the row and
 * attaches its holder. bindView then writes the headshot, the name, the follow-up ordinal with its
 * time unit and the expected finish date, and rebuilds a row of colored status dots. StatusUtils
 * returns the statuses as 1-based numbers, which getStatusImage maps into the circles array.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VExecuting;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.StatusUtils;

import java.util.List;

public class VExecutingAdapter extends VFragmentBaseAdapter<VExecuting> {
    /**
     * The five dot drawables are indexed from 0. A status number n picks circles[n - 1], so valid
     * numbers run from 1 to 5; any other number throws ArrayIndexOutOfBoundsException.
     */
    int[] circles = new int[]{R.drawable.icon_point_green, R.drawable.icon_point_blue, R.drawable.icon_point_violet
            , R.drawable.icon_point_yellow, R.drawable.icon_point_red};

    public VExecutingAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, int position, VExecuting data) {
        super.bindView(view, position, data);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ImageLoaderUtil.loadVickIconImage(viewHolder.icon, data.smallHeadshot, data.sex);
        viewHolder.nameTx.setText(data.sickName);
        // Only the duration and end slots are used here, so the start slot is hidden.
        viewHolder.startTimeLayout.setVisibility(View.GONE);
        viewHolder.timelongTx.setText("第" + data.timePoint + AppConstants.getTimeUnit(data.cycleUnit));
        viewHolder.timelongStatusTx.setText("随访");
        // Dates arrive dash-separated and are shown with dots, so a value shaped yyyy-MM-dd
        // becomes yyyy.MM.dd.
        viewHolder.endTimeTx.setText(data.expFinishTime.replaceAll("-", "."));
        viewHolder.endTimeStatusTx.setText("完成");
        // A recycled row still holds the dots of its earlier item, so the layout is cleared before
        // the new dots are added.
        viewHolder.imageLayout.removeAllViews();
        {
            List<Integer> picStatucList = StatusUtils.getVistListStatus(data.fuZhenStatus, data.reportStatus, data.caseHistoryRate);
            for (int i : picStatucList) {
                viewHolder.imageLayout.addView(getStatusImage(i - 1));
            }
        }
    }

    private ImageView getStatusImage(int index) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(circles[index]);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtil.dip2px(context, 5), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

}
