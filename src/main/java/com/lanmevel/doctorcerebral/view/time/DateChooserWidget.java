/*
 * A bottom popup with year, month and day wheels plus cancel and ok buttons, used to pick a date
 * between given bounds. The constructor builds the whole popup and hands the three wheels, with
 * the min and max Calendars, to a TimeChooseUtil. That util is preset from beanTimeStr and later
 * read for the result. show places the popup at the bottom of the anchor's window. ok passes the
 * util's time string to the registered listener and then dismisses, while cancel only dismisses.
 */
package com.lanmevel.doctorcerebral.view.time;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.TimeChooseUtil;

import java.util.Calendar;

/**
 * 模仿iphone样式的日期选择弹窗
 */
public class DateChooserWidget implements View.OnClickListener {

    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private OnDateSetFinishListener mOnDateSetFinishListener;


    /**
     * Owns the wheel state, and its getTimeStr result is the value sent to the listener.
     */
    private TimeChooseUtil mTimeChooseUtil;


    public DateChooserWidget(Context ctx, View anchorView, String textTitle , String beanTimeStr,Calendar mMinTime,Calendar mMaxTime) {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnchorView = anchorView;
        View view = mInflater.inflate(R.layout.iphone_timeui, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);


        WheelView years = (WheelView) view.findViewById(R.id.year);
        WheelView months = (WheelView) view.findViewById(R.id.month);
        WheelView days = (WheelView) view.findViewById(R.id.day);

        mTimeChooseUtil = new TimeChooseUtil(ctx, years, months,days,mMinTime,mMaxTime);


        // Sets up the wheels from the initial value before the popup exists, so they already show
        // it on first display.
        mTimeChooseUtil.makeExpectBornTimeUI(beanTimeStr);


        // A null or empty title keeps whatever text the layout gives the title view.
        if(!TextUtils.isEmpty(textTitle)){
            TextView tips_tx=(TextView)view.findViewById(R.id.title);
            tips_tx.setText(textTitle);
        }


        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the popup takes key and touch focus while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.iphone_ui_anim);
    }

    public void show() {
        if (mPopupWindow != null)
            mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }


    public void setOnDateSetFinishListener(OnDateSetFinishListener l) {
        this.mOnDateSetFinishListener = l;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                dismiss();
                break;

            // The listener is called before dismiss, while the wheels still hold the chosen
            // values; with no listener set, the popup just closes.
            case R.id.ok:
                clickFinish(v);
                dismiss();
                break;


            default:
                break;
        }
    }


    public interface OnDateSetFinishListener {
        public void onDateSetFinish(String value);
    }

    /**
     * The clicked view is not used, and the value comes only from the util.
     */
    private void clickFinish(View v) {
        if (mOnDateSetFinishListener != null)
            mOnDateSetFinishListener.onDateSetFinish( mTimeChooseUtil.getTimeStr());
    }


}
