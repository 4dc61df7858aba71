/*
 * Static helpers that build common feedback views: a loading dialog with a spinner that cannot be
 * cancelled, a toast with a custom rounded view, and an inflated empty-data view. The toast is
 * held in one static field, built once from the application context and then reused. Each showTips
 * call only swaps the text inside that toast and shows it again, rather than creating a new toast
 * object.
 */
package com.lanmevel.doctorcerebral.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;

public class ViewBuilder {



	/**
	 * 获取加载数据的对话框
	 *
	 * @param ctx
	 * @return
	 */
	public static final Dialog createLoadingDialog(Context ctx) {
		// 20dp of padding on all sides surrounds the spinner, and the rounded background uses a
		// 5dp corner radius.
		int padding = dip2px(ctx, 20);

		LinearLayout contentLayout = new LinearLayout(ctx);
		contentLayout.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar=new ProgressBar(ctx);
		contentLayout.addView(progressBar);
		Drawable drawable = DrawableUtils.getBackgroundRound(Color.TRANSPARENT, DisplayUtil.dip2px(ctx,5), Color.TRANSPARENT,Color.WHITE);
		contentLayout.setBackgroundDrawable(drawable);

		Dialog dialog = new Dialog(ctx, R.style.dialog);
		dialog.setContentView(contentLayout);
		// Back presses cannot close it, so the caller must dismiss it once loading ends.
		dialog.setCancelable(false);
		return dialog;
	}

     /**
      * Shared by every showTips call, and null until the first call builds it.
      */
     static Toast toast;

	/**
	 * 根据字符串资源ID显示toast消息
	 * @param ctx
	 * @param messageResId
	 */
	public static final void showTips(Context ctx, int messageResId) {
		String message=ctx.getResources().getString(messageResId);
		showTips(ctx,message);
	}

	/**
	 * toast消息
	 * @param ctx
	 * @param message
	 */
	public static final void showTips(Context ctx, String message) {


		if (toast==null){
			// The application context keeps the long-lived static toast from holding on to the
			// calling Activity.
			Context appCtx = ctx.getApplicationContext();
			toast = new Toast(appCtx);

			Drawable drawable = DrawableUtils.getBackgroundRound(Color.TRANSPARENT, DisplayUtil.dip2px(appCtx,5), Color.TRANSPARENT, Color.parseColor("#8054C7FD"));
			LinearLayout layout = new LinearLayout(appCtx);
			layout.setBackgroundDrawable(drawable);
			int paddingHorizontal=dip2px(appCtx,10);//横向边框
			int paddingVertical=dip2px(appCtx,5);//纵向边框
			layout.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);
			layout.setGravity(Gravity.CENTER);

			TextView tipsTx = new TextView(appCtx);
			tipsTx.setTextSize(16);
			tipsTx.setTextColor(appCtx.getResources().getColor(R.color.white));
			// The id lets later calls find this TextView again inside the reused toast view.
			tipsTx.setId(R.id.toastTx);
			layout.addView(tipsTx);
			toast.setView(layout);
		}
		TextView tipsTx = (TextView) toast.getView().findViewById(R.id.toastTx);
		tipsTx.setText(message);
		toast.show();
	}


	/**
	 * 获取没有数据
	 * @param ctx
	 * @return
     */
	public static final View getNoDataView(Context ctx){
		// Inflated with no parent, so the caller is responsible for attaching it.
		return LayoutInflater.from(ctx).inflate(R.layout.adapter_no_data, null);
	}

	
	
	/**
	 * Converts density-independent pixels to pixels by delegating to DisplayUtil.
	 */
	static int dip2px(Context context, float dipValue) {
		return DisplayUtil.dip2px(context, dipValue);
	}
}
