/*
 * Shows a loading overlay with two alternative panels, an in-progress panel and an error panel,
 * inflated from R.layout.loading into this RelativeLayout. setLoadStrat switches to the
 * in-progress panel. Either setLoadStop hides the overlay and reveals a content view on success,
 * or swaps to the error panel with a message on failure. Only the two-argument constructor, the
 * one used when inflating from XML, stores the context and binds the child views that the other
 * methods use.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;

public class LoadingLayout extends RelativeLayout {

	/**
	 * Root of the overlay; hiding it on success hides both panels at once.
	 */
	private RelativeLayout	loadingLayout;
	private LinearLayout	ingLayout;
	private LinearLayout	errLayout;
	private TextView		errTv;
	private ProgressBar		progressBar1;
	private Context			context;
	private ImageView		imageView2;
	private TextView 		operate_tv;

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's views as its children, so
		// findViewById on the result finds them.
		View view = inflater.inflate(R.layout.loading, this);
		errTv = (TextView) view.findViewById(R.id.errText);
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.loadingLayout);
		ingLayout = (LinearLayout) view
				.findViewById(R.id.loadLayoutIng);
		errLayout = (LinearLayout) view
				.findViewById(R.id.loadLayoutErr);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		operate_tv = (TextView) view.findViewById(R.id.operate_tv);
	}

	/**
	 * 设置加载状态 ，错误信息
	 * @param success TRUE为停止显示加载界面
	 * @param view	成功后显示的界面
	 * @param errStr 错误信息
	 */
	public void setLoadStop(boolean success,View view,String errStr) {
		if(progressBar1!=null){
			progressBar1.clearAnimation();
		}
		// A failure changes only the overlay and its panels; the caller's content view is left as
		// it was.
		if (!success) {
			loadingLayout.setVisibility(View.VISIBLE);
			ingLayout.setVisibility(View.GONE);
			errLayout.setVisibility(View.VISIBLE);
			// A null errStr keeps whatever text the error view already showed.
			if(errStr!=null){
				errTv.setText(errStr);
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
			if (view!=null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 设置加载状态 ，错误信息
	 * @param success TRUE为停止显示加载界面
	 * @param view	成功后显示的界面
	 * @param errStrId 错误信息
	 */
	public void setLoadStop(boolean success,View view,int errStrId) {
		if(progressBar1!=null){
			progressBar1.clearAnimation();
		}
		if (!success) {
			loadingLayout.setVisibility(View.VISIBLE);
			ingLayout.setVisibility(View.GONE);
			errLayout.setVisibility(View.VISIBLE);
			// Zero means no message was given, so the previous error text stays; any other value
			// must be a valid string resource id.
			if(errStrId!=0){
				errTv.setText(getResources().getString(errStrId));
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
			if(view!=null){
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	public void setLoadStrat() {
		loadingLayout.setVisibility(View.VISIBLE);
		errLayout.setVisibility(View.GONE);
		ingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The listener is set on the whole overlay, so a tap anywhere on it fires, whether the loading
	 * or the error panel is showing.
	 */
	public void setBtnRetry(final OnClickListener listener) {
		loadingLayout.setOnClickListener(listener);
	}

	public void setOperateAction(OnClickListener operateAction)
	{
		operate_tv.setOnClickListener(operateAction);
	}

	public void setLoadImage(int drawId) {
		imageView2.setBackgroundResource(drawId);
	}
}
