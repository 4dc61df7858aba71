/*
 * A bottom popup with a single wheel plus cancel and ok buttons, used to pick one value. The
 * constructor builds the popup and gives the wheel, maxIndex, the initial beanStr and a unit label
 * to a SingleChooseUtil. show places the popup at the bottom of the anchor's window. ok hands the
 * util's current string to the registered OnSetFinishListener and then dismisses, while cancel
 * only dismisses.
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
import com.lanmevel.doctorcerebral.utils.SingleChooseUtil;

/**
 * 模仿iphone样式的单列选择弹窗
 */
public class SingleChooserWidget implements View.OnClickListener {

    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private OnSetFinishListener mOnSetFinishListener;


    /**
     * Holds the wheel's setup and selection, and its getStr result is the value handed to the
     * listener.
     */
    private SingleChooseUtil singleChooseUtil;


    public SingleChooserWidget(Context ctx, View anchorView, String textTitle,int maxIndex, String beanStr, String labelUnit) {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnchorView = anchorView;
        View view = mInflater.inflate(R.layout.iphone_singlechoose_ui, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);


        WheelView mWheelView=(WheelView)view.findViewById(R.id.wheelView);
        singleChooseUtil=new SingleChooseUtil(ctx,maxIndex,mWheelView);
        // Sets the wheel's starting value and unit label before the popup is created, so they show
        // on first display.
        singleChooseUtil.makeLimitUI(beanStr,labelUnit);

        // A null or empty title leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(textTitle)){
            TextView tips_tx=(TextView)view.findViewById(R.id.title);
            tips_tx.setText(textTitle);
        }


        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.iphone_ui_anim);
    }

    /**
     * Shown over the anchor's window with Gravity.BOTTOM and no offset, so only the anchor's
     * window is used, not its position.
     */
    public void show() {
        if (mPopupWindow != null)
            mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }


    public void setOnSetFinishListener(OnSetFinishListener l) {
        this.mOnSetFinishListener = l;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                dismiss();
                break;

            // The listener runs before dismiss, while the wheel still holds the choice; without a
            // listener, ok just closes the popup.
            case R.id.ok:
                clickFinish(v);
                dismiss();
                break;


            default:
                break;
        }
    }


    public interface OnSetFinishListener {
        public void onSetFinish(String value);
    }

    /**
     * The clicked view is ignored, and the value comes only from singleChooseUtil.
     */
    private void clickFinish(View v) {
        if (mOnSetFinishListener != null)
            mOnSetFinishListener.onSetFinish( singleChooseUtil.getStr());
    }


}
