/*
 * Binds finished follow-up records into the shared visit row. It hides the duration slot and shows
 * the application and finish times, then draws the record's star rating into the image layout.
 * setStartImage turns the count into one of three results: five star icons, a text prompt when
 * there is no rating yet, or only a log entry when the count exceeds the maximum.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.VFinished;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.LogUtils;

public class VFinishedAdapter extends VFragmentBaseAdapter<VFinished> {
    /**
     * Upper bound on the star count. A larger count is logged and leaves the layout empty.
     */
    int startMax = 5;
    /**
     * Index 0 is the unfilled grey star and index 1 the filled yellow one.
     */
    int[] startRes = new int[]{R.drawable.icon_star_grey, R.drawable.icon_star_yellow};

    public VFinishedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, int position, VFinished data) {
        super.bindView(view, position, data);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ImageLoaderUtil.loadVickIconImage(viewHolder.icon, data.smallHeadshot, data.sex);
        viewHolder.nameTx.setText(data.sickName);
        viewHolder.longTimeLayout.setVisibility(View.GONE);
        //申请
        viewHolder.startTimeTx.setText(data.applyTime.replaceAll("-", "."));
        viewHolder.startStatusTx.setText("申请");
        //完成
        viewHolder.endTimeTx.setText(data.finishTime.replaceAll("-", "."));
        viewHolder.endTimeStatusTx.setText("完成");
        viewHolder.startTimeImage.setImageResource(R.drawable.icon_time_green);
        viewHolder.endTimeImage.setImageResource(R.drawable.icon_time);
        setStartImage(viewHolder.imageLayout, data.stars);
    }

    private void setStartImage(LinearLayout linearLayoutParent, int num) {
        // Cleared first so that a recycled row drops the stars or prompt text of an earlier item.
        linearLayoutParent.removeAllViews();
        // There are three outcomes. Above startMax nothing is drawn, 1 to startMax draws five
        // stars, and zero or a negative count shows the rating prompt.
        if (num > startMax) {
            //出错
            LogUtils.e(this, "num 大于 5 num=" + num);
        } else if (num > 0) {
            for (int i = 0; i < startMax; i++) {
                ImageView imageView = new ImageView(context);
                // Positions below num are filled and the rest are grey; for num = 3, indices 0 to
                // 2 are yellow and indices 3 and 4 are grey.
                if (i >= num) {
                    imageView.setBackgroundResource(startRes[0]);
                } else {
                    imageView.setBackgroundResource(startRes[1]);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(context, 2), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                linearLayoutParent.addView(imageView);
            }
        } else {
            // A count of zero or less means the record is not yet rated, so a grey 14sp text
            // prompt takes the place of the stars.
            TextView textView = new TextView(context);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#7F7F7F"));
            textView.setText("去评价");
            linearLayoutParent.addView(textView);
        }
    }
}
