package com.lanmevel.doctorcerebral.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterViewFlipper;

/**
 * A horizontal flow of adapter views, one shown at a time. A FlowIndicator hears of each switch
 * through ViewSwitchListener.
 */
public class ViewFlow extends AdapterViewFlipper {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ViewSwitchListener {
		/** Called when the view at position has become the one shown. */
		void onSwitched(View view, int position);
	}
}
